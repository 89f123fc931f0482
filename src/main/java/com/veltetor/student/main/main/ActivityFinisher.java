/*
 * When the RateFinishedListener callback reports completion, finishes the stored MainActivity and
 * so closes that screen.
 */
package com.veltetor.student.main.main;

import com.veltetor.student.common.RateFinishedListener;

class ActivityFinisher implements RateFinishedListener {
    final MainActivity activity;

    ActivityFinisher(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        this.activity.finish();
    }
}
