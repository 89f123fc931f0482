/*
 * Wraps one payload as a Callable that, when run, sends it through the client field of the given
 * LoggingExecutor.
 */
package com.pridalio.android.logger.api;

import java.util.concurrent.Callable;

class SendTask implements Callable<LogResult> {
    final LoggingExecutor executor;
    final LogPayload payload;

    SendTask(LoggingExecutor executor, LogPayload payload) {
        this.executor = executor;
        this.payload = payload;
    }

    @Override
    public LogResult call() throws LoggingException {
        return executor.client.send(payload);
    }
}
