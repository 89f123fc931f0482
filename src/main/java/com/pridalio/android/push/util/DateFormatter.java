/*
 * Formats a Date as an ISO-8601 timestamp in UTC with milliseconds and a literal Z suffix.
 */
package com.pridalio.android.push.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * ISO-8601 in UTC, e.g. "2026-12-16T09:30:00.000Z".
     */
    public static String format(Date date) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The Z is literal text, so the zone must be UTC for the suffix to be true.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
