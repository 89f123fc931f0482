package com.pridalio.android.crash;

import com.pridalio.android.util.Preconditions;

import java.util.Map;

/**
 * Only message and dump are required. HandledCrashLog supplies the fixed crash settings.
 */
public final class HandledCrashLogBuilder {

    private String message;
    private String dumpData;
    private String tag;
    private Map<String,Object> userFields;

    /**
     * Toast 로그에 기록하려는 로그 메시지를 설정합니다.
     *
     * @param message 로그 메시지
     * @return 현재 {@link HandledCrashLogBuilder} 인스턴스
     */
    public HandledCrashLogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 크래시 덤프 데이터를 설정합니다.
     *
     * @param dumpData Base-64 인코딩 된 크래시 덤프 문자열
     * @return 현재 {@link HandledCrashLogBuilder} 인스턴스
     */
    public HandledCrashLogBuilder setDumpData(String dumpData) {
        this.dumpData = dumpData;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 선택적인 태그 문자열을 설정합니다. null을 넣을 수 있습니다.
     *
     * @param tag 태그
     * @return 현재 {@link HandledCrashLogBuilder} 인스턴스
     */
    public HandledCrashLogBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 선택적인 추가 사용자 정의 필드를 설정합니다.
     *
     * @param userFields 사용자 정의 필드
     * @return 현재 {@link HandledCrashLogBuilder} 인스턴스
     */
    public HandledCrashLogBuilder setUserFields(Map<String,Object> userFields) {
        this.userFields = userFields;
        return this;
    }

    /**
     * 설정한 값들을 기반으로 Toast 크래시 로그를 생성합니다.
     *
     * @return 새로운 Toast 핸들된 크래시 로그 객체
     */
    public HandledCrashLog build() {
        // Checked here before construction, and CrashLogBuilder checks the same two values again.
        Preconditions.checkNotEmpty(message, "Log message cannot be null or empty.");
        Preconditions.checkNotEmpty(dumpData, "Crash dump data cannot be null or empty.");
        // The tag fills the session ID parameter, so a null tag leaves the SessionID field out.
        return new HandledCrashLog(message, dumpData, tag, userFields);
    }

}
