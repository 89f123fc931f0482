/*
 * Decides from a launching-server JSON reply whether the running app must update, may update, is
 * under maintenance or needs nothing, and whether a notice should be shown. Subclasses fetch the
 * reply and call parsePayload, which deserializes it with Gson and validates it through
 * handlePayload and validatePayload. It then either records a ParsingError or calls
 * determineResult. determineResult turns the latest, minimum, forced and current version strings
 * into comparable longs with normalizeVersion, and checks timestamps in Preferences to hold back
 * repeated popups and notices. Results are left in the launchingResult, launchingInfo and
 * launchingError fields for the subclass to report.
 */
package com.pridalio.android.toastappbase.launching;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.pridalio.android.toastappbase.httpclient.HttpException;
import com.pridalio.android.toastappbase.httpclient.HttpResponse;
import com.pridalio.android.toastappbase.preference.Preferences;

import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

/**
 * 앱 업데이트 여부를 판단하는 클래스
 */
abstract class LaunchingCheckTask extends AsyncTask<Object, Integer, HttpResponse> {

    /**
     * Normalized versions filled by normalizeVersions and read by determineResult in the same
     * call; they are null before that.
     */
    private Long latestVersion;
    private Long minimumVersion;

    private Long appVersionCode;

    /**
     * Both are assigned by subclass constructors; preferences is dereferenced by
     * wasShownWithinHours whenever a popup or notice interval is checked.
     */
    protected String appVersionName;
    protected Preferences preferences;

    /**
     * Outputs of parsePayload: launchingInfo is the androidClient section, launchingResult the
     * verdict, and launchingError the reason when there is no verdict.
     */
    protected BaseLaunchingInfo launchingInfo;
    protected BaseLaunchingResult launchingResult;
    protected BaseLaunchingError launchingError;

    protected String logTag = "Launching";

    protected final Gson gson = new Gson();

    /**
     * HTTP failures map their status code onto the matching BaseLaunchingError, fall back to
     * UnknownError, and get no message here. Other throwables become NetworkError with a prefixed
     * message when isNetworkException matches, and otherwise UnknownError with the raw message.
     */
    protected BaseLaunchingError toLaunchingError(Throwable t) {
        BaseLaunchingError error;
        if (t instanceof HttpException) {
            error = BaseLaunchingError.UnknownError;
            int statusCode = ((HttpException) t).code();
            if (statusCode == BaseLaunchingError.BadRequest.getCode()) {
                error = BaseLaunchingError.BadRequest;
            } else if (statusCode == BaseLaunchingError.Unauthorized.getCode()) {
                error = BaseLaunchingError.Unauthorized;
            } else if (statusCode == BaseLaunchingError.NotFound.getCode()) {
                error = BaseLaunchingError.NotFound;
            } else if (statusCode == BaseLaunchingError.InternalServerError.getCode()) {
                error = BaseLaunchingError.InternalServerError;
            }
        } else {
            error = BaseLaunchingError.UnknownError;
            String msg = t.getMessage();
            if (isNetworkException(t)) {
                error = BaseLaunchingError.NetworkError;
                msg = "Common Network Error : " + t.getMessage();
            }
            error.setMsg(msg);
        }
        return error;
    }

    protected LaunchingPayload<JsonObject> parsePayload(String json) {
        // launchingInfo is reset first, so a missing "androidClient" entry leaves it null instead
        // of keeping an earlier value.
        // An empty body or one that is not JSON leaves the payload null, which validatePayload
        // reports as a ParsingError.
        LaunchingPayload<JsonObject> jsonPayload = null;
        try {
            // The TypeToken keeps the JsonObject type argument, so the launching section stays a
            // raw JsonObject from which androidClient and other entries are read separately.
            jsonPayload = gson.fromJson(json, new LaunchingPayloadType2(this).getType());
        } catch (JsonParseException ignore) {
        }
        launchingInfo = null;
        if (jsonPayload != null && jsonPayload.getLaunching() != null) {
            launchingInfo = gson.fromJson(jsonPayload.getLaunching().get("androidClient"),
                    new LaunchingInfoType(this).getType());
        }
        handlePayload(jsonPayload, launchingInfo);
        return jsonPayload;
    }

    protected Long normalizeVersion(String appVersion) {
        Long normalizeVersion = -1L;
        try {
            String[] parsedVersion = appVersion.split("[.]");
            if (parsedVersion.length >= 4) {
                Long major, minor, revision;
                major = Long.valueOf(parsedVersion[0]) * 1000000000000L;
                minor = Long.valueOf(parsedVersion[1]) * 100000000L;
                revision = Long.valueOf(parsedVersion[2]) * 10000L;

                normalizeVersion = major + minor + revision;
                try {
                    Long build = Long.valueOf(parsedVersion[3]) * 1L;
                    normalizeVersion += build;
                } catch (NumberFormatException nfe) {
                    Log.w(logTag, "4th string of version string is ignored. version : " + appVersion);
                }
            } else if (parsedVersion.length == 3) {
                Long major = Long.valueOf(parsedVersion[0]) * 1000000000000L;
                Long minor = Long.valueOf(parsedVersion[1]) * 100000000L;
                Long revision = Long.valueOf(parsedVersion[2]) * 10000L;

                normalizeVersion = major + minor + revision;
            } else {
                Log.w(logTag, "Unexpected version string : " + appVersion);
            }
        } catch (Exception e) {
            Log.w(logTag, "normalizeVersion Exception : " + e.getMessage());
        }
        return normalizeVersion;
    }

    /**
     * Maintenance wins over everything; otherwise an update is considered only when the app is
     * older than latest. Example: app 1.0.0 with minimum 1.1.0 and latest 1.2.0 gives Required.
     * With minimum 1.0.0 it is Required only if 1.0.0 is in the forced list, else Recommended when
     * the update is flagged required and the popup delay has passed, else None. Returns null, with
     * launchingError set, when any version fails to normalize.
     */
    private BaseLaunchingResult determineResult(BaseLaunchingInfo launchingInfo) {
        if (!normalizeVersions(launchingInfo)) {
            return null;
        }

        boolean required = Boolean.TRUE.equals(launchingInfo.getIsRequiredUpdate());
        // Forced entries are normalized the same way, so they match appVersionCode exactly; an
        // unparsable entry becomes -1 and can never match the app version, which was already
        // checked to be non-negative.
        List<Long> forcedUpdateVersions = parseForcedUpdateVersions(launchingInfo);

        BaseLaunchingResult result;
        if (launchingInfo.getNotice() != null && launchingInfo.getNotice().isMaintaining()) {
            result = BaseLaunchingResult.Maintaining;
        } else if (appVersionCode < latestVersion) { /* 업데이트가 필요한 경우 분기 */
            if (appVersionCode < minimumVersion) {   /* 강제 업데이트 대상 조건 0 (현재버전 < 최소버전) 반드시 필요. */
                result = BaseLaunchingResult.Required;
            } else if (forcedUpdateVersions.contains(appVersionCode)) { /* 강제 업데이트 대상 조건 1 정수형으로 현행버전이 포함되어 있는 경우 */
                result = BaseLaunchingResult.Required;
            } else if (required && !isWithinInterval(launchingInfo.getLatestVersion(),
                    launchingInfo.getPopupDelay())) { /* 권장 업데이트: 최신 버전의 마지막 알림 이후 팝업 지연시간(h)이 지난 경우 */
                result = BaseLaunchingResult.Recommended;
            } else {
                result = BaseLaunchingResult.None;
            }
        } else {                   /* 업데이트가 필요하지 않은 경우 분기 */
            result = BaseLaunchingResult.None;
        }

        // The notice flag is attached to every verdict, including Maintaining and None.
        return result.setHasNotice(shouldShowNotice(launchingInfo.getNotice()));
    }

    /**
     * launchingResult is assigned only when validation passes; on failure, launchingError carries
     * the message of the first failed check.
     */
    private void handlePayload(LaunchingPayload jsonPayload, BaseLaunchingInfo launchingInfo) {
        String validation = validatePayload(jsonPayload, launchingInfo);
        if (validation != null) {
            launchingError = BaseLaunchingError.ParsingError;
            launchingError.setMsg(validation);
        } else {
            launchingResult = determineResult(launchingInfo);
        }
    }

    /**
     * Each notice id has its own preference key, so a notice with a new id is shown even if an
     * earlier one was snoozed.
     */
    private boolean isNoticeSnoozed(long noticeId, int remindIntervalHour) {
        String noticeKey = "notice_id_" + noticeId;
        return wasShownWithinHours(noticeKey, remindIntervalHour);
    }

    private boolean shouldShowNotice(BaseLaunchingInfo.Notice notice) {
        return notice != null && notice.hasNotice()
                && !isNoticeSnoozed(notice.getNoticeId(), notice.getRemindInterval());
    }

    private boolean isWithinInterval(String version, int popupDelayHour) {
        return wasShownWithinHours(version, popupDelayHour);
    }

    /**
     * Checks run in order and the first failure is returned; null means the payload is usable.
     */
    private String validatePayload(LaunchingPayload jsonPayload, BaseLaunchingInfo launchingInfo) {
        String validationMessage = null;
        if (jsonPayload == null) {
            validationMessage = "jsonPayload is null.";
        } else if (jsonPayload.getHeader() == null) {
            validationMessage = "jsonPayload.getHeader() is null.";
        } else if (!jsonPayload.getHeader().isSuccessful()) {
            validationMessage = "jsonPayload.getHeader().isSuccessful() is false.";
        } else if (jsonPayload.getLaunching() == null) {
            validationMessage = "jsonPayload.getLaunching() is null.";
        } else if (launchingInfo == null) {
            validationMessage = "jsonPayload.getLaunching() has not androidClient field.\njsonPayload : " + jsonPayload.toString();
        }
        return validationMessage;
    }

    private List<Long> parseForcedUpdateVersions(BaseLaunchingInfo launchingInfo) {
        List<Long> forcedUpdateVersions = new ArrayList<>();
        String versions = launchingInfo.getForcedUpdateVersions();
        if (versions != null) {     /* 정수형으로 현행버전 포함조건 1 파싱 forcedUpdateVersion 포함조건에 ; 로 구분되어진 버전명 지정으로 필요한만큼 추가가능. */
            String[] forced = versions.split(";");
            for (int i=0; i<forced.length; i++) {
                forcedUpdateVersions.add(normalizeVersion(forced[i]));
            }
        }
        return forcedUpdateVersions;
    }

    /**
     * The stored value is read as epoch milliseconds, and a missing or non-positive value means
     * never shown. Elapsed time is truncated to whole hours; for example, 90 minutes with a 2-hour
     * interval counts as 1 hour and is still within the interval.
     */
    private boolean wasShownWithinHours(String key, int remindIntervalHour) {
        boolean within = false;
        long previousTimestamp = preferences.getLong(key, -1);
        if (previousTimestamp > 0) {
            long elapsedTime = System.currentTimeMillis() - previousTimestamp;
            long elapsedTimeInHour = (elapsedTime / 1000 / 60 / 60);
            Log.i(logTag, "elapsedTimeInHour : " + elapsedTimeInHour);
            within = !(elapsedTimeInHour >= remindIntervalHour); // 저장된 시간이 재 알림 간격보다 작을 경우 알림을 재 표시하지 않음.
        } /* else 저장된 시간이 없으면 알림 표시. */
        return within;
    }

    /**
     * instanceof also accepts subclasses, so SocketTimeoutException, for example, already matches
     * through InterruptedIOException.
     */
    private boolean isNetworkException(Throwable t) {
        if (t instanceof BindException) {
            return true;
        }
        if (t instanceof ClosedChannelException) {
            return true;
        }
        if (t instanceof ConnectException) {
            return true;
        }
        if (t instanceof InterruptedIOException) {
            return true;
        }
        if (t instanceof NoRouteToHostException) {
            return true;
        }
        if (t instanceof PortUnreachableException) {
            return true;
        }
        if (t instanceof ProtocolException) {
            return true;
        }
        if (t instanceof SocketException) {
            return true;
        }
        if (t instanceof SocketTimeoutException) {
            return true;
        }
        if (t instanceof SSLException) {
            return true;
        }
        if (t instanceof UnknownHostException) {
            return true;
        }
        if (t instanceof UnknownServiceException) {
            return true;
        }
        return false;
    }

    /**
     * Must run before determineResult compares versions, since it fills latestVersion,
     * minimumVersion and appVersionCode; if any of them is -1, the whole check is rejected as a
     * ParsingError.
     */
    private boolean normalizeVersions(BaseLaunchingInfo launchingInfo) {
        if (launchingInfo == null) {
            launchingError = BaseLaunchingError.ParsingError;
            launchingError.setMsg("BaseLaunchingInfo.getVersion() is null.");
            return false;
        }

        latestVersion = normalizeVersion(launchingInfo.getLatestVersion());
        minimumVersion = normalizeVersion(launchingInfo.getMinimumVersion());
        appVersionCode = normalizeVersion(appVersionName);
        Log.i(logTag, "Ver1 : " + latestVersion);
        Log.i(logTag, "Ver2 : " + minimumVersion);
        Log.i(logTag, "Ver3 : " + appVersionCode);

        if (latestVersion < 0 || minimumVersion < 0 || appVersionCode < 0) {
            String errorMessage = "BaseLaunchingInfo : " + launchingInfo.toString();
            launchingError = BaseLaunchingError.ParsingError;
            launchingError.setMsg("Failed to normalize the version information." + errorMessage);
            return false;
        }
        return true;
    }
}
