/*
 * Behaves exactly like ArrowLabelRestorer: the arrow labels show again at the animation end.
 */
package com.veltetor.student.activity;

class SlideOutLeftListener extends ArrowLabelRestorer {

    SlideOutLeftListener(HandlingPictureActivity owner) {
        super(owner);
    }
}
