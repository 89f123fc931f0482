package com.veltetor.student.common;

/**
 * Callback interface
 * with two string values.
 *
 */
public interface StringPairCallback {
    /**
     * Result callback
     * @param first output
     * @param second output
     */
    void onResult(String first, String second);
}
