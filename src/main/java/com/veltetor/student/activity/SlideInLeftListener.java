/*
 * Inherits ArrowLabelRestorer unchanged: when its animation ends, both arrow labels reappear.
 */
package com.veltetor.student.activity;

class SlideInLeftListener extends ArrowLabelRestorer {

    SlideInLeftListener(HandlingPictureActivity owner) {
        super(owner);
    }
}
