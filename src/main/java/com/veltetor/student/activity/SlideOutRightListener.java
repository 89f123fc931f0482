/*
 * Inherits ArrowLabelRestorer as is, so the arrow labels are shown again when the animation ends.
 */
package com.veltetor.student.activity;

class SlideOutRightListener extends ArrowLabelRestorer {

    SlideOutRightListener(HandlingPictureActivity owner) {
        super(owner);
    }
}
