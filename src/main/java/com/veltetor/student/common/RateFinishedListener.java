package com.veltetor.student.common;

/**
 * Called when showRateDialog skips the dialog, or when one of its buttons is pressed.
 */
public interface RateFinishedListener {
    /**
     * On finish of the rate dialog flow
     */
    void onFinished();
}
