/*
 * Flags a click as rapid when it comes within 500 ms of the last accepted click.
 */
package com.veltetor.student.util;

/**
 * containing click event prevention methods.
 */
public class ClickThrottle {
    private static long lastClickTime;

    public static boolean isRapidClick() {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // Only accepted clicks move the timestamp: for clicks at 1000, 1300 and 1600 ms, 1300 is
        // rapid and 1600 is accepted.
        if (Math.abs(elapsedTime) > 500) {
            lastClickTime = currentClickTime;
            return false;
        }
        return true;
    }
}
