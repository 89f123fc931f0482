/*
 * Decides at each check whether to ask the user to rate the app, shows a three-button dialog that
 * cannot be cancelled, and records the answer in the shared preferences file. showRateDialog runs
 * shouldShowRateDialog, which also counts the launch. The No, Later and Yes listeners call back
 * into disableRateDialog, remindLater and openStore. Every path that ends the flow, including a
 * decision not to show, calls the listener from setDismissListener, so that listener has to be set
 * before showRateDialog. Crash times written by CrashTimestampHandler feed the crash check.
 */
package com.veltetor.student.common;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.veltetor.student.R;
import com.pridalio.android.toastappbase.log.BaseLog;

import java.util.Calendar;

/**
 * Manager for App Rate.
 */
public class AppRateManager {
    /** First rate dialog ? */
    private boolean firstRateDialog = false;
    /** Crash cooldown days */
    private long crashCooldownDays = 7;
    /** Launch count threshold */
    private int launchCountThreshold = 10;
    /** Show interval days */
    private long showIntervalDays = 3;
    /** Max remind count */
    private int maxRemindCount = 1000;
    /** Rate listener */
    private RateFinishedListener dismissListener;
    /** SharedPreference */
    private SharedPreferences prefs;

    /**
     * Constructor
     *
     * @param context
     */
    public AppRateManager(Context context) {
        // Uses the same preferences file name as CrashTimestampHandler, so the crash time it
        // records is visible here.
        this.prefs = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Set first rate dialog flag
     *
     * @param firstRateDialog
     */
    public void setFirstRateDialog(boolean firstRateDialog) {
        this.firstRateDialog = firstRateDialog;
    }

    /**
     * Set crash cool down days
     *
     * @param crashCooldownDays
     */
    public void setCrashCooldownDays(long crashCooldownDays) {
        this.crashCooldownDays = crashCooldownDays;
    }

    /**
     * Set launch count threshold
     *
     * @param launchCountThreshold
     */
    public void setLaunchCountThreshold(int launchCountThreshold) {
        this.launchCountThreshold = launchCountThreshold;
    }

    /**
     * Set show interval days
     *
     * @param showIntervalDays
     */
    public void setShowIntervalDays(long showIntervalDays) {
        this.showIntervalDays = showIntervalDays;
    }

    /**
     * Set max remind count
     *
     * @param maxRemindCount
     */
    public void setMaxRemindCount(int maxRemindCount) {
        this.maxRemindCount = maxRemindCount;
    }

    /**
     * Set rate listener
     *
     * @param listener
     */
    public void setDismissListener(RateFinishedListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Check should rate dialog or not
     *
     * @return
     */
    private boolean shouldShowRateDialog() {
        // launch count update
        long launchCount = prefs.getLong(AppConstants.launchCountKey, 0);
        // The launch is counted and saved before any early return, so a check that shows nothing
        // still advances the count.
        launchCount++;
        prefs.edit().putLong(AppConstants.launchCountKey, launchCount).commit();
        // Once No or Yes has been chosen this flag stays true, and no later check gets past it.
        if (prefs.getBoolean(AppConstants.dontShowRateDialogKey, false))
            return false;

        long lastCrashedDate = prefs.getLong(AppConstants.lastCrashedDateKey, 0);

        // Without firstRateDialog, any crash ever recorded blocks the dialog, since nothing here
        // clears the crash time. With it, only a crash within the cooldown blocks it.
        if (!firstRateDialog) {
            if (lastCrashedDate != 0)
                return false;
        } else {
            long nowTime = Calendar.getInstance().getTimeInMillis();
            // Computed in long because crashCooldownDays is long. For the default 7 days:
            // 7*24*60*60*1000 = 604,800,000 ms.
            long crashCheckTime = crashCooldownDays * 24 * 60 * 60 * 1000;

            // With no crash recorded the stored value is 0, so the difference is the whole epoch
            // time and the check passes.
            if (nowTime - lastCrashedDate <= crashCheckTime)
                return false;
        }

        // Below the threshold, only the very first check ever can continue, because the flag is
        // cleared right after it is read. With the default of 10, launch 1 may show, launches 2 to
        // 9 return false, and from launch 10 the count check passes.
        if (launchCount < launchCountThreshold) {
            boolean isFirstRateDialog = prefs.getBoolean(AppConstants.firstRateDialogKey, true);

            prefs.edit().putBoolean(AppConstants.firstRateDialogKey, false).commit();

            if (!isFirstRateDialog)
                return false;
        }

        long showRateDateMillis = prefs.getLong(AppConstants.showRateDateKey, 0);

        // A zero date means the dialog has never been shown, so the interval check is skipped.
        if (showRateDateMillis == 0) {

        } else {
            long nowTime = Calendar.getInstance().getTimeInMillis();
            // For the default 3 days this is 259,200,000 ms. The elapsed time must be strictly
            // greater than that for the check to pass.
            long showRateCheckTime = showIntervalDays * 24 * 60 * 60 * 1000;

            if (nowTime - showRateDateMillis > showRateCheckTime) {

            } else {
                return false;
            }
        }

        // remind count check
        long remindLaterCount = prefs.getLong(AppConstants.remindLaterCountKey, 0);
        // Each Later press adds one. With the default 1000, the dialog stops once 1000 deferrals
        // are stored.
        if (remindLaterCount >= maxRemindCount)
            return false;

        return true;
    }

    /**
     * Show rate dialog at UI Thread
     *
     * @param context
     */
    public void showRateDialog(Context context) {

        if (!shouldShowRateDialog()) {
            // The listener is notified even when nothing is shown, so the caller always learns
            // that the flow has ended.
            dismiss();
            return;
        }

        AlertDialog.Builder builder;
        // The Holo light theme constructor is used only on API 11 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        builder.setTitle(context.getString(R.string.APP_RATE_DIALOG_TITLE))
                .setMessage(context.getString(R.string.APP_RATE_DIALOG_CONTENT))
                .setNegativeButton(context.getString(R.string.APP_RATE_DIALOG_NO_BUTTON),
                        new RateNoListener(this))
                .setNeutralButton(context.getString(R.string.APP_RATE_DIALOG_LATER_BUTTON),
                        new RateLaterListener(this))
                .setPositiveButton(context.getString(R.string.APP_RATE_DIALOG_YES_BUTTON),
                        new RateYesListener(this, context));

        AlertDialog ad = builder.create();
        // Back and outside taps cannot close the dialog, so the user ends the flow through one of
        // the button listeners.
        ad.setCanceledOnTouchOutside(false);
        ad.setCancelable(false);
        ad.show();

        // Resetting the launch count restarts the threshold cycle. The show date starts the
        // interval check. Both are written as soon as the dialog appears, before the user answers.
        prefs.edit().putLong(AppConstants.launchCountKey, 0).commit();
        prefs.edit().putLong(AppConstants.showRateDateKey, Calendar.getInstance().getTimeInMillis()).commit();
    }

    /**
     * Disable rate dialog
     */
    final void disableRateDialog() {
        // Sets the permanent opt-out that shouldShowRateDialog tests first, then ends the flow.
        prefs.edit().putBoolean(AppConstants.dontShowRateDialogKey, true).commit();
        dismiss();
    }

    /**
     * Open google play store and give some scores.
     *
     * @param context
     */
    void openStore(Context context) {

        // Tries the store app's market scheme first. If no activity handles it, the web store page
        // is tried. If that fails too, the error is only logged.
        String urlStr = "market://details?id=" + context.getPackageName();
        Uri uriStr = Uri.parse(urlStr);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uriStr);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException ae) {
                BaseLog.e(ae);
            }
        }
        // The opt-out is stored whether or not a store page actually opened.
        prefs.edit().putBoolean(AppConstants.dontShowRateDialogKey, true).commit();
        dismiss();
    }

    /**
     * Remind later
     */
    final void remindLater() {
        // Adds one to the stored Later count that shouldShowRateDialog compares with
        // maxRemindCount.
        long remindLaterCount = prefs.getLong(AppConstants.remindLaterCountKey, 0);
        remindLaterCount++;

        prefs.edit().putLong(AppConstants.remindLaterCountKey, remindLaterCount).commit();
        dismiss();
    }

    /**
     * Notify the listener that the rate flow has finished
     */
    private void dismiss() {
        // Called on every path that ends the rate flow.
        dismissListener.onFinished();
    }

}
