package com.pridalio.android.logger.api;

/**
 * Provider for LoggingClient instance.
 */
public class LoggingClientProvider {

    public LoggingClientProvider() { }

    /**
     * Create an instance of logging client.
     *
     * @return a new instance of logging client
     */
    public LoggingSender createClient() {
        // Each call builds a new client; LoggingExecutor calls this once.
        return new LoggingClient();
    }
}
