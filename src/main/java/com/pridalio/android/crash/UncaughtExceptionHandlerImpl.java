/*
 * Installs itself as the process-wide default uncaught exception handler and remembers the handler
 * it replaces. On an uncaught exception it logs the thread, error and stack trace, then passes the
 * throwable to the UncaughtCallback given to install. It then chains to the previous handler so
 * the existing crash behavior still runs after reporting.
 */
package com.pridalio.android.crash;

import android.util.Log;

import com.pridalio.android.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link UncaughtHandlerHook} 의 구현클래스입니다.
 */
class UncaughtExceptionHandlerImpl implements UncaughtHandlerHook, Thread.UncaughtExceptionHandler {

        // 중복실행을 막기 위한 변수입니다.
        private final AtomicBoolean inHandler = new AtomicBoolean(false);

        // 이 핸들러를 설치하기 이전 핸들러입니다.
        private Thread.UncaughtExceptionHandler previousHandler;

        // 크래시처리에 대한 콜백을 정의한 연결자입니다.
        private UncaughtCallback delegate;

        @Override
        public void install(UncaughtCallback delegate) {
            // 이미 등록된 핸들러를 저장합니다.
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            // 크래시처리에 대한 콜백을 설정합니다.
            this.delegate = delegate;
            // 디폴트 핸들러로등록합니다.
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            AppLogger.debug(TAG,
               "uncaughtException: {\n"
             + "Thread: " + thread + "\n"
             + "Throwable: " + error + "\n"
             + "StackTrace: " + Log.getStackTraceString(error) + "\n"
             + "}");

            // getAndSet lets only the first entry proceed. A nested or concurrent exception
            // arriving while one is being handled returns here without calling the delegate or the
            // previous handler.
            if (inHandler.getAndSet(true)) {
                return;
            }
            try {
                if (delegate != null) {
                    // 크래시처리 콜백을 호출합니다.
                    delegate.onUncaught(error);
                }
            } catch (Exception exception) {
                // Only Exception is caught here. The finally block still runs for an Error, so the
                // previous handler is called and the flag is reset in either case.
                AppLogger.error(TAG, "An error occurred in the uncaught exception handler.", exception);
            } finally {
                // 이전 디폴트 핸들러를 호출합니다.
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, error);
                }
                // 초기화합니다.
                inHandler.set(false);
            }
        }
        private static final String TAG = "UncaughtExceptionHandler";

}
