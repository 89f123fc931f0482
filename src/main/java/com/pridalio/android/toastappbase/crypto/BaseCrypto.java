/*
 * Keeps one lazily built KeyManager and Crypto for the whole process; init must supply the context
 * before the first get, because both objects read preferences through it.
 */
package com.pridalio.android.toastappbase.crypto;

import android.content.Context;

import java.security.GeneralSecurityException;

public class BaseCrypto {

    private static Context context;

    private static Crypto crypto;
    private static KeyManager keyManager;

    private BaseCrypto() {}

    public static void init(Context context) {
        BaseCrypto.context = context;
    }

    public static Crypto get() throws GeneralSecurityException {

        if(keyManager == null) {
            keyManager = new KeyManager(context);
        }

        if(crypto == null) {
            crypto = new CryptoImpl(context, keyManager);
        }
        return crypto;
    }

    public static byte[] getEncryptionKeyForRealm() throws GeneralSecurityException {
        // Returns an empty array until get has created the KeyManager; after that, each call
        // decrypts the stored realm key again.
        return keyManager != null ? keyManager.getRealmKey() : new byte[0];
    }
}
