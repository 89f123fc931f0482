/*
 * Application class that stores itself in the resource and context helpers when the process
 * starts, sets up logging and crash reporting, then initializes the shared cookie store.
 */
package com.veltetor.student.application;

import androidx.multidex.MultiDexApplication;

import com.veltetor.student.util.AppContext;
import com.veltetor.student.util.ResourceUtils;
import com.veltetor.student.request.CookieStoreHolder;
import com.pridalio.android.ToastSdk;
import com.pridalio.android.logger.LoggerConfig;
import com.pridalio.android.logger.ToastLogger;
import com.pridalio.android.toastappbase.log.BaseLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Student version application
 */
public class Class123StudentApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // The static helpers read strings and colors through this stored application, so these two
        // calls must come before any code uses them.
        ResourceUtils.setApplication(this);
        AppContext.setApplication(this);

        initLogger();

        CookieStoreHolder.init(this);
    }

    private void initLogger() {
        // The single policy tag is handed to the SDK right after the SDK is initialized.
        List<String> policyTag = new ArrayList<>();
        policyTag.add("appDetail");
        ToastSdk.initialize(this);
        ToastSdk.setPolicies(policyTag);

        ToastLogger.initialize(LoggerConfig.newBuilder()
                .setAppKey("YOUR_LOGGER_APP_KEY")
                .setEnabledCrashReporter(true)
                .build());
        BaseLog.instance.init(this, "YOUR_LOGGER_APP_KEY", false);
    }
}
