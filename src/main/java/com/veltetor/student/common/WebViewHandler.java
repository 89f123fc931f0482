package com.veltetor.student.common;

/**
 * Invoked from WebAppInterface on the JavaScript bridge thread. Implementations that touch views
 * must move the work to the main thread.
 */
public interface WebViewHandler {
    void openCamera(String cb, String path);

    void openSoftKeyboard();

    void hideSoftKeyboard();

    void downloadFile(String queryStr);

    /**
     * The timestamps are passed unchanged from page script.
     */
    void uploadBoard(String cb, String url, long totalLimit, long used, long fileLimit);

    void uploadBoardComment(String cb, String url, String preUrl, String postUrl, long totalLimit, long fileLimit);

    void setUserBackButton();

    void restoreUserBackButton();

    /**
     * Save push settings.
     * @param pushQuietTime
     * @param pushQuietTimeFrom
     * @param pushQuietTimeTo
     * @param pushMuteWeekend
     * @param pushAlarm
     * @param pushNotificationType
     */
    void savePushSetting(String pushQuietTime, String pushQuietTimeFrom, String pushQuietTimeTo, String pushMuteWeekend, String pushAlarm, String pushNotificationType);

    void playVideo(String queryStr);

    /**
     * Open popup
     * @param queryString
     */
    void openPopup(String queryString);

    /**
     * Open outlink popup
     * @param queryString
     */
    void openOutlinkPopup(String queryString);

    /**
     * Close popup
     */
    void closePopup();
}
