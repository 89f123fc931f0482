package com.pridalio.android.crash;

/**
 * 크래시핸들러로부터 발생한 예외를 {@link CrashMonitor} 로 전달하기 위한 구현클래스입니다.
 */
class ExceptionForwarder implements UncaughtCallback {

        final CrashMonitor monitor;

        ExceptionForwarder(CrashMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public void onUncaught(Throwable throwable) {
            // Passes the throwable on unchanged. UncaughtExceptionHandlerImpl catches and logs any
            // Exception thrown here.
            monitor.reportException(throwable);
        }

}
