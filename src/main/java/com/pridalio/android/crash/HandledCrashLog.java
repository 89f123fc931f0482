package com.pridalio.android.crash;

import com.pridalio.android.logger.LogLevel;

import java.util.Map;

/**
 * {@link HandledCrashLog} 는 {@link CrashMonitor} 나 {@link CrashReporter} 를 거치지 않고 핸들된 예외 로그를 생성합니다.
 *
 * @see CrashMonitor
 * @see CrashReporter
 */
public class HandledCrashLog extends CrashLog {

    /**
     * Log type, level, crash style and symbol method are fixed. The session ID argument is
     * optional. No tag is set, so the log carries no transaction ID.
     */
    HandledCrashLog(String message, String dmpData, String sessionId, Map<String, Object> userFields) {
        super(new CrashLogBuilder()
                .setLogType("HANDLED")
                .setLogLevel(LogLevel.ERROR)
                .setMessage(message)
                .setCrashStyle("android-java")
                .setSymbolMethod("proguard")
                .setDumpData(dmpData)
                .setSessionId(sessionId)
                .setUserFields(userFields)
                .build()
        );
    }
}
