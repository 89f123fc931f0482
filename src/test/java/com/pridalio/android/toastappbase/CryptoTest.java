/*
 * Checks a round trip through the crypto helper: encrypting changes the text and decrypting brings
 * back the original.
 */
package com.pridalio.android.toastappbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.pridalio.android.toastappbase.crypto.BaseCrypto;
import com.pridalio.android.toastappbase.crypto.Crypto;

import com.veltetor.student.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.security.Security;

public class CryptoTest extends AppTest {

    @Test
    public void encryptedTextDecryptsToTheOriginal() throws Exception {
        // Registers the in-memory key store so that key generation and lookup under the
        // AndroidKeyStore name work on the JVM; this must happen before init.
        Security.addProvider(new FakeAndroidKeyStore());
        BaseCrypto.init(RuntimeEnvironment.getApplication());
        Crypto crypto = BaseCrypto.get();

        String secret = crypto.encrypt("student code 1234");
        assertNotEquals("student code 1234", secret);
        assertEquals("student code 1234", crypto.decrypt(secret));
    }
}
