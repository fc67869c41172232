/*
 * Prepares the crypto object that fingerprint authentication needs. The constructor opens the
 * Android keystore, generates an AES/CBC/PKCS7 key under the alias "sampleGallery" that needs user
 * authentication, and builds a Cipher set up to encrypt with that key. LockScreenActivity reads
 * the cipher and the FingerprintManager from package-visible fields and starts authentication
 * itself. Every failure is caught and printed rather than thrown, so either field can be null.
 */
package org.syvitro.video.player.videoplayer.LockView;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class FingerprintHelper {
    FingerprintManager fingerprintManager;
    private final Context context;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    Cipher cipher;

    /**
     * LockScreenActivity implements this, and its fingerprint callback calls onSuccess after a
     * successful match.
     */
    protected interface AuthListener {
        void onSuccess();

    }

    public FingerprintHelper(Context context) {
        this.context = context;

        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");

            // The keystore must be loaded before keys can be generated or read; for the Android
            // keystore no stream is passed.
            keyStore.load(null);
            if (Build.VERSION.SDK_INT>=23)
            {
                keyGenerator.init(new KeyGenParameterSpec.Builder("sampleGallery",
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
            }

            // This runs on every construction, so each new helper puts a fresh key under the same
            // alias.
            keyGenerator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        cipher = createCipher();
        if (Build.VERSION.SDK_INT >= 23) {
            // Set only on API 23 and above and null below it, so callers must check the SDK level
            // first.
            this.fingerprintManager = (FingerprintManager) this.context.
                    getSystemService(Context.FINGERPRINT_SERVICE);
        }
    }

    /**
     * If any step throws, the trace is printed and the cipher built so far is returned, which is
     * null when getInstance itself failed.
     */
    private Cipher createCipher() {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance((KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7));
            SecretKey key = (SecretKey) keyStore.getKey("sampleGallery", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }


}
