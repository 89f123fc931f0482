/*
 * Holds the launching data for the Android client, which Gson fills from the server's
 * androidClient object, and answers questions about it at display time. Notice decides whether a
 * notice or a maintenance window is open by comparing the current time with its parsed start and
 * end times. Message picks one of four language strings for a locale. LaunchingImpl reads the
 * version fields and the notice to decide the update result. The getters return fields as parsed,
 * so any object field may be null when the server leaves it out.
 */
package com.pridalio.android.toastappbase.launching;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.pridalio.android.toastappbase.log.BaseLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The {@code BaseLaunchingInfo} class is a class that forms Launching information.
 */
public class BaseLaunchingInfo {
    /**
     * Semicolon-separated version strings; LaunchingImpl splits them on ';' and treats a current
     * version that matches any of them as a required update.
     */
    private String forcedUpdateVersions;

    private String latestVersion;

    private String updateUrl;

    private String updateUrlForChina;

    private String minimumVersion;

    /**
     * Boxed, so it stays null when the field is absent; LaunchingImpl unboxes it directly.
     */
    private Boolean isRequiredUpdate;

    /**
     * Hours that a postponed update prompt stays hidden; LaunchingImpl compares whole elapsed
     * hours against it, so 0 never hides the prompt.
     */
    private int popupDelay;

    private Notice notice;

    public String getForcedUpdateVersions() {
        return forcedUpdateVersions;
    }

    public Boolean getIsRequiredUpdate() {
        return isRequiredUpdate;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public Notice getNotice() {
        return notice;
    }

    public int getPopupDelay() {
        return popupDelay;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateUrlForChina() {
        return updateUrlForChina;
    }

    /**
     * Chooses by the default locale in a fixed order: a Japan country name wins first, then the
     * English language, then a China country name, and anything else returns the Korean text. The
     * country checks compare display names, both rendered in the default locale.
     */
    @Deprecated
    public static String getLocalizedString(Message messages) {
        String locale = Locale.getDefault().getDisplayCountry();

        if (Locale.JAPAN.getDisplayCountry().equals(locale)) {
            return messages.getJp();
        } else if (Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage())){
            return messages.getEn();
        } else if (Locale.CHINA.getDisplayCountry().equals(locale)){
            return messages.getZh();
        } else {
            return messages.getKo();
        }
    }

    @Override
    public String toString() {
        return "BaseLaunchingInfo("
                + "forcedUpdateVersions=" + getForcedUpdateVersions()
                + ", latestVersion=" + getLatestVersion()
                + ", updateUrl=" + getUpdateUrl()
                + ", updateUrlForChina=" + getUpdateUrlForChina()
                + ", minimumVersion=" + getMinimumVersion()
                + ", isRequiredUpdate=" + getIsRequiredUpdate()
                + ", popupDelay=" + getPopupDelay()
                + ", notice=" + getNotice()
                + ")";
    }

    public class Notice {
        private long noticeId;

        private Boolean isMaintaining;

        private Message message;

        private Message url;

        private String startTime;

        private String endTime;

        private int remindInterval;

        public String getEndTime() {
            return endTime;
        }

        public Boolean getIsMaintaining() {
            return isMaintaining;
        }

        /**
         * Returns an empty string rather than null when the message object is absent; a present
         * message can still yield null if its chosen language is missing.
         */
        public String getLocalizedMessage(Context context) {
            return message == null ? "" : message.getMessage(context);
        }

        public String getLocalizedUrl(Context context) {
            return url == null ? "" : url.getMessage(context);
        }

        public Message getMessage() {
            return message;
        }

        public long getNoticeId() {
            return noticeId;
        }

        public int getRemindInterval() {
            return remindInterval;
        }

        public String getStartTime() {
            return startTime;
        }

        public Message getUrl() {
            return url;
        }

        /**
         * A notice counts only while its time window is open; no other field is checked.
         */
        public boolean hasNotice() {
            return isInTime();
        }

        /**
         * Needs both the server flag set to true and an open window, so a null flag or a lapsed
         * window reads as not maintaining.
         */
        public boolean isMaintaining() {
            return Boolean.TRUE.equals(isMaintaining) && isInTime();
        }

        /**
         * Both bounds are exclusive: now must be strictly after the start and strictly before the
         * end. An empty start returns false at once. An unparseable start or end makes convert
         * return null, and the exception that follows is caught here, logged and reported as
         * false.
         */
        private boolean isInTime() {
            try {
                if (TextUtils.isEmpty(startTime)) return false;

                Calendar fromCalendar = convert(startTime);
                Calendar endCalendar = convert(endTime);
                Calendar currentCalendar = Calendar.getInstance();

                boolean isAfterStartTime = fromCalendar.getTimeInMillis() < currentCalendar.getTimeInMillis();
                boolean isBeforeEndTime = currentCalendar.getTimeInMillis() < endCalendar.getTimeInMillis();

                return isAfterStartTime && isBeforeEndTime;
            } catch (Exception e) {
                BaseLog.e(e.toString());
            }

            return false;
        }

        private Calendar convert(String time) {
            // The pattern takes the date, a literal T, the time, then a general time-zone
            // designator; the formatter uses the device's default locale.
            String format = "yyyy-MM-dd'T'HH:mm:ssz";
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            Calendar calendar = Calendar.getInstance();

            try {
                // A null time also makes parse throw, so it lands in the same catch and returns
                // null.
                calendar.setTimeInMillis(dateFormat.parse(time).getTime());
            } catch (Exception e) {
                BaseLog.w(e);
                return null;
            }

            return calendar;
        }

        @Override
        public String toString() {
            return "BaseLaunchingInfo.Notice("
                    + "noticeId=" + getNoticeId()
                    + ", isMaintaining=" + getIsMaintaining()
                    + ", message=" + getMessage()
                    + ", url=" + getUrl()
                    + ", startTime=" + getStartTime()
                    + ", endTime=" + getEndTime()
                    + ", remindInterval=" + getRemindInterval()
                    + ")";
        }
    }

    public class Message {
        private String ko;

        private String en;

        private String jp;

        private String zh;

        /**
         * On API 24 and up this takes the first entry of the configuration's locale list and
         * returns null for an empty list. Older versions read the single locale field. A null
         * context also gives null.
         */
        private Locale getLocale(Context context) {
            if (context == null) return null;

            int currentApiVersion = Build.VERSION.SDK_INT;

            Configuration configuration = context.getResources().getConfiguration();

            if (currentApiVersion >= Build.VERSION_CODES.N) {
                LocaleList locales = configuration.getLocales();

                if (locales != null && !locales.isEmpty()) {
                    return locales.get(0);
                }
            } else {
                return configuration.locale;
            }

            return null;
        }

        public String getEn() {
            return en;
        }

        public String getJp() {
            return jp;
        }

        public String getKo() {
            return ko;
        }

        /**
         * Matches on the language only, so a regional variant such as Taiwan Chinese still returns
         * the zh text. No locale or an unlisted language falls back to English.
         */
        public String getMessage(Context context) {
            Locale locale = getLocale(context);

            if (locale != null) {
                String language = locale.getLanguage();

                if (language.equals(Locale.KOREA.getLanguage())) {
                    return getKo();
                } else if (language.equals(Locale.ENGLISH.getLanguage())) {
                    return getEn();
                } else if (language.equals(Locale.JAPAN.getLanguage())) {
                    return getJp();
                } else if (language.equals(Locale.CHINA.getLanguage())) {
                    return getZh();
                }
            }

            return getEn();
        }

        public String getZh() {
            return zh;
        }

        @Override
        public String toString() {
            return "BaseLaunchingInfo.Message("
                    + "ko=" + getKo()
                    + ", en=" + getEn()
                    + ", jp=" + getJp()
                    + ", zh=" + getZh()
                    + ")";
        }
    }
}
