/*
 * Receives the web page's bridge calls and passes each one to the owning PopupActivity, which does
 * the actual work: camera, keyboard, downloads, attachments, video, popup relaunch and close.
 * Calls that carry a query string go through urlOf first, so the activity gets only the decoded
 * url parameter. Every call except savePushSetting is posted with runOnUiThread, so it returns to
 * the page before the activity acts. savePushSetting writes shared preferences on the calling
 * thread instead.
 */
package com.veltetor.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.veltetor.student.common.AppConstants;

/**
 * Carries the page's bridge calls to the popup. They arrive on the JavaScript bridge thread, so
 * each runs on the UI thread.
 */
class WebViewHandler implements com.veltetor.student.common.WebViewHandler {
    final PopupActivity activity;

    WebViewHandler(PopupActivity owner) {
        this.activity = owner;
    }

    /**
     * The "url" parameter of the page's query string ("url=..." or a URL with such a query).
     */
    private static String urlOf(String queryString) {
        // A string starting with http is parsed as a full URI; anything else is treated as a bare
        // encoded query. For "url=a%2Fb&x=1", getQueryParameter gives the decoded "a/b". With no
        // url parameter the result is null, and that null is what the activity method receives.
        Uri uri = queryString.startsWith("http") ? Uri.parse(queryString) : new Uri.Builder().encodedQuery(queryString).build();
        return uri.getQueryParameter("url");
    }

    @Override
    public void openCamera(String cb, String path) {
        activity.runOnUiThread(() -> activity.startActivity(
                new Intent(activity, HandlingPictureActivity.class).putExtra("filePath", path)));
    }

    @Override
    public void openSoftKeyboard() {
        activity.runOnUiThread(activity::showKeyboard);
    }

    @Override
    public void hideSoftKeyboard() {
        activity.runOnUiThread(activity::hideKeyboard);
    }

    @Override
    public void downloadFile(String queryStr) {
        activity.runOnUiThread(() -> activity.requestDownloadPermission(urlOf(queryStr)));
    }

    @Override
    public void uploadBoard(String cb, String url, long totalLimit, long used, long fileLimit) {
        activity.runOnUiThread(() -> activity.requestFileAttachment(cb, url, totalLimit, used, fileLimit));
    }

    @Override
    public void uploadBoardComment(String cb, String url, String preUrl, String postUrl, long totalLimit, long fileLimit) {
        activity.runOnUiThread(() -> activity.requestAttachmentWithSize(cb, url, preUrl, postUrl, totalLimit, fileLimit));
    }

    @Override
    public void setUserBackButton() {
        // Only a flag on the activity changes here, but it is still written on the UI thread, the
        // same thread as the activity's other UI work.
        activity.runOnUiThread(() -> activity.backHandled = true);
    }

    @Override
    public void restoreUserBackButton() {
        activity.runOnUiThread(() -> activity.backHandled = false);
    }

    @Override
    public void savePushSetting(String pushQuietTime, String pushQuietTimeFrom, String pushQuietTimeTo,
                                String pushMuteWeekend, String pushAlarm, String pushNotificationType) {
        // All six values and the saved marker go through one editor, so a single apply stores them
        // together. apply updates memory at once and writes to disk in the background.
        SharedPreferences prefs = activity.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(AppConstants.pushQuietTimeKey, pushQuietTime)
                .putString(AppConstants.pushQuietTimeFromKey, pushQuietTimeFrom)
                .putString(AppConstants.pushQuietTimeToKey, pushQuietTimeTo)
                .putString(AppConstants.pushMuteWeekendKey, pushMuteWeekend)
                .putString(AppConstants.pushAlarmKey, pushAlarm)
                .putString(AppConstants.pushNotificationTypeKey, pushNotificationType)
                .putBoolean(AppConstants.pushSettingSavedKey, true)
                .apply();
    }

    @Override
    public void playVideo(String queryStr) {
        activity.runOnUiThread(() -> activity.openVideoFile(urlOf(queryStr)));
    }

    @Override
    public void openPopup(String queryString) {
        // openPopup and openOutlinkPopup differ only in relaunchWithUrl's second argument: false
        // here, true for the outlink call.
        activity.runOnUiThread(() -> activity.relaunchWithUrl(urlOf(queryString), false));
    }

    @Override
    public void openOutlinkPopup(String queryString) {
        activity.runOnUiThread(() -> activity.relaunchWithUrl(urlOf(queryString), true));
    }

    @Override
    public void closePopup() {
        activity.runOnUiThread(activity::closeActivity);
    }
}
