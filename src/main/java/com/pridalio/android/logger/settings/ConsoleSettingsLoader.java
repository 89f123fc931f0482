/*
 * Loads logger settings from the remote settings API, falling back to stored or default values.
 * load first tries fetchFromConsole, which copies each value of the fetched ApiSettings into the
 * inherited fields. On success, the loader saves itself to SharedPreferences under the app
 * version. On failure, it reads the settings last saved for that same app version. If nothing was
 * saved or the stored JSON cannot be parsed, it uses DefaultSettings, and copyFrom brings the
 * chosen values into this object. The fetch blocks on the network, so load must run on a worker
 * thread.
 */
package com.pridalio.android.logger.settings;

import android.content.Context;

import com.pridalio.android.ServiceZone;
import com.pridalio.android.logger.LoggerConfig;
import com.pridalio.android.logger.api.ApiSettings;
import com.pridalio.android.logger.api.DuplicateLogFilterSettings;
import com.pridalio.android.logger.api.LogLevelFilterSettings;
import com.pridalio.android.logger.api.LogTypeFilterSettings;
import com.pridalio.android.logger.api.SettingsApi;
import com.pridalio.android.logger.api.SettingsException;
import com.pridalio.android.util.Preconditions;

import org.json.JSONException;

/**
 * A settings loader that fetch setting information via Settings API.
 */
public class ConsoleSettingsLoader extends BaseSettings {

    public ConsoleSettingsLoader() {
        super("Console");
    }

    @Override
    public void load(Context context, LoggerConfig config, ServiceZone phase, String appVersion) {
        if (fetchFromConsole(config, phase, appVersion)) {
            try {
                // The loader itself is passed as the Settings to persist, so the values just
                // fetched become the fallback for this app version. A save failure is only
                // printed, and the fetched values stay in use.
                PreferencesSettings.save(context, appVersion, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Load the settings stored from a preference.
            Settings storedSettings = null;
            try {
                // The lookup is keyed by appVersion, so settings saved under a different app
                // version are never used here.
                storedSettings = PreferencesSettings.load(context, appVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If there is a settings failed to be loaded, load default settings.
            if (storedSettings == null) {
                // A null here covers both nothing being stored and a parse error caught just
                // above.
                storedSettings = new DefaultSettings();
            }

            copyFrom(storedSettings);
        }
    }

    /**
     * Returns true only when the remote call and every field assignment finish; a
     * SettingsException or JSONException returns false, and load takes the fallback path.
     */
    private boolean fetchFromConsole(LoggerConfig config, ServiceZone phase, String appVersion) {
        // This check runs before the network call, so a main-thread caller fails at once instead
        // of blocking the UI thread.
        Preconditions.checkNotMainThread(ConsoleSettingsLoader.class.getCanonicalName()
                + "#getSettingsFromConsole() method should be called from the worker thread");
        try {
            ApiSettings settingsFromConsole = SettingsApi.fetchSettings(config, phase, appVersion);
            apiVersion = settingsFromConsole.getApiVersion();
            normalLogEnabled = settingsFromConsole.isNormalLogEnabled();
            sessionLogEnabled = settingsFromConsole.isSessionLogEnabled();
            crashLogEnabled = settingsFromConsole.isCrashLogEnabled();

            LogLevelFilterSettings logLevelFilterSettings = settingsFromConsole.getLogLevelFilterSettings();
            logLevelFilterEnabled = logLevelFilterSettings.isEnabled();
            filterLogLevel = logLevelFilterSettings.getFilterLogLevel();

            LogTypeFilterSettings logTypeFilterSettings = settingsFromConsole.getLogTypeFilterSettings();
            logTypeFilterEnabled = logTypeFilterSettings.isEnabled();
            filterLogTypes = logTypeFilterSettings.getFilterLogTypes();

            DuplicateLogFilterSettings duplicateLogFilterSettings = settingsFromConsole.getDuplicateLogFilterSettings();
            duplicateLogFilterEnabled = duplicateLogFilterSettings.isEnabled();
            duplicateLogExpireTime = duplicateLogFilterSettings.getExpireTime();

            networkInsightsEnabled = settingsFromConsole.isNetworkInsightsEnabled();
            networkInsightsUrls = settingsFromConsole.getNetworkInsightsUrls();
            return true;
        } catch (SettingsException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
