/*
 * Package-private class with no fields, methods or behavior.
 */
package com.pridalio.android.crash;

class CrashSupport {
}
