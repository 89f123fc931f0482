/*
 * Dispatches clicks on the gallery header by view id: the camera button launches the camera, the
 * select button finishes with the current selection, and any other view is ignored.
 */
package com.veltetor.student.activity;

import com.veltetor.student.R;

class GalleryHeaderClickListener implements android.view.View.OnClickListener {
    final GalleryActivity activity;

    GalleryHeaderClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.board_gallery_header_camera_btn:
                activity.launchCamera();
                break;
            case R.id.board_gallery_header_select_btn:
                activity.finishWithSelection();
                break;
            default:
                break;
        }
    }
}
