package com.pridalio.android.logger.api;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Send a log to the logging server.
 */
public final class LoggingExecutor {

    final LoggingSender client;
    private final ExecutorService executor;

    LoggingExecutor() {
        LoggingClientProvider clientProvider = new LoggingClientProvider();
        client = clientProvider.createClient();

        // One worker thread, so sends run one at a time in submission order.
        executor = Executors.newSingleThreadExecutor();
    }

    public static LoggingExecutor getInstance() {
        return LoggingExecutorHolder.instance;
    }

    /**
     * Send a log to the logging server.
     *
     * @param requestPayload a log payload
     * @return a logging result
     *
     * @throws LoggingException if send has been failure
     * @throws InterruptedException if send has been interrupted
     */
    public LogResult execute(LogPayload requestPayload) throws LoggingException, InterruptedException {
        Callable<LogResult> sendTask = new SendTask(this, requestPayload);
        Future<LogResult> future = executor.submit(sendTask);

        try {
            // Blocks the caller until the send finishes; an interrupt here does not cancel the
            // submitted task.
            return future.get();
        } catch (ExecutionException e) {
            // LoggingException passes through unchanged; any other failure is wrapped in
            // RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof LoggingException) {
                throw (LoggingException) cause;
            } else {
                throw new RuntimeException(cause);
            }
        }
    }
}
