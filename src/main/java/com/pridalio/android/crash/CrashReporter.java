/*
 * Turns each CrashReport into a TransactionCrashLog and hands it to a LogSink. It then blocks the
 * sending thread until the sink reports that log as transferred, or until ten seconds pass. send()
 * stores a fresh random UUID in reportId, and dispatchReport() tags the log with it as the
 * transaction id. onLogTransferred() compares each incoming entry against reportId and wakes the
 * waiter on a match. The shared lock serializes sends and guards the wait/notify handshake.
 */
package com.pridalio.android.crash;

import android.util.Base64;

import com.pridalio.android.AppLogger;
import com.pridalio.android.crash.transport.FatewaveTransport;
import com.pridalio.android.logger.LogEntry;
import com.pridalio.android.logger.LogSink;
import com.pridalio.android.util.StringUtils;

import java.util.Map;
import java.util.UUID;

/**
 * {@link CrashReporter} 는 주어진 {@link CrashReport} 에 대해 Toast 를 통해 크래시를 전송합니다.
 * {@link CrashSender} 를 구현합니다.
 *
 * @see CrashSender
 */
public class CrashReporter implements CrashSender {

    private final Object lock = new Object();
    private final LogSink LOG_SINK;
    private final FatewaveTransport mFatewaveTransport;
    private UserFieldsProvider mActivityLifecycleTracker;

    private String reportId;


    /**
     * 새로운 {@link CrashReporter} 인스턴스를 생성합니다.
     *
     * @param logSink 크래시 로그를 전송하는 데 사용할 로그 싱크 인스턴스
     * @param fatewaveTransport Fatewave Transport 인스턴스
     */
    public CrashReporter(LogSink logSink, FatewaveTransport fatewaveTransport) {
        this.LOG_SINK = logSink;
        this.mFatewaveTransport = fatewaveTransport;
    }

    @Override
    public void send(final CrashReport report) {
        synchronized (lock) {
            // A new id for each report lets onLogTransferred pick out this report's log among any
            // others the sink transfers.
            reportId = UUID.randomUUID().toString();
            dispatchReport(report, reportId);

            // 로그 전송이 성공적으로 이루어질 때까지 현재 스레드를 대기시킵니다.
            try {
                // wait releases the lock so onLogTransferred can take it and notify. After a
                // notify or the 10000 ms timeout, reportId is cleared so later transfers no longer
                // match.
                lock.wait(10000);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
            reportId = null;
        }
    }

    /**
     * 주어진 크래시 리포트를 전송합니다.
     *
     * @param report 전송할 {@link CrashReport} 객체
     */
    void dispatchReport(CrashReport report, String reportId) {
        String logType = "CRASH";
        String tag = null;
        // The transport session id is used as the tag only when the transport is enabled. A null
        // or empty tag, for example when the transport is disabled, changes the type to
        // "CRASH_FROM_INACTIVATED_STATE".
        if (mFatewaveTransport.isEnabled()) {
            tag = mFatewaveTransport.getSessionId();
        }
        if (StringUtils.isNullOrEmpty(tag)) {
            logType += "_FROM_INACTIVATED_STATE";
        }

        Map<String, Object> userFields = null;
        if (mActivityLifecycleTracker != null) {
            userFields = mActivityLifecycleTracker.getUserFields();
        }

        byte[] dumpData = report.getDumpData();
        // The dump bytes are Base64-encoded without line breaks, and every 3 bytes become 4
        // characters. For example, a 300-byte dump yields a 400-character string.
        String dumpString = Base64.encodeToString(dumpData, Base64.NO_WRAP);
        AppLogger.debug(TAG, "Dump data size: " + dumpData.length + " bytes");
        AppLogger.debug(TAG, "Base64 dump data size: " + dumpString.length() + " bytes");

        TransactionCrashLog crashLog = new TransactionCrashLogBuilder()
                .setLogType(logType)
                .setMessage(report.getMessage())
                .setCrashStyle(report.getCrashStyle())
                .setSymbolMethod(report.getSymbolMethod())
                .setDumpData(dumpString)
                .setTag(tag)
                .setTransactionId(reportId)
                .setUserFields(userFields)
                .build();

        LOG_SINK.log(crashLog);
    }

    public void onLogTransferred(LogEntry logItem) {
        String logTransactionId = logItem.getTransactionId();
        // The comparison is null-safe. Entries without a transaction id are ignored, and so is
        // every entry that arrives while no report is pending and reportId is null.
        if (logTransactionId != null && logTransactionId.equals(reportId)) {
            AppLogger.info(TAG, "Crash log transfer was successful.");
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public void setActivityTracker(UserFieldsProvider activityLifecycleTracker) {
        mActivityLifecycleTracker = activityLifecycleTracker;
    }

    private static final String TAG = "ToastCrashLogger";

}
