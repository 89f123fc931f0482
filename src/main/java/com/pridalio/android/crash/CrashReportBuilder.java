/*
 * Fluent builder for a crash report's message, crash style, symbol method and dump bytes; build
 * passes the builder itself to the CrashReport constructor.
 */
package com.pridalio.android.crash;

public class CrashReportBuilder {
    String message;
    String crashStyle;
    String symbolMethod;
    byte[] dumpData;

    /**
     * Package-private, so only classes in this package can create a builder.
     */
    CrashReportBuilder() {
    }

    public CrashReportBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public CrashReportBuilder setCrashStyle(String crashStyle) {
        this.crashStyle = crashStyle;
        return this;
    }

    public CrashReportBuilder setSymbolMethod(String symbolMethod) {
        this.symbolMethod = symbolMethod;
        return this;
    }

    /**
     * The array is kept by reference, not copied, so later changes to it show in the report.
     */
    public CrashReportBuilder setDumpData(byte[] dumpData) {
        this.dumpData = dumpData;
        return this;
    }

    public CrashReport build() {
        return new CrashReport(this);
    }
}
