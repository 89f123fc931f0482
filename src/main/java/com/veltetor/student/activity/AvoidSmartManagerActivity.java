package com.veltetor.student.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Finishes inside onCreate, so it never shows any UI.
 */
public class AvoidSmartManagerActivity extends Activity {

    /**
     * 아무것도 하지 않는다
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

}
