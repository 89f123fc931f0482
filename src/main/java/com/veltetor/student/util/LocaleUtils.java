package com.veltetor.student.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's language, which follows the web app's "lang" cookie.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * Applies the language (e.g. "ko", "ja") to the default locale and the context's resources.
     */
    public static void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Online (video) classes are offered in Korean only.
     */
    public static boolean isOnlineClassAvailable(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "ko".equals(locale.getLanguage());
    }
}
