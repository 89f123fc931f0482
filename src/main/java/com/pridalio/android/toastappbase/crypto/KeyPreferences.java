/*
 * Stores wrapped key blobs as Base64 strings in one private preferences file, keyed by entry name;
 * loadKey returns null for an absent entry.
 */
package com.pridalio.android.toastappbase.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

class KeyPreferences
{
    public static void saveKey(Context context, byte[] keyInfo, final String key)
    {
        // apply writes to disk in the background but updates the in-memory map at once, so a
        // loadKey that follows sees the value.
        getPreferences(context)
                .edit()
                .putString(key, encodeKey(keyInfo))
                .apply();
    }

    public static byte[] loadKey(Context context, final String key)
    {
        String encodedKey = getPreferences(context).getString(key, null);
        return encodedKey != null ? decodeKey(encodedKey) : null;
    }

    private static String encodeKey(byte[] keyInfo)
    {
        return keyInfo == null ? null : Base64.encodeToString(keyInfo, Base64.NO_WRAP);
    }

    private static byte[] decodeKey(String keyInfo)
    {
        // DEFAULT decoding also accepts the NO_WRAP text written by encodeKey.
        return keyInfo == null ? null : Base64.decode(keyInfo, Base64.DEFAULT);
    }

    private static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences("secure_key", Context.MODE_PRIVATE);
    }

    public static void clearKeys(Context context)
    {
        // Removes every entry in the file, both wrapped keys included.
        getPreferences(context).edit().clear().apply();
    }
}
