package com.pridalio.android.logger;

/**
 * Which log stream a LogClient sends to: the app's own logs or the SDK's audit logs.
 */
public enum ServiceType {
    NORMAL("normal"),
    AUDIT("audit");

    private final String name;

    ServiceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
