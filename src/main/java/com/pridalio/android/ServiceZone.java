package com.pridalio.android;

/**
 * The service zone the SDK's servers run in; read from the manifest meta-data by name and sent to
 * the servers by value.
 */
public enum ServiceZone {
    DEFAULT("default");

    private final String value;

    ServiceZone(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Case-insensitive; an unknown or null name gives the fallback.
     */
    public static ServiceZone fromName(String name, ServiceZone fallback) {
        for (ServiceZone zone : values()) {
            if (zone.name().equalsIgnoreCase(name)) {
                return zone;
            }
        }
        return fallback;
    }

    /**
     * Null when no zone has the value.
     */
    public static ServiceZone fromValue(String value) {
        for (ServiceZone zone : values()) {
            if (zone.value.equals(value)) {
                return zone;
            }
        }
        return null;
    }
}
