package com.veltetor.student.common;

/**
 * Callback interface
 * with a type, a code and a sub code.
 *
 */
public interface StatusCallback {
    /**
     * Result callback
     * @param type
     * @param code
     * @param subCode
     */
    void onStatus(String type, int code, String subCode);
}
