/*
 * Keeps a secret encrypted under an AES/CBC key in the Android key store, with the ciphertext and
 * its IV saved in BCTokenStore, and hands the secret back after a fingerprint, biometric-prompt or
 * HMS face authentication succeeds. The constructor creates the key if it is missing and prepares
 * an encrypting cipher. encrypt() re-initialises that cipher, saves the IV and ciphertext and
 * marks the feature active; abort() clears it again. Each authenticate method passes the shared
 * cipher as a crypto object, remembers the caller's callback and, on success, calls decrypt(),
 * which rebuilds the cipher for decryption from the stored IV. The cancelled flag and the signal
 * or prompt fields are shared between cancelAuthentication() and the callbacks, so that a
 * cancellation made here is not reported as an error.
 */
package at.privatra.sdk.token.hms;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.support.api.fido.bioauthn.BioAuthnCallback;
import com.huawei.hms.support.api.fido.bioauthn.BioAuthnResult;
import com.huawei.hms.support.api.fido.bioauthn.CryptoObject;
import com.huawei.hms.support.api.fido.bioauthn.FaceManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.jetbrains.annotations.NotNull;

/**
 * Manager for the BC Token fingerprint. Takes care of initialization, authentication and encryption
 * for the fingerprint encryption.
 */
final class BCTokenFingerprintManager {
    /**
     * BiometricPrompt delivers its callbacks on this executor, so prompt results arrive one at a
     * time on a background thread rather than on the UI thread.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Context context;
    public BCTokenStore store;
    public KeyStore keyStore;
    /**
     * Replaced on every initCipher call. The authenticate methods hand the current instance to the
     * platform, and a later decrypt() or encrypt() swaps in a new one.
     */
    public Cipher cipher;
    /**
     * Set only by the fingerprint and face paths, and dropped on error, on success or on cancel,
     * so a non-null value means one of those attempts is still running.
     */
    public CancellationSignal cancellationSignal;
    public FingerprintCallback callback;
    /**
     * Reset at the start of each attempt and set by cancelAuthentication or by the prompt's
     * negative button; while true, error callbacks are not forwarded to the caller.
     */
    public boolean cancelled;
    /**
     * Non-null only while a biometric prompt started by authenticateWithPrompt is still open.
     */
    public BiometricPrompt prompt;

    /**
     * Initialize a fingerprint manager.
     *
     * @param context Context to be used.
     */
    public BCTokenFingerprintManager(Context context, BCTokenStore store) throws BCTokenFingerprintException {
        this.context = context;
        this.store = store;

        // Without any usable biometric, keyStore and cipher stay null, and the authenticate
        // methods also return early through their own isAvailable check.
        if (this.isAvailable()) {
            /*
             * Initialize key store, key and cipher for fingerprint encryption. Failures are ignored.
             */
            try {
                this.keyStore = KeyStore.getInstance("AndroidKeyStore");
                this.ensureKey();
                // If getting the key store or creating the key throws, cipher is never assigned,
                // and every authenticate method then returns without starting anything.
                this.initCipher(Cipher.ENCRYPT_MODE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decrypt the encrypted data using the authenticated fingerprint. Do not authenticate the user
     * again.
     *
     * @return The decrypted data.
     */
    public final byte[] decrypt() {
        // Stays null when the feature is off, no biometric is available, nothing is stored or
        // decryption throws; callers receive that null through onAuthenticated.
        byte[] decryptedBytes = null;
        if (this.isEnabled() && this.isAvailable()) {
            byte[] encryptedBytes = this.store.getFingerprint();
            if (encryptedBytes != null) {
                try {
                    // Builds a fresh decrypting cipher from the stored IV instead of reusing the
                    // cipher object that was handed to the authenticator.
                    this.initCipher(Cipher.DECRYPT_MODE);
                    decryptedBytes = this.cipher.doFinal(encryptedBytes);
                } catch (Exception e) {
                    Log.e("BCTokenFingerprint", "Failed to encrypt the data with the generated key." + e.getMessage());
                }
            }
        }
        return decryptedBytes;
    }

    /**
     * Check if the fingerprint encryption has been activated.
     */
    public final boolean isEnabled() {
        return this.store.isFingerprintActive();
    }

    /**
     * Check if fingerprint encryption is available.
     *
     * @return Returns true when fingerprint is available.
     */
    public final boolean isAvailable() {
        // True when the AndroidX BiometricManager reports success, or failing that when the HMS
        // FaceManager check passes. Both are queried afresh on every call, so the result can
        // change between calls.
        boolean canUseFingerprint = false;
        if (BiometricManager.from(this.context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            canUseFingerprint = true;
        } else if (new FaceManager(this.context).canAuth() == 0) {
            // 0 means face authentication can be used
            canUseFingerprint = true;
        }

        return canUseFingerprint;
    }

    /**
     * Cancel the authentication, if the user is currently prompted to use their fingerprint on the
     * device.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void cancelAuthentication() {
        // cancelled is set before cancel() so that the error callback this triggers sees the flag
        // and stays silent.
        if (this.cancellationSignal != null) {
            this.cancelled = true;
            this.cancellationSignal.cancel();
            this.cancellationSignal = null;
        }
        // Same pattern for an open prompt; both branches can run if both a signal and a prompt
        // exist.
        if (prompt != null) {
            this.cancelled = true;
            this.prompt.cancelAuthentication();
            this.prompt = null;
        }
    }

    /**
     * Authenticate the user using their fingerprint and decrypt the encrypted data.
     *
     * @param callback Callbacks for authentication result.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void authenticateWithFingerprint(final FingerprintCallback callback) {
        // This local copy is only used for the null check; the crypto object below wraps the field
        // itself.
        Cipher cipher = this.cipher;
        if (this.isEnabled() && this.isAvailable()) {
            if (cipher == null) {
                return;
            }
            // If the system service is absent, the method returns without calling the callback at
            // all.
            FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            if (fingerprintManager == null) {
                return;
            }
            // A new signal for every attempt, and cancelled is cleared so that a cancellation from
            // an earlier attempt does not hide this attempt's errors.
            this.cancellationSignal = new CancellationSignal();
            this.cancelled = false;
            this.callback = callback;

            fingerprintManager.authenticate(
                    new FingerprintManager.CryptoObject(this.cipher),
                    this.cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            // An error ends the attempt, so the signal is dropped; errors that
                            // follow a cancelAuthentication call are swallowed through the
                            // cancelled check.
                            cancellationSignal = null;
                            if (!cancelled && BCTokenFingerprintManager.this.callback != null) {
                                BCTokenFingerprintManager.this.callback.onError(new BCTokenFingerprintException(errorCode, errString.toString()));
                            }
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            // Help messages do not end the attempt; they reach the caller as
                            // onFailed with the help text.
                            final FingerprintCallback callback = BCTokenFingerprintManager.this.callback;
                            if (callback != null) {
                                callback.onFailed(helpString.toString());
                            }
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            // A finger that does not match reaches the caller as onFailed(null),
                            // which keeps it apart from help messages that carry text. The sensor
                            // stays active.
                            final FingerprintCallback callback = BCTokenFingerprintManager.this.callback;
                            if (callback != null) {
                                callback.onFailed(null);
                            }
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            // Success ends the attempt; the stored secret is decrypted here, and a
                            // decryption failure shows up as onAuthenticated(null).
                            cancellationSignal = null;
                            final FingerprintCallback callback = BCTokenFingerprintManager.this.callback;
                            if (callback != null) {
                                callback.onAuthenticated(decrypt());
                            }
                        }
                    }, null);
        }
    }

    /**
     * Authenticate the user with a biometric prompt and decrypt the encrypted data.
     *
     * @param callback Callbacks for authentication result.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void authenticateWithPrompt(final FragmentActivity context, BCBiometricPromptInfo
            promptInfo, final FingerprintCallback callback) {
        Cipher cipher = this.cipher;
        // Same gate as the other paths, since isEnabled returns exactly
        // store.isFingerprintActive().
        if (!this.store.isFingerprintActive() || !this.isAvailable()) {
            return;
        }
        if (cipher == null)
            return;

        cancelled = false;
        this.callback = callback;

        // Confirmation is switched off, so passive biometrics such as face finish without an extra
        // tap.
        BiometricPrompt.PromptInfo biometricPromptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(promptInfo.getTitle())
                .setSubtitle(promptInfo.getSubTitle())
                .setDescription(promptInfo.getDescription())
                .setNegativeButtonText(promptInfo.getNegativeButtonText())
                .setConfirmationRequired(false)
                .build();

        // The callbacks below run on the executor thread and read and clear the shared prompt
        // field.
        prompt = new BiometricPrompt(context, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Pressing the negative button is treated as a cancellation by the user: cancelled
                // is set, so no onError follows, and the prompt is closed.
                if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON && prompt != null) {
                    cancelled = true;
                    prompt.cancelAuthentication();
                }
                // Any error closes the prompt, so the reference is dropped and a later
                // cancelAuthentication does not touch a finished prompt.
                prompt = null;
                if (!cancelled && BCTokenFingerprintManager.this.callback != null) {
                    BCTokenFingerprintManager.this.callback.onError(new BCTokenFingerprintException(errorCode, errString.toString()));
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // The prompt stays open after a rejected biometric; the caller gets onFailed(null)
                // and the user may try again.
                super.onAuthenticationFailed();
                final FingerprintCallback callback = BCTokenFingerprintManager.this.callback;
                if (callback != null) {
                    callback.onFailed(null);
                }
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // The prompt closes on success; decrypt() runs on the executor thread before the
                // callback is invoked.
                prompt = null;
                final FingerprintCallback callback = BCTokenFingerprintManager.this.callback;
                if (callback != null) {
                    callback.onAuthenticated(decrypt());
                }
            }
        });

        // The same cipher that was checked above is wrapped as the crypto object for the prompt.
        prompt.authenticate(biometricPromptInfo, new BiometricPrompt.CryptoObject(this.cipher));
    }

    /**
     * Authenticate the user with face recognition and decrypt the encrypted data.
     *
     * @param callback Callbacks for authentication result.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void authenticateWithFace(final FingerprintCallback callback) {
        Cipher cipher = this.cipher;
        if (!this.isEnabled() || !this.isAvailable()) {
            return;
        }
        if (cipher == null)
            return;

        // Mirrors the fingerprint path: a new signal, cleared cancellation and the remembered
        // callback are used by the handlers below.
        this.cancellationSignal = new CancellationSignal();
        this.cancelled = false;
        this.callback = callback;

        FaceManager faceManager = new FaceManager(context);
        faceManager.auth(new CryptoObject(this.cipher), this.cancellationSignal, 0,
                new BioAuthnCallback() {
                    // Clears the signal and reports onError, unless cancelAuthentication set
                    // cancelled first.
                    public void a(int errorCode, @NotNull CharSequence errString) {
                        cancellationSignal = null;
                        if (!cancelled && BCTokenFingerprintManager.this.callback != null) {
                            BCTokenFingerprintManager.this.callback.onError(new BCTokenFingerprintException(errorCode, errString.toString()));
                        }
                    }

                    // Reports onFailed(null) and leaves the signal in place.
                    public void b() {
                        final FingerprintCallback callback = BCTokenFingerprintManager.this.callback;
                        if (callback != null) {
                            callback.onFailed(null);
                        }
                    }

                    // Forwards its text as onFailed and leaves the signal in place.
                    public void c(int helpCode, @NotNull CharSequence helpString) {
                        final FingerprintCallback callback = BCTokenFingerprintManager.this.callback;
                        if (callback != null) {
                            callback.onFailed(helpString.toString());
                        }
                    }

                    // Clears the signal and passes the result of decrypt(), which may be null, to
                    // onAuthenticated.
                    public void d(@NotNull BioAuthnResult result) {
                        cancellationSignal = null;
                        final FingerprintCallback callback = BCTokenFingerprintManager.this.callback;
                        if (callback != null) {
                            callback.onAuthenticated(decrypt());
                        }
                    }
                }, null);
    }

    /**
     * Initialize the cipher for fingerprint encryption.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void initCipher(int mode) {
        try {
            // The transformation AES/CBC/PKCS7 must match the block mode and padding the key was
            // generated with in ensureKey, or init is rejected by the key store.
            this.cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        try {
            this.keyStore.load(null);
            // Same alias as in ensureKey, with no password; a missing key yields null here.
            SecretKey key = (SecretKey) keyStore.getKey("at.privatra.sdk.token.BC_TOKEN_FINGERPRINT", null);
            if (mode == Cipher.DECRYPT_MODE) {
                // Decryption needs the IV that encrypt() saved; in encrypt mode no IV is passed,
                // so the cipher picks one and encrypt() reads it back through getIV().
                byte[] iv = this.store.getFingerprintIv();
                this.cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            } else {
                this.cipher.init(Cipher.ENCRYPT_MODE, key);
            }
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            // A key invalidated by the key store returns quietly without initialising the new
            // cipher. Every other failure becomes an unchecked exception.
            if (e instanceof KeyPermanentlyInvalidatedException) {
                return;
            }

            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Generate a new key for fingerprint encryption if none exists yet.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void ensureKey() {
        try {
            // The key is generated only when the alias is absent, so constructing the manager
            // again reuses the existing key and earlier ciphertext stays decryptable.
            keyStore.load(null);
            if (keyStore.getKey("at.privatra.sdk.token.BC_TOKEN_FINGERPRINT", null) == null) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // The key is created for both encrypt and decrypt, limited to CBC with PKCS7 to
                // match initCipher, and its use is not tied to user authentication.
                keyGenerator.init(new KeyGenParameterSpec.Builder("at.privatra.sdk.token.BC_TOKEN_FINGERPRINT",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(false)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                keyGenerator.generateKey();
            }
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchProviderException
                | CertificateException | IOException | KeyStoreException | UnrecoverableKeyException e) {
            // Checked key-store failures become unchecked here; the constructor catches and
            // ignores them.
            throw new RuntimeException(e);
        }
    }

    /**
     * Encrypt the given data with the generated key.
     *
     * @param data Data to be encrypted.
     */
    public final void encrypt(byte[] data) {
        // Only availability is checked, not isEnabled, because a successful call here is what
        // turns the feature on.
        if (this.isAvailable()) {
            byte[] encryptedBytes = null;
            try {
                this.initCipher(Cipher.ENCRYPT_MODE);
                // The IV chosen by init is saved before doFinal so that decrypt() can later
                // rebuild the same CBC state.
                this.store.setFingerprintIv(this.cipher.getIV());

                encryptedBytes = this.cipher.doFinal(data);
            } catch (Exception e) {
                Log.e("BCTokenFingerprint", "Failed to encrypt the data with the generated key." + e.getMessage());
            }
            // The feature is activated only after both the IV and the ciphertext are stored; on
            // any failure, abort() clears the stored data.
            if (encryptedBytes != null) {
                this.store.setFingerprint(encryptedBytes);
                this.store.activateFingerprint();
            } else {
                this.abort();
            }
        }
    }

    /**
     * Abort the encryption procedure.
     */
    public final void abort() {
        // Any running attempt is cancelled first, so its callbacks see cancelled and do not report
        // errors, and then the stored fingerprint data is cleared.
        this.cancelAuthentication();
        this.store.clearFingerprint();
    }

    /**
     * Fingerprint callback methods to process different authentication states.
     */
    public interface FingerprintCallback {
        /**
         * Receives the result of decrypt(), which is null if nothing could be decrypted.
         */
        void onAuthenticated(byte[] decryptedBytes);

        /**
         * Called for errors that end an attempt, unless the attempt was cancelled through this
         * manager or the prompt's negative button.
         */
        void onError(BCTokenFingerprintException e);

        /**
         * Called while an attempt continues: null for a rejected biometric, or the help text for
         * hints.
         */
        void onFailed(String message);
    }

}
