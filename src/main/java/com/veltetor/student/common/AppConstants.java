/*
 * Holds app-wide values as public static fields: service base addresses, result and request codes,
 * preference file and key names, a feature list and network status codes. None of the fields is
 * final, so any code can reassign them at run time, and debugEnabled and logEnabled start as false
 * until something sets them. Several groups reuse the same numbers (resultFailure,
 * transcodeProgress, defaultCode1 and code1 are all 1), so a code has meaning only together with
 * the method that reads it.
 */
package com.veltetor.student.common;

/**
 *
 * Application constants
 *
 */
public class AppConstants {

    /** API URL */
    public static String apiBaseUrl = "https://api.classroom.example";

    public static String devApiBaseUrl = "https://dev-api.classroom.example";


    /** Response codes */
    public static int resultSuccess = 0;
    /**
     * VersionChecker writes resultSuccess, resultFailure and resultNetworkError into the position
     * field of its MessageInfo result.
     */
    public static int resultFailure = 1;
    /**
     * Used when the version request fails for a reason other than no network, or when no reply
     * arrives within the wait.
     */
    public static int resultNetworkError = 2;

    /** Others */
    public static int statusCode3 = 3;
    public static int statusCode4 = 4;
    public static int statusCode5 = 5;
    public static int statusCode6 = 6;
    public static int statusCode7 = 7;
    public static String socketTimeoutMessage = "socket time out";
    public static int httpCreated = 201;
    public static int requestCodeGallery = 216;
    public static int requestCodeCamera = 217;
    public static int requestCodeFile = 218;
    public static int requestCodeCommentGallery = 221;
    public static int requestCodeCommentCamera = 222;
    public static int requestCodeCommentFile = 223;
    public static int requestCodeVideoCamera = 225;
    public static int requestCodeVideoPick = 226;
    public static int requestCodeServerEncodedVideoCamera = 227;
    public static int requestCodeServerEncodedVideoPick = 228;
    public static int errorCode229 = 229;
    public static int transcodeProgress = 1;
    public static int transcodeFinished = 2;
    public static int transcodeCancelled = 3;
    public static int defaultCode0 = 0;
    public static int defaultCode1 = 1;
    public static int defaultCode8 = 8;

    /** Config */
    public static boolean debugEnabled;
    /**
     * Java defaults both flags to false; nothing here sets them to true.
     */
    public static boolean logEnabled;

    public static int code1 = 1;
    public static int code2 = 2;
    public static int code3 = 3;
    public static int code4 = 4;
    public static int code5 = 5;
    public static int permissionGranted = 6;
    public static int permissionDenied = 7;

    public static int playServicesResolutionRequest = 9000;

    /** Keys */
    public static String registrationIdKey = "registrationId";
    public static String appVersionKey = "appVersion";
    public static String pushSenderIdDev = "YOUR_DEV_PUSH_SENDER_ID";
    public static String pushSenderId = "YOUR_PUSH_SENDER_ID";
    public static String debugFlagKey = "isDebug";
    public static String authIdKey = "authId";
    public static String authPwKey = "authPw";
    /**
     * One comma-separated string, not a list, so a reader has to split it on commas to test a
     * single feature.
     */
    public static String enabledFeatures = "PUSH_SETTING,VIDEO,BOARD_WRITE,WOW_CAMERA,DOWNLOAD_VIDEO,VIDEO_UPLOAD,POPUP";
    public static String platformName = "ANDROID";
    public static boolean defaultEnabled = true;

    /** Shared preference key */
    public static String prefsName = "com.veltetor.student.pref";
    /**
     * Keys in the prefsName file: CrashTimestampHandler writes LAST_CRASHED_DATE, and
     * AppRateManager reads and writes that key and the rate-dialog keys below it.
     */
    public static String lastCrashedDateKey = "LAST_CRASHED_DATE";
    public static String launchCountKey = "LAUNCH_COUNT";
    public static String showRateDateKey = "SHOW_APP_RATE_DATE";
    public static String remindLaterCountKey = "REMIND_LATER_COUNT";
    public static String dontShowRateDialogKey = "DONT_SHOW_RATE_DIALOG_AGAIN";
    public static String firstRateDialogKey = "IS_FIRST_RATE_DIALOG";
    public static String pushQuietTimeFromKey = "PUSH_QUIET_TIME_FROM";
    public static String pushQuietTimeToKey = "PUSH_QUIET_TIME_TO";
    public static String pushNotificationTypeKey = "PUSH_NOTIFICATION_TYPE";
    public static String pushAlarmKey = "PUSH_ALARM";
    public static String pushQuietTimeKey = "PUSH_QUIET_TIME";
    public static String pushMuteWeekendKey = "PUSH_MUTE_WEEKEND";
    public static String pushSettingSavedKey = "PUSH_SETTING_SAVED";

    /** App Info */
    public static String appName = "Classroom for student";
    public static String appWebUrl = "https://app-student.classroom.example";
    public static String devAppWebUrl = "https://dev-app-student.classroom.example";

    /** Network Status */
    public static int networkNone = 100;
    /**
     * NetworkChecker returns one of these four values. VersionChecker also stores networkNone
     * (100) as a result position, and because it is outside the 0 to 2 result range it cannot be
     * mistaken for a result code.
     */
    public static int networkActive = 101;
    public static int networkWifi = 102;
    public static int networkMobile = 103;

    /** Image Host */
    public static String attachmentHost = "attachment.classroom.example/";
    
    /**
     * Return debugEnabled flag.
     */
    public static boolean isDebugEnabled() {
        // Reads the mutable field, so the answer changes if some code reassigns debugEnabled.
        return debugEnabled;
    }

}
