package com.veltetor.student.application;

import androidx.multidex.MultiDexApplication;

import com.veltetor.student.util.AppContext;
import com.veltetor.student.util.ResourceUtils;
import com.veltetor.student.request.CookieStoreHolder;
import com.pridalio.android.g_2;
import com.pridalio.android.logger.n;
import com.pridalio.android.logger.o;

import java.util.ArrayList;
import java.util.List;

/**
 * Student version application
 */
public class Class123StudentApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        // super.onCreate runs first, as Application requires.
        super.onCreate();

        // Both static holders are set before anything else, since they have no application until
        // now.
        ResourceUtils.setApplication(this);
        AppContext.setApplication(this);

        initLogger();

        // Runs after the helpers are set, so it can rely on them.
        CookieStoreHolder.init(this);
    }

    private void initLogger() {
        List<String> policyTag = new ArrayList<>();
        // The tag list holds the single entry "appDetail".
        policyTag.add("appDetail");
        g_2.a(policyTag);

        n.a(o.d()
                .b("YOUR_LOGGER_APP_KEY")
                .a(true)
                .a());
    }
}
