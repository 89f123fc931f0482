/*
 * Adds nothing to ArrowLabelRestorer, so both arrow labels reappear when the animation ends.
 */
package com.veltetor.student.activity;

class SlideInRightListener extends ArrowLabelRestorer {

    SlideInRightListener(HandlingPictureActivity owner) {
        super(owner);
    }
}
