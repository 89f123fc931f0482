/*
 * Static helpers for building notifications: PendingIntent flags and request codes, lookups in the
 * package and its resources, opening a link, and mapping result codes. The only state is the flag
 * constant, computed once at class load from the running SDK level.
 */
package com.pridalio.android.push.notification.image;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.pridalio.android.push.PushLog;
import com.pridalio.android.util.StringUtils;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public final class NotificationUtils {

    private static final String TAG = NotificationUtils.class.getSimpleName();

    /**
     * Flags for the SDK's PendingIntents that nothing fills in: Android 12 refuses one without a
     * mutability flag, so they are immutable wherever the flag exists.
     */
    public static final int UPDATE_IMMUTABLE_FLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;

    private NotificationUtils() {
    }

    public static int generateRequestCode() {
        Random random = new SecureRandom();
        // Clearing the sign bit keeps the code in 0 to 2147483647, e.g. -1 becomes 2147483647. A
        // random code per call gives a PendingIntent distinct from earlier ones instead of
        // updating them.
        return random.nextInt() & 0x7FFFFFFF;
    }

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo.loadLabel(context.getPackageManager()).toString();
    }

    public static int getDefaultSmallIcon(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An icon id of 0 means none was set; that case and any lookup failure both return 0.
            if (applicationInfo.icon > 0) {
                return applicationInfo.icon;
            }
        } catch (Exception e) {
            PushLog.logError(TAG, "getDefaultSmallIcon,fail to find icon(icon must be set in <application> of AndroidManifest.xml)!", e);
        }
        return 0;
    }

    public static PendingIntent getLaunchPendingIntent(Context context) {

        Intent launchIntent = new Intent(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // SINGLE_TOP with CLEAR_TOP reuses a running instance of the launch activity and removes
        // activities above it, instead of stacking a new copy.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        PendingIntent pendingLaunchIntent = PendingIntent.getActivity(context, NotificationUtils.generateRequestCode(), launchIntent, UPDATE_IMMUTABLE_FLAGS);
        return pendingLaunchIntent;
    }

    public static int getResourceId(Context context, String resourceName, String type) {
        if (TextUtils.isEmpty(resourceName)) {
            return 0;
        }
        // On Android this is "/", so a path like "res/drawable/ic_push.png" is cut to
        // "ic_push.png".
        String fileSeparator = System.getProperty("file.separator");

        if (!StringUtils.isNullOrEmpty(fileSeparator)) {
            int index = resourceName.lastIndexOf(fileSeparator);
            if (index != -1) {
                resourceName = resourceName.substring(index + 1);
            }
        }

        // Only the last extension goes, so "ic_push.png" gives "ic_push" and "a.b.png" gives
        // "a.b"; getIdentifier returns 0 when no resource has that name.
        int extIndex = resourceName.lastIndexOf(".");
        if (extIndex >= 0) {
            resourceName = resourceName.substring(0, extIndex);
        }
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());

    }

    public static boolean openLink(Context context, String link) {

        if (StringUtils.isNullOrEmpty(link)) {
            return false;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager packageManager = context.getPackageManager();

            // Broadcast receivers that take this VIEW intent win over activities. Each gets an
            // explicit broadcast by class, and true is returned even when every class fails to
            // load.
            List<ResolveInfo> resInfos = packageManager.queryBroadcastReceivers(intent, 0);
            if (resInfos.size() > 0) {
                for (ResolveInfo resInfo : resInfos) {
                    try {
                        context.sendBroadcast(intent.setClass(context, Class.forName(resInfo.activityInfo.name)).setData(Uri.parse(link)));
                    } catch (ClassNotFoundException e) {
                        // Receivers whose class can't be loaded are skipped.
                    }
                }
                return true;
            } else {

                // Activities are tried only when no receiver matched; NEW_TASK is set because the
                // context need not be an activity.
                resInfos = packageManager.queryIntentActivities(intent, 0);
                if (resInfos.size() > 0) {
                    context.startActivity(intent);
                    return true;
                } else {
                    return false;
                }

            }
        }
    }

    /**
     * Inputs -2 to 2 map to 1 to 5, that is, the input plus 3; every other input gives 4, the same
     * as input 1. For example, 0 gives 3 and 7 gives 4.
     */
    public static int mapResultCode(int resultCode) {
        int androidResultCode = 4;
        switch (resultCode) {
            case -2:
                androidResultCode = 1;
                break;
            case -1:
                androidResultCode = 2;
                break;
            case 0:
                androidResultCode = 3;
                break;
            case 1:
                androidResultCode = 4;
                break;
            case 2:
                androidResultCode = 5;
                break;
            default:
                break;
        }
        return androidResultCode;
    }
}
