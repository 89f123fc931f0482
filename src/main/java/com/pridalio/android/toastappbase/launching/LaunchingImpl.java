/*
 * Decides whether the app is under maintenance, must update, should update or needs nothing, using
 * the launching info that RemoteConfig holds. Version strings become comparable longs.
 * Postponement is tracked by storing the time of each postpone call in preferences: update
 * postponements go under the latest version string, and notice postponements go under a prefixed
 * notice id. getUpdateResult runs validateVersions first, which sets the three version fields that
 * resolveUpdateResult then compares.
 */
package com.pridalio.android.toastappbase.launching;

import android.util.Log;

import com.pridalio.android.toastappbase.preference.Preferences;

import java.util.ArrayList;
import java.util.List;

public class LaunchingImpl implements Launching {
    /**
     * The prefix keeps notice keys apart from update keys, which are bare version strings in the
     * same preferences.
     */
    public static final String NOTICE_ID_PREFIX = "notice_id_";
    private String TAG = "LaunchingImpl";
    private final String appVersion;
    private final RemoteConfig remoteConfig;
    private final Preferences preferences;
    /**
     * Written by validateVersions on each resolve and read only after that check passes.
     */
    private Long latestVersionCode;
    private Long minimumVersionCode;
    private Long currentVersionCode;

    LaunchingImpl(RemoteConfig remoteConfig, Preferences preferences, String appVersion) {
        this.remoteConfig = remoteConfig;
        this.preferences = preferences;
        this.appVersion = appVersion;
    }

    private BaseLaunchingResult resolveUpdateResult(BaseLaunchingInfo info) {
        String validateVersions = validateVersions(info);

        if (validateVersions != null) {
            Log.w(TAG, validateVersions);
            return BaseLaunchingResult.None;
        }

        boolean isRequiredUpdate = info.getIsRequiredUpdate();
        List<Long> forcedVersions = parseForcedVersions(info);
        BaseLaunchingResult result = BaseLaunchingResult.None;

        // Maintenance outranks any update. Below the latest version, being under the minimum or
        // matching a forced version gives Required. Otherwise the result is Recommended only when
        // the server flag is set and the prompt is not postponed. Example: latest 2.0.0, minimum
        // 1.5.0, current 1.8.0 and no forced list gives Recommended, while current 1.4.0 gives
        // Required.
        if (info.getNotice() != null && info.getNotice().isMaintaining()) {
            result = BaseLaunchingResult.Maintaining;
        } else if (currentVersionCode < latestVersionCode) {
            if (currentVersionCode >= minimumVersionCode && !forcedVersions.contains(currentVersionCode)) {
                // The postpone key is the latest version string, the same key postpone() writes,
                // so a new latest version ignores earlier postponements.
                if (isRequiredUpdate && !isPostponed(info.getLatestVersion(), info.getPopupDelay())) {
                    result = BaseLaunchingResult.Recommended;
                }
            } else {
                result = BaseLaunchingResult.Required;
            }
        }

        // The notice flag is attached to every result, None included.
        return result.setHasNotice(shouldShowNotice(info.getNotice()));
    }

    private Long normalizeVersion(String ver) {
        Long ret = (long) -1;

        try {
            String[] str = ver.split("[.]");

            if (str.length < 4) {
                if (str.length == 3) {
                    ret = Long.valueOf(str[0]) * 1000000000000L +
                            Long.valueOf(str[1]) * 100000000L +
                            Long.valueOf(str[2]) * 10000L;
                } else {
                    Log.w(TAG, "Unexpected version string : " + ver);
                }
            } else {
                ret = Long.valueOf(str[0]) * 1000000000000L +
                        Long.valueOf(str[1]) * 100000000L +
                        Long.valueOf(str[2]) * 10000L;
                try {
                    ret = ret + (Long.valueOf(str[3]) * 1L);
                } catch (NumberFormatException e) {
                    // An invalid 4th part keeps the value of the first three parts.
                    Log.w(TAG, "4th string of version string is ignored. version : " + ver);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "normalizeVersion Exception : " + e.getMessage());
        }

        return ret;
    }

    private boolean isNoticePostponed(long noticeId, int remindInterval) {
        String key = NOTICE_ID_PREFIX + noticeId;
        return isPostponed(key, remindInterval);
    }

    private boolean shouldShowNotice(BaseLaunchingInfo.Notice notice) {
        return notice != null && notice.hasNotice() && !isNoticePostponed(notice.getNoticeId(), notice.getRemindInterval());
    }

    private boolean isPostponed(String key, int popupDelay) {
        return wasPostponedWithin(key, popupDelay);
    }

    private List<Long> parseForcedVersions(BaseLaunchingInfo info) {
        List<Long> forcedVersions = new ArrayList<>();

        if(info.getForcedUpdateVersions() != null){
            String[] vers = info.getForcedUpdateVersions().split(";");

            for (int q=0; q < vers.length; q++) {
                forcedVersions.add(normalizeVersion(vers[q]));
            }
        }

        return forcedVersions;
    }

    /**
     * Elapsed time is cut to whole hours before the compare: a postpone 5.5 hours ago with a delay
     * of 6 gives 5, so it is still postponed. A missing key reads as -1 and never postpones.
     */
    private boolean wasPostponedWithin(String key, int popupDelay) {
        long postponedTime = preferences.getLong(key, -1);

        if (postponedTime > 0) {
            long elapsedTime = (System.currentTimeMillis() - postponedTime) / 1000;
            long elapsedTimeInHour = elapsedTime / 60 / 60;
            Log.i(TAG, "elapsedTimeInHour : " + elapsedTimeInHour);
            if (elapsedTimeInHour < popupDelay) return true;
        }

        return false;
    }

    private String validateVersions(BaseLaunchingInfo info) {
        if (info == null) {
            return "BaseLaunchingInfo is null.";
        }

        latestVersionCode = normalizeVersion(info.getLatestVersion());
        minimumVersionCode = normalizeVersion(info.getMinimumVersion());
        currentVersionCode = normalizeVersion(appVersion);

        Log.i(TAG, "Ver1 : " + latestVersionCode);
        Log.i(TAG, "Ver2 : " + minimumVersionCode);
        Log.i(TAG, "Ver3 : " + currentVersionCode);

        // Any -1 from normalizeVersion fails the check, so resolveUpdateResult returns None.
        if (0 <= latestVersionCode && 0 <= minimumVersionCode && 0 <= currentVersionCode) return null;

        return "Failed to normalize the version information." + "BaseLaunchingInfo : " + info.toString();
    }

    @Override
    public BaseLaunchingResult getUpdateResult() {
        return resolveUpdateResult(remoteConfig.getBaseLaunchingInfo());
    }

    @Override
    public void postpone(BaseLaunchingInfo info) {
        if (info != null && info.getLatestVersion() != null) {
            // Stores the current time under the latest version string, the key resolveUpdateResult
            // checks; info without a latest version is ignored.
            preferences.putLong(info.getLatestVersion(), System.currentTimeMillis());
        }
    }

    @Override
    public void postponeNotice(long noticeId) {
        preferences.putLong(NOTICE_ID_PREFIX + noticeId, System.currentTimeMillis());
    }
}
