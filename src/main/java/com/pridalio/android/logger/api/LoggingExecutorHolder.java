/*
 * Holds the single LoggingExecutor, created when this class is first used.
 */
package com.pridalio.android.logger.api;

final class LoggingExecutorHolder {
    static final LoggingExecutor instance = new LoggingExecutor();

    private LoggingExecutorHolder() {
    }
}
