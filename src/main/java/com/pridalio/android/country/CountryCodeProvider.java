/*
 * Derives an upper-case country code from the telephony service, preferring the SIM's country over
 * the network's.
 */
package com.pridalio.android.country;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class CountryCodeProvider {

    private CountryCodeProvider() {
    }

    /**
     * The SIM's country, else the network's, upper case; null without either.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }
        String country = manager.getSimCountryIso();
        // An empty or null SIM value falls back to the network's country.
        if (TextUtils.isEmpty(country)) {
            country = manager.getNetworkCountryIso();
        }
        // Locale.US keeps upper-casing independent of the device locale; e.g. kr becomes KR.
        return TextUtils.isEmpty(country) ? null : country.toUpperCase(Locale.US);
    }
}
