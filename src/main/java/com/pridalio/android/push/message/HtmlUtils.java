package com.pridalio.android.push.message;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

public class HtmlUtils {
    /**
     * Parse the given HTML
     *
     * @param source HTML string to parse
     * @return a styled text containing formatting from the HTML
     */
    public static CharSequence parseHtml(String source) {
        // Null and empty input are returned as they are, without parsing.
        if (TextUtils.isEmpty(source)) {
            return source;
        }

        // From API 24 fromHtml needs a mode; legacy mode gives the same result as the one-argument
        // call used on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }

        return Html.fromHtml(source);
    }
}
