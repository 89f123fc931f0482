/*
 * Hides the popup's loading layout as INVISIBLE rather than GONE, so it keeps its space in the
 * layout.
 */
package com.veltetor.student.activity;

class HideViewRunnable implements Runnable {
    final PopupActivity activity;

    HideViewRunnable(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingLayout.setVisibility(android.view.View.INVISIBLE);
    }
}
