package com.pridalio.android.crash;

/**
 * {@link CrashMonitor} 는 크래시핸들러를 설치하고 발생한 예외들을 {@link StackTraceCollector} 를 통해 리포트 형태로 구성한 후
 * {@link CrashSender} 를 통해 전송합니다.
 *
 * @see StackTraceCollector
 * @see CrashSender
 * @see UncaughtHandlerHook
 */
public class CrashMonitor implements CrashMonitorInstaller {

    private final UncaughtHandlerHook mUncaughtHandlerHook;
    private final StackTraceCollector mStackTraceCollector;
    private final CrashSender mCrashSender;


    /**
     * 새로운 CrashMonitor 인스턴스를 생성합니다.
     *
     * @param uncaughtHandlerHook 예외 핸들러를 연결할 연결자 인스턴스
     * @param stackTraceCollector 스택 트레이스 생성기 {@link StackTraceCollector}
     * @param crashSender 크래시 리포트 전송기 {@link CrashSender}
     */
    public CrashMonitor(
            UncaughtHandlerHook uncaughtHandlerHook,
            StackTraceCollector stackTraceCollector,
            CrashSender crashSender) {
        this.mUncaughtHandlerHook = uncaughtHandlerHook;
        this.mStackTraceCollector = stackTraceCollector;
        this.mCrashSender = crashSender;
    }

    @Override
    public void start() {
        // Each call installs a new forwarder, and the hook keeps whatever handler was the default
        // before.
        ExceptionForwarder exceptionForwarder = new ExceptionForwarder(this);
        mUncaughtHandlerHook.install(exceptionForwarder);
    }

    /**
     * 주어진 throwable에 대한 {@link CrashReport} 를 생성한 후 {@link CrashSender} 를 통해 전송합니다.
     * 이 메소드는 예외 핸들러에서 예외를 수신할 때 호출됩니다.
     *
     * @param throwable 캐치 된 예외
     */
    final void reportException(Throwable throwable) {
        // toString() gives the class name plus any detail message, for example
        // "java.lang.IllegalStateException: boom".
        CrashReport crashReport = CrashReport.newBuilder()
                .setMessage(throwable.toString())
                .setCrashStyle("android-java")
                .setSymbolMethod("proguard")
                .setDumpData(mStackTraceCollector.collect(throwable))
                .build();
        // Runs on the crashing thread inside the handler. With CrashReporter it blocks up to 10 s
        // before the previous handler runs.
        mCrashSender.send(crashReport);
    }

    /**
     * Wires in the default-handler hook. Call start() to install it.
     */
    public static CrashMonitor create(StackTraceCollector stackTraceCollector, CrashSender crashSender) {
        return new CrashMonitor(new UncaughtExceptionHandlerImpl(), stackTraceCollector, crashSender);
    }

}
