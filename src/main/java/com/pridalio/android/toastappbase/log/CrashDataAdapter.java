package com.pridalio.android.toastappbase.log;

import java.util.Map;

/**
 * Gives the app's own fields for each exception report.
 */
public interface CrashDataAdapter {
    Map<String, Object> getUserCrashData();
}
