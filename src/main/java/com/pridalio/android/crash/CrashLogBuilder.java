package com.pridalio.android.crash;

import com.pridalio.android.logger.LogLevel;
import com.pridalio.android.util.Preconditions;

import java.util.Map;

/**
 * Collects crash log values. Setters accept anything, including null, because only build()
 * validates.
 */
public final class CrashLogBuilder {

    private String logType;
    private LogLevel logLevel;
    private String message;
    private String crashStyle;
    private String symbolMethod;
    private String dumpData;
    private String sessionId;
    private String tag;
    private Map<String,Object> userFields;

    /**
     * Toast 로그에 기록하려는 로그 타입을 설정합니다.
     *
     * @param logType 로그 타입
     * @return 현재 {@link CrashLogBuilder} 인스턴스
     */
    public CrashLogBuilder setLogType(String logType) {
        this.logType = logType;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 로그 레벨을 설정합니다.
     *
     * @param logLevel 로그 레벨
     * @return 현재 {@link CrashLogBuilder} 인스턴스
     */
    public CrashLogBuilder setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 로그 메시지를 설정합니다.
     *
     * @param message 로그 메시지
     * @return 현재 {@link CrashLogBuilder} 인스턴스
     */
    public CrashLogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 크래시 스타일을 설정합니다.
     *
     * @param crashStyle "Crash Style" 값
     * @return 현재 {@link CrashLogBuilder} 인스턴스
     */
    public CrashLogBuilder setCrashStyle(String crashStyle) {
        this.crashStyle = crashStyle;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 심볼 방식을 설정합니다.
     *
     * @param symbolMethod "Symbol Method" 값
     * @return 현재 {@link CrashLogBuilder} 인스턴스
     */
    public CrashLogBuilder setSymbolMethod(String symbolMethod) {
        this.symbolMethod = symbolMethod;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 크래시 덤프 데이터를 설정합니다.
     *
     * @param dumpData Base-64 인코딩 된 크래시 덤프 문자열
     * @return 현재 {@link CrashLogBuilder} 인스턴스
     */
    public CrashLogBuilder setDumpData(String dumpData) {
        // Must be non-empty by build time. An empty string is rejected just like null.
        this.dumpData = dumpData;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 선택적인 세션 ID 를 설정합니다. null을 넣을 수 있습니다.
     *
     * @param sessionId 세션 ID
     * @return 현재 {@link CrashLogBuilder} 인스턴스
     */
    public CrashLogBuilder setSessionId(String sessionId) {
        // Null here means the log gets no SessionID field.
        this.sessionId = sessionId;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 선택적인 태그 문자열을 설정합니다. null을 넣을 수 있습니다.
     *
     * @param tag 태그
     * @return 현재 {@link CrashLogBuilder} 인스턴스
     */
    public CrashLogBuilder setTag(String tag) {
        // The tag is stored as the log's transaction ID, not as a separate field.
        this.tag = tag;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 선택적인 추가 사용자 정의 필드를 설정합니다.
     *
     * @param userFields 사용자 정의 필드
     * @return 현재 {@link CrashLogBuilder} 인스턴스
     */
    public CrashLogBuilder setUserFields(Map<String,Object> userFields) {
        this.userFields = userFields;
        return this;
    }

    /**
     * 설정한 값들을 기반으로 Toast 크래시 로그를 생성합니다.
     *
     * @return 새로운 Toast 크래시 로그 객체
     */
    public CrashLog build() {
        // Checks run in this order and stop at the first failure. Session ID, tag and user fields
        // are optional and are not checked. The builder is not reset, so it can build again with
        // the same values.
        Preconditions.checkNotEmpty(logType, "Log type cannot be null or empty.");
        Preconditions.checkNotNull(logLevel, "Log level cannot be null.");
        Preconditions.checkNotEmpty(message, "Log message cannot be null or empty.");
        Preconditions.checkNotEmpty(crashStyle, "Crash style cannot be null or empty.");
        Preconditions.checkNotEmpty(symbolMethod, "Crash symbol method cannot be null or empty.");
        Preconditions.checkNotEmpty(dumpData, "Crash dump data cannot be null or empty.");
        // Argument order must match the CrashLog constructor. Most are strings, so a swap still
        // compiles.
        return new CrashLog(logType, logLevel, message, crashStyle, symbolMethod, dumpData, sessionId, tag, userFields);
    }

}
