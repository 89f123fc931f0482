/*
 * Builds a base log entry from type, level, message and user fields, with the tag stored as the
 * entry's transaction id, then adds the crash fields. The copy constructor lets subclasses wrap a
 * CrashLog that is already built.
 */
package com.pridalio.android.crash;

import com.pridalio.android.logger.LogEntry;
import com.pridalio.android.logger.LogLevel;

import java.util.Map;

public class CrashLog extends LogEntry {

    protected CrashLog(String logType, LogLevel logLevel, String message,
                       String crashStyle, String symbolMethod, String dumpData,
                       String sessionId, String tag, Map<String, Object> userFields) {
        super(LogEntry.newBuilder()
                .setLogType(logType)
                .setLogLevel(logLevel)
                .setMessage(message)
                .setTransactionId(tag)
                .setUserFields(userFields)
                .build()
        );
        // Crash fields are added after the base entry is built. SessionID is put only when it is
        // non-null, so a null session leaves that key absent.
        putField("CrashStyle", crashStyle);
        putField("SymMethod", symbolMethod);
        putField("dmpData", dumpData);
        if (sessionId != null) {
            putField("SessionID", sessionId);
        }
    }

    protected CrashLog(CrashLog crashLog) {
        super(crashLog);
    }
}
