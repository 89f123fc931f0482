/*
 * Hides the soft keyboard for a view's window and then clears the view's focus, doing nothing when
 * either argument is null.
 */
package com.veltetor.student.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pridalio.android.toastappbase.log.BaseLog;

/**
 * Class containing some keyboard methods.
 */
public class KeyboardUtils {

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A failure from the input manager is logged and still lets the focus be cleared.
        try {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            BaseLog.e(e);
        }
        view.clearFocus();
    }

}
