/*
 * Provides string encryption with a per-install key. The constructor makes sure a wrapped key
 * exists in preferences, creating the keystore key and fresh key material when needed, and then
 * keeps the unwrapped key for AesHelper.
 */
package com.pridalio.android.toastappbase.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.security.GeneralSecurityException;

class CryptoImpl implements Crypto
{
    private final byte[] key;

    CryptoImpl(Context context, final KeyManager km) throws GeneralSecurityException
    {
        byte[] keyInfo = km.loadEncryptedKey();
        boolean hasKey = km.hasEncryptionKey();
        // On devices without keystore support hasKey is always true, so there only a missing
        // stored key starts a first run.
        boolean isFirstRun = keyInfo == null || !hasKey;

        // Stored wrapped keys cannot be unwrapped without the keystore key, so every preference
        // entry is cleared before a new keystore key is generated; strings encrypted under the old
        // key no longer decrypt.
        if (!hasKey)
        {
            KeyPreferences.clearKeys(context);
            km.createKeyStoreKey();
        }

        if (isFirstRun)
        {
            byte[] newKey = km.newKeyBytes();
            final byte[] realmKey = km.newRealmKeyBytes();
            km.encryptKey(newKey);
            km.encryptRealmKey(realmKey);
        }

        // Reads back what encryptKey just saved; apply updates the in-memory preferences at once,
        // so the new value is visible here.
        key = km.getDecryptedKey();
    }

    @Override
    public String encrypt(final String string)
    {
        // Null and empty input pass through unchanged; otherwise a null return means no key or a
        // cipher failure, which is only logged.
        if (TextUtils.isEmpty(string))
        {
            return string;
        }

        if (key == null)
        {
            logError("BaseCrypto is not initialized.");
            return null;
        }

        try
        {
            return AesHelper.encrypt(key, string);
        }
        catch (GeneralSecurityException e)
        {
            logError("encrypt GeneralSecurityException: " + e);
        }
        return null;
    }

    @Override
    public String decrypt(final String string)
    {
        if (TextUtils.isEmpty(string))
        {
            return string;
        }

        if (key == null)
        {
            logError("BaseCrypto is not initialized.");
            return null;
        }

        try
        {
            return AesHelper.decrypt(key, string);
        }
        catch (GeneralSecurityException e)
        {
            logError("decrypt GeneralSecurityException: " + e);
        }
        return null;
    }

    private void logError(final String message)
    {
        Log.e("CryptoImpl", message);
    }
}
