/*
 * Holds one crash's message, style, symbol method and raw dump bytes, and is built only through
 * CrashReportBuilder. The constructor validates the builder's fields and takes them as they are.
 */
package com.pridalio.android.crash;

import com.pridalio.android.util.Preconditions;

public class CrashReport {

    private final String message;
    private final String crashStyle;
    private final String symbolMethod;
    private final byte[] dumpData;


    CrashReport(CrashReportBuilder builder) {
        Preconditions.checkNotEmpty(builder.message, "Crash message cannot be null or empty.");
        Preconditions.checkNotEmpty(builder.crashStyle, "Crash style cannot be null or empty.");
        // symbolMethod and dumpData are checked only for null, so an empty string or a zero-length
        // array is accepted here.
        Preconditions.checkNotNull(builder.symbolMethod, "Crash symbol method cannot be null or empty.");
        Preconditions.checkNotNull(builder.dumpData, "Dump cannot be null.");
        this.message = builder.message;
        this.crashStyle = builder.crashStyle;
        this.symbolMethod = builder.symbolMethod;
        this.dumpData = builder.dumpData;
    }

    public String getMessage() {
        return message;
    }

    public String getCrashStyle() {
        return crashStyle;
    }

    public String getSymbolMethod() {
        return symbolMethod;
    }

    /**
     * Returns the stored array itself rather than a copy, so a caller that changes it changes this
     * report too.
     */
    public byte[] getDumpData() {
        return dumpData;
    }

    public static CrashReportBuilder newBuilder() {
        return new CrashReportBuilder();
    }
}
