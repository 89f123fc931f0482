package com.pridalio.android.crash;

import com.pridalio.android.util.Preconditions;

import java.util.Map;

/**
 * Builds crash logs that CrashReporter tracks by transaction ID. TransactionCrashLog fixes the log
 * level at ERROR.
 */
public final class TransactionCrashLogBuilder {

    private String logType;
    private String message;
    private String crashStyle;
    private String symbolMethod;
    private String dumpData;
    private String transactionId;
    private String tag;
    private Map<String, Object> userFields;

    /**
     * Toast 로그에 기록하려는 로그 타입을 설정합니다.
     *
     * @param logType 로그 타입
     * @return 현재 {@link TransactionCrashLogBuilder} 인스턴스
     */
    public TransactionCrashLogBuilder setLogType(String logType) {
        this.logType = logType;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 로그 메시지를 설정합니다.
     *
     * @param message 로그 메시지
     * @return 현재 {@link TransactionCrashLogBuilder} 인스턴스
     */
    public TransactionCrashLogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 크래시 스타일을 설정합니다.
     *
     * @param crashStyle "Crash Style" 값
     * @return 현재 {@link TransactionCrashLogBuilder} 인스턴스
     */
    public TransactionCrashLogBuilder setCrashStyle(String crashStyle) {
        this.crashStyle = crashStyle;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 심볼 방식을 설정합니다.
     *
     * @param symbolMethod "Symbol Method" 값
     * @return 현재 {@link TransactionCrashLogBuilder} 인스턴스
     */
    public TransactionCrashLogBuilder setSymbolMethod(String symbolMethod) {
        this.symbolMethod = symbolMethod;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 크래시 덤프 데이터를 설정합니다.
     *
     * @param dumpData "Crash Dump Data" 값
     * @return 현재 {@link TransactionCrashLogBuilder} 인스턴스
     */
    public TransactionCrashLogBuilder setDumpData(String dumpData) {
        // Expected as already encoded text. CrashReporter passes the Base64 of the raw dump.
        this.dumpData = dumpData;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 트랜잭션 ID 를 설정합니다.
     *
     * @param transactionId 트랜잭션 ID
     * @return 현재 {@link TransactionCrashLogBuilder} 인스턴스
     */
    public TransactionCrashLogBuilder setTransactionId(String transactionId) {
        // Required, because CrashReporter's wait is released only by a transferred log carrying
        // this ID.
        this.transactionId = transactionId;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 선택적인 태그 문자열을 설정합니다. null을 넣을 수 있습니다.
     *
     * @param tag 태그
     * @return 현재 {@link TransactionCrashLogBuilder} 인스턴스
     */
    public TransactionCrashLogBuilder setTag(String tag) {
        // Optional. It becomes the SessionID field, and null leaves that field out.
        this.tag = tag;
        return this;
    }

    /**
     * Toast 로그에 기록하려는 선택적인 추가 사용자 정의 필드를 설정합니다.
     *
     * @param userFields 사용자 정의 필드
     * @return 현재 {@link TransactionCrashLogBuilder} 인스턴스
     */
    public TransactionCrashLogBuilder setUserFields(Map<String, Object> userFields) {
        this.userFields = userFields;
        return this;
    }

    /**
     * 설정한 값들을 기반으로 Toast 크래시 로그를 생성합니다.
     *
     * @return 새로운 Toast 트랜잭션 크래시 로그 객체
     */
    public TransactionCrashLog build() {
        // Every value except tag and user fields must be non-empty. Checks stop at the first
        // failure, in this order.
        Preconditions.checkNotEmpty(logType, "Log type cannot be null or empty.");
        Preconditions.checkNotEmpty(message, "Log message cannot be null or empty.");
        Preconditions.checkNotEmpty(crashStyle, "Crash style cannot be null or empty.");
        Preconditions.checkNotEmpty(symbolMethod, "Crash symbol method cannot be null or empty.");
        Preconditions.checkNotEmpty(dumpData, "Crash dump data cannot be null or empty.");
        Preconditions.checkNotEmpty(transactionId, "Transaction ID cannot be null or empty.");
        // transactionId comes before tag here. Both are strings, so swapping them still compiles.
        return new TransactionCrashLog(logType, message, crashStyle, symbolMethod, dumpData, transactionId, tag, userFields);
    }

}
