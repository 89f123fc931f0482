package com.pridalio.android.crash;

import java.util.Map;

/**
 * The user fields a crash log carries.
 */
public interface UserFieldsProvider {
    Map<String, Object> getUserFields();
}
