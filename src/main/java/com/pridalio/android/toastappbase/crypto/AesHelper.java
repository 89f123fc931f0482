/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, using a raw key byte
 * array and one shared IV. The string methods turn text into UTF-8 bytes and wrap the key with
 * toAesKey. They then call the byte-level aesEncrypt or aesDecrypt and pass the result through
 * Base64 without line breaks, so decrypt accepts exactly what encrypt returns for the same key.
 * Checked cipher exceptions reach the caller as GeneralSecurityException subclasses.
 */
package com.pridalio.android.toastappbase.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AesHelper
{
    private static void logError(final String message)
    {
    }

    /**
     * Both encrypt and decrypt use this array, and it is not stored with the output, so decryption
     * only succeeds when the same array is passed on both sides.
     */
    private static final byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private static SecretKeySpec toAesKey(final byte[] key)
    {
        // SecretKeySpec does not check the length here; a key that is not 16, 24 or 32 bytes is
        // rejected later by Cipher.init with InvalidKeyException.
        return new SecretKeySpec(key, "AES");
    }

    public static String encrypt(final byte[] key, final String string) throws GeneralSecurityException
    {
        try
        {
            // PKCS7 pads up to the next 16-byte block, so 5 UTF-8 bytes become 16 bytes of
            // ciphertext and 24 Base64 characters, and 16 input bytes become 32.
            return Base64.encodeToString(aesEncrypt(toAesKey(key), iv, string.getBytes("UTF-8")), Base64.NO_WRAP);
        }
        catch (UnsupportedEncodingException e)
        {
            //This will never throw, but if it does, rethrow it
            logError("UnsupportedEncodingException: " + e);
            throw new GeneralSecurityException(e);
        }
    }

    public static byte[] aesEncrypt(SecretKeySpec aesKey, byte[] iv, byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
        c.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
        return c.doFinal(data);
    }

    public static String decrypt(final byte[] key, final String string) throws GeneralSecurityException
    {
        try
        {
            SecretKeySpec skeyspec = toAesKey(key);
            byte[] encryptedData = Base64.decode(string, Base64.NO_WRAP);
            byte[] decryptedData = aesDecrypt(skeyspec, iv, encryptedData);
            return new String(decryptedData, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            //This will never throw, but if it does, rethrow it
            logError("UnsupportedEncodingException: " + e);
            throw new GeneralSecurityException(e);
        }
    }

    public static byte[] aesDecrypt(SecretKeySpec aesKey, byte[] iv, byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
        c.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(iv));
        return c.doFinal(data);
    }

}
