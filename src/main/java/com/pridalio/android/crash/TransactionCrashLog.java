/*
 * Crash log at ERROR level that requires a transaction id. It builds a CrashLog through
 * CrashLogBuilder and wraps it with the copy constructor.
 */
package com.pridalio.android.crash;

import com.pridalio.android.logger.LogLevel;

import java.util.Map;

public class TransactionCrashLog extends CrashLog {

    protected TransactionCrashLog(String logType, String message,
                                  String crashStyle, String symbolMethod, String dumpData,
                                  String transactionId, String tag, Map<String, Object> userFields) {
        // The arguments change roles here. tag becomes the SessionID field, and transactionId goes
        // to CrashLogBuilder's tag, which CrashLog stores as the entry's transaction id.
        super(new CrashLogBuilder()
                .setLogType(logType)
                .setLogLevel(LogLevel.ERROR)
                .setMessage(message)
                .setCrashStyle(crashStyle)
                .setSymbolMethod(symbolMethod)
                .setDumpData(dumpData)
                .setSessionId(tag)
                .setTag(transactionId)
                .setUserFields(userFields)
                .build()
        );
    }

}
