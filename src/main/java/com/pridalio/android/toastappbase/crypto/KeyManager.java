/*
 * Creates random key material, wraps it with an AES key and keeps the wrapped bytes in
 * KeyPreferences under two entry names. On API 23 and later the wrapping key lives in the Android
 * Keystore under one alias; on older devices getSecretKey derives it on each call from the app's
 * first install time and a device identifier. encryptAndStore and decryptData share one blob
 * layout that is 32 bytes longer than IV plus ciphertext: a big-endian 4-byte IV length, the IV,
 * the ciphertext, then zero bytes. On keystore devices createKeyStoreKey must run before the first
 * wrap, which CryptoImpl arranges.
 */
package com.pridalio.android.toastappbase.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class KeyManager
{
    private final Context context;

    private static void logError(final String message)
    {
    }

    public KeyManager(Context context)
    {
        this.context = context;
    }

    /**
     * Lengths in bytes; the 16-byte key is what AesHelper later uses as an AES-128 key.
     */
    private static final int RANDOM_BYTES_LENGTH_REALM_KEY = 64;
    private static final int RANDOM_BYTES_LENGTH_KEY = 16;

    private static final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    public boolean hasEncryptionKey() throws GeneralSecurityException
    {
        if (!supportsKeyStore())
        {
            // Older devices derive their key on demand, so nothing can be missing and the key
            // counts as present.
            return true;
        }

        try
        {
            final KeyStore keyStore = getKeyStore();
            return keyStore != null && keyStore.containsAlias("cipher_key");
        }
        catch (KeyStoreException e)
        {
            logError("containsEncryptionKey> KeyStoreException " + e);
            throw new GeneralSecurityException(e);
        }
    }

    public byte[] newRealmKeyBytes()
    {
        return randomBytes(RANDOM_BYTES_LENGTH_REALM_KEY);
    }

    public byte[] newKeyBytes()
    {
        return randomBytes(RANDOM_BYTES_LENGTH_KEY);
    }

    public byte[] randomBytes(final int number)
    {
        final byte[] bytes = new byte[number];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    public boolean supportsKeyStore()
    {
        // 버전별 KeyStore 지원 확인
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void createKeyStoreKey() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            NoSuchProviderException
    {
        if (!supportsKeyStore())
        {
            return;
        }
        // Block mode and padding must match the transformation used in encryptAndStore and
        // decryptData, or the keystore refuses to init a cipher with this key.
        final KeyGenerator keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        final KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                "cipher_key",
                KeyProperties.PURPOSE_ENCRYPT |
                        KeyProperties.PURPOSE_DECRYPT
        ).setBlockModes(
                KeyProperties.BLOCK_MODE_CBC
        ).setEncryptionPaddings(
                KeyProperties.ENCRYPTION_PADDING_PKCS7
        ).build();
        keyGenerator.init(spec);
        keyGenerator.generateKey();
    }

    public byte[] encryptRealmKey(final byte[] keyInfo) throws GeneralSecurityException
    {
        return encryptAndStore(keyInfo, "iv_and_encrypted_realm_key");
    }

    public byte[] encryptKey(final byte[] keyInfo) throws GeneralSecurityException
    {
        return encryptAndStore(keyInfo, "iv_and_encrypted_key");
    }

    private SecretKey getSecretKey() throws GeneralSecurityException
    {
        try
        {
            final SecretKey secretKey;
            if (supportsKeyStore())
            {
                final KeyStore keyStore = getKeyStore();
                // getKey returns null when the alias does not exist.
                secretKey = keyStore == null ? null : (SecretKey) keyStore.getKey("cipher_key", null);
            }
            else
            {
                byte[] serial = getDeviceSerial(context).getBytes("UTF-8");
                long installTime = getInstallTime(context);
                // Fixed 32-byte buffer: 8 bytes of install time, then the identifier bytes, with
                // any remainder left zero; for example a 16-byte identifier fills bytes 8 to 23.
                // An identifier longer than 24 bytes overflows the buffer and put throws
                // BufferOverflowException.
                ByteBuffer buffer = ByteBuffer.allocate(32);
                buffer.putLong(installTime);
                buffer.put(serial);
                secretKey = new SecretKeySpec(buffer.array(), KeyProperties.KEY_ALGORITHM_AES);
            }
            return secretKey;
        }
        catch (UnsupportedEncodingException e)
        {
            logError("getSecretKey> UnsupportedEncodingException: " + e);
            throw new GeneralSecurityException(e);
        }
    }

    private byte[] encryptAndStore(final byte[] inputBytes, String prefKey)
            throws GeneralSecurityException
    {
        final Cipher cipher = Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/" +
                        KeyProperties.BLOCK_MODE_CBC + "/" +
                        KeyProperties.ENCRYPTION_PADDING_PKCS7
        );

        final SecretKey key = getSecretKey();
        // No IV is passed, so the provider generates a random one, as keystore keys require by
        // default, and getIV below returns it for storage.
        cipher.init(Cipher.ENCRYPT_MODE, key);

        final byte[] encryptedBytes = cipher.doFinal(inputBytes);
        final byte[] iv = cipher.getIV();

        // 32 extra bytes: the 4-byte IV length comes first, the rest stays zero at the end
        final byte[] bytes = new byte[iv.length + 32 + encryptedBytes.length];

        // For the 16-byte key with a 16-byte IV the ciphertext is 32 bytes, giving an 80-byte
        // blob: 4 length bytes, 16 IV, 32 ciphertext, 28 zeros; the 64-byte realm key gives 128
        // bytes.
        final ByteBuffer dest = ByteBuffer.wrap(bytes);

        dest.order(byteOrder);
        dest.putInt(iv.length);
        dest.put(iv);
        dest.put(encryptedBytes);
        KeyPreferences.saveKey(context, bytes, prefKey);
        return bytes;
    }

    public byte[] decryptData(final byte[] input) throws GeneralSecurityException
    {
        final Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);

        final ByteBuffer src = ByteBuffer.wrap(input);
        src.order(byteOrder);

        final int ivLength = src.getInt();
        final byte[] iv = new byte[ivLength];
        // Subtracting 32 removes the length field and the trailing zeros, so exactly the
        // ciphertext is read; a blob shorter than its header gives a negative size and
        // NegativeArraySizeException.
        final byte[] encrypted = new byte[input.length - 32 - ivLength];
        src.get(iv);
        src.get(encrypted);

        final SecretKey key = getSecretKey();
        // Decryption cannot choose its own IV, so the one read from the blob is supplied.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        return cipher.doFinal(encrypted);
    }

    public byte[] loadEncryptedRealmKey()
    {
        return KeyPreferences.loadKey(context, "iv_and_encrypted_realm_key");
    }

    public byte[] getRealmKey() throws GeneralSecurityException
    {
        byte[] encrypted = loadEncryptedRealmKey();
        // With no stored realm key, decryptData receives null and ByteBuffer.wrap throws
        // NullPointerException; getDecryptedKey below returns null instead.
        return decryptData(encrypted);
    }

    public byte[] loadEncryptedKey()
    {
        return KeyPreferences.loadKey(context, "iv_and_encrypted_key");
    }

    public byte[] getDecryptedKey() throws GeneralSecurityException
    {
        byte[] encrypted = loadEncryptedKey();
        // Null means nothing is stored yet; CryptoImpl's encrypt and decrypt then return null.
        return encrypted == null ? null : decryptData(encrypted);
    }

    private KeyStore getKeyStore() throws GeneralSecurityException
    {
        if (!supportsKeyStore())
        {
            return null;
        }
        try
        {
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // An AndroidKeyStore instance must be loaded, with no stream, before aliases or keys
            // can be queried.
            keyStore.load(null);
            return keyStore;
        }
        catch (IOException e)
        {
            logError("prepareKeyStore> IOException: " + e);
            throw new GeneralSecurityException(e);
        }
    }

    public static String getDeviceSerial(Context context)
    {
        try
        {
            // Read by reflection; an empty value or any exception falls back to the secure
            // ANDROID_ID setting.
            String serial = (String) Build.class.getField("SERIAL").get(null);
            if (TextUtils.isEmpty(serial))
            {
                return Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            else
            {
                return serial;
            }
        }
        catch (Exception e)
        {
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }

    public static long getInstallTime(Context context)
    {
        PackageManager pm = context.getPackageManager();
        try
        {
            PackageInfo p = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Milliseconds of the first install; updates do not change it, so the derived key
            // stays the same.
            return p.firstInstallTime;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // -1 when the package is not found; getSecretKey still writes it into the derived key.
        return -1;
    }

}
