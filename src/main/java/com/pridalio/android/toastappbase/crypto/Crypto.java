package com.pridalio.android.toastappbase.crypto;

/**
 * Encrypts and decrypts app text; either gives null when it fails.
 */
public interface Crypto {
    String encrypt(String string);

    String decrypt(String string);
}
