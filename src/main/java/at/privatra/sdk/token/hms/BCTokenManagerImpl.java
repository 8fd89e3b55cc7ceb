/*
 * Implements the token SDK facade. Initialization wires encrypted shared preferences, a keystore
 * key, a session object, an HTTPS client and a web-socket manager, and nearly every later call
 * first checks SDK state through requireState and the session. Network work runs on
 * BCBackgroundTask: handleBackground does the REST call off the caller thread, and handleResult or
 * handleError forwards the outcome to the caller's callback, which may be null. All unlock paths
 * (PIN, fingerprint, biometric prompt, face) end in unlockPinInternal, which counts failures and
 * resets the wallet once the limit is reached. As the web-socket callback, the class parks payment
 * requests and notifications in the session under their ids, and the later approve, cancel and
 * acknowledge calls take them back out.
 */
package at.privatra.sdk.token.hms;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.FragmentActivity;

import at.privatra.sdk.core.BCBackgroundTask;
import at.privatra.sdk.core.Logger;
import at.privatra.sdk.core.network.BCNetworkUtil;
import at.privatra.sdk.core.network.BCRestHttpRequestException;
import at.privatra.sdk.token.hms.libraries.com.sjl.util.Lib__Foreground;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are public and mutable, and they are read both on the caller's thread and inside
 * background tasks. Most methods dereference session, restClient, preferenceStore or
 * webSocketManager without a null check, so initializeSdk must have succeeded before they are
 * used.
 */
final class BCTokenManagerImpl implements BCTokenManager, BCTokenWebSocketManager.BCTokenWebSocketPaymentCallback {
    /**
     * Guards only the one-time part of initializeSdk (context, reset callback, foreground
     * listener, logger). The keystore, preference, session and client setup runs again on every
     * initialize call. The flag is set back to false when that setup throws.
     */
    public boolean initialized;
    public BCTokenManager.BCTokenPaymentCallback paymentCallback;
    public BCTokenManager.BCTokenLoyalityCallback loyaltyCallback;
    public BCTokenManager.BCTokenResetCallback resetCallback;
    public Context context;
    public TokenHttpsClient restClient;
    /**
     * Holds SDK state, token data, pending payment requests and notifications, cached URLs and
     * flags, and the card crypto store. A new instance replaces it on each initialize call, and
     * the foreground listener reads whatever instance is current when the app goes to the
     * background.
     */
    public TokenState2 session;
    /**
     * Key store wrapper for the HTTPS client certificate. It starts on the EC alias if one exists,
     * otherwise on the older alias, and migrateCertificate swaps it for an EC store after a
     * successful rotation.
     */
    public KeyStoreKeys certStore;
    public TokenSharedPreferencesManager preferenceStore;
    public BCTokenManager.Environment environment;
    public BCTokenWebSocketManager webSocketManager;
    /**
     * Passed to the preference store on initialize and to the PRNG that makes the new salt in
     * changePin.
     */
    public BCRandomMode randomMode;

    /**
     * Leaves every field at its default. Nothing except setters and setLanguages is usable until
     * one of the initialize methods has completed.
     */
    public BCTokenManagerImpl() {}

    /**
     * Initializes the sdk.
     *
     * @param context  Application context. This method stores the context internally to access resources and obtain pointers for
     *                 encryption and access to the certificate store of the operating system.
     * @param env      This variable is used to specify what environment to build this sdk. Please refer to Environment enum for
     *                 details.
     * @param callback This variable stores a callback for receiving / handling wipe information to trigger a user reset.
     * @throws BCTokenException is thrown if initialization of storage, or network, or crypto component fails.
     */
    public final void initialize(Context context, BCTokenManager.Environment env, @NonNull BCTokenManager.BCTokenResetCallback callback, BCDomain domain) throws BCTokenException {
        // Uses the caller's domain, no account id and URANDOM random mode.
        initializeSdk(context, env, callback, domain, null, BCRandomMode.URANDOM);
    }

    public final void initializeWithAccount(Context context, Environment env, @NonNull BCTokenResetCallback callback,
                                      BCDomain domain, String accountId) throws BCTokenException {
        // Same as initialize, but forwards an account id to both the HTTPS client and the
        // web-socket manager.
        initializeSdk(context, env, callback, domain, accountId, BCRandomMode.URANDOM);
    }

    public final void initializeWithRandomMode(Context context, Environment env, @NonNull BCTokenResetCallback callback,
                                               BCRandomMode randomMode) throws BCTokenException {
        // Fixes the domain to BCDomain.BCE and takes the random mode from the caller instead of
        // using URANDOM.
        initializeSdk(context, env, callback, BCDomain.BCE, null, randomMode);
    }

    /**
     * Initializes the sdk.
     *
     * @param context  Application context. This method stores the context internally to access resources and obtain pointers for
     *                 encryption and access to the certificate store of the operating system.
     * @param env      This variable is used to specify what environment to build this sdk. Please refer to Environment enum for
     *                 details.
     * @param callback This variable stores a callback for receiving / handling wipe information to trigger a user reset.
     * @throws BCTokenException is thrown if initialization of storage, or network, or crypto component fails.
     */
    public final void initializeSdk(Context context, BCTokenManager.Environment env, @NonNull BCTokenManager.BCTokenResetCallback callback, BCDomain domain, String accountId, BCRandomMode randomMode) throws BCTokenException {
        // The @NonNull annotation is not enforced at runtime, so a null callback is rejected here,
        // before any field is touched.
        if (callback == null) {
            throw new BCTokenException("Passing 'null' argument to parameter annotated as @NonNull.");
        }

        // These two fields are overwritten on every call, even when the one-time block below is
        // skipped.
        environment = env;
        this.randomMode = randomMode;

        // Runs only for the first successful call. On later calls the stored context and
        // resetCallback keep their first values: a different callback passed here is ignored
        // unless setResetCallback is used. The keystore and client setup below still uses the
        // context parameter.
        if (!initialized) {
            initialized = true;
            this.context = context;
            resetCallback = callback;

            try {
                // Lib__Foreground.get may throw IllegalStateException. That is caught below and
                // only logged, and the SDK then runs without auto-lock on background.
                Lib__Foreground foreground = Lib__Foreground.get(context);
                foreground.addListener(new Lib__Foreground.Listener() {
                    @Override
                    public void onBecameForeground() {
                    }

                    @Override
                    public void onBecameBackground() {
                        // Every state except SDK_NEW is locked when the app goes to the
                        // background. lock() disconnects the web socket, cancels any biometric
                        // prompt and wipes the session. A failure is only logged.
                        if (session.getSdkState() != BCSdkState.SDK_NEW) {
                            try {
                                lock();
                                BCLog.e("BCTokenManager", "Successfully locked token sdk when app goes to background.");
                            } catch (BCTokenException e) {
                                BCLog.e("BCTokenManager", "Failed to lock token sdk when app goes to background.");
                            }
                        }
                    }
                });
            } catch (IllegalStateException e) {
                BCLog.e("BCTokenManager", "Failed start foreground/background manager - cannot obtain the application context.");
            }

            // The logger level comes from the environment and is installed once, on the first
            // initialize.
            Logger logger = new Logger();
            logger.setLogLevel(env.getLogLevel());

            BCLog.setLogger(logger);
        }

        // Recorded inside the try block but acted on only after setup has succeeded, so the reset
        // callback never fires for a failed initialize.
        boolean keystoreCryptoMismatch = false;

        try {
            SharedPreferences preferences = context.getSharedPreferences("at.privatra.sdk.token.BCTokenSharedPreferences", Context.MODE_PRIVATE);

            KeyStoreKeys cryptoKeys = null;

            // Preferences exist but the crypto key alias does not, so they cannot belong to the
            // key created on the next line. They are cleared first, and onResetInvalidKeystore is
            // raised at the end.
            if (!KeyStoreKeys.hasAlias("at.privatra.sdk.token.BC_TOKEN_CRYPTO") && preferences.getAll().size() > 0) {
                keystoreCryptoMismatch = true;
                preferences.edit().clear().apply();
            }

            // Opens the crypto key under the same alias that the mismatch check above tests. The
            // preference store below is built on it.
            cryptoKeys = new KeyStoreKeys(context, "at.privatra.sdk.token.BC_TOKEN_CRYPTO", false);

            preferenceStore = TokenSharedPreferencesManager.getInstance(
                    context,
                    cryptoKeys,
                    randomMode);

            session = new TokenState2(this.context, preferenceStore);

            // The device id is read from, or first created in, the preference store that was just
            // built. The client is also given the session.
            restClient = new TokenHttpsClient(context, env, accountId, domain, preferenceStore.getOrCreateDeviceId(), session);

            // Prefers the EC alias when the keystore holds it, otherwise uses the older alias.
            // migrateCertificate creates the EC entry later and deletes it again if migration
            // fails, so this choice follows the last migration outcome.
            String alias = KeyStoreKeys.hasAlias("at.privatra.sdk.token.BC_TOKEN_HTTPS_EC") ? "at.privatra.sdk.token.BC_TOKEN_HTTPS_EC" : "at.privatra.sdk.token.BC_TOKEN_HTTPS";
            certStore = new KeyStoreKeys(context, alias, true);
            // The server CA certificates are installed from the app's raw resources on every
            // initialize, before either client is told which client-certificate alias to use.
            KeyStoreKeys.installServerCertificates(this.context.getResources().openRawResource(R.raw.privatra_root_ca_cert), this.context.getResources().openRawResource(R.raw.privatra_intermediate_ca_cert));

            // The REST client and the web socket are given the same alias so both present the same
            // client certificate. The web socket also gets the X-SIGNED alias, which
            // clearLocalData deletes on reset.
            restClient.setCertificateSpec(alias);
            webSocketManager = BCTokenWebSocketManager.Builder.create(context, env, accountId, domain, session, this);
            webSocketManager.setClientCertificateSpec("at.privatra.sdk.token.BC_TOKEN_X-SIGNED", alias);
        } catch (Exception e) {
            BCLog.e("BCTokenManager", e.getMessage());
            initialized = false;

            throw new BCTokenException("Failed to initialize TokenSDK!", e);
        }

        // Runs synchronously on the caller's thread, after initialization has otherwise succeeded.
        if (keystoreCryptoMismatch) {
            resetCallback.onResetInvalidKeystore();
        }
    }

    public final boolean isInitialized() {
        return initialized;
    }

    @Override
    public final void getRetailerDetail(final String bcDeeplink, final BCTokenResultCallback<BCRetailer> callback) throws BCTokenException {
        // State, network and token checks throw synchronously in that order. Only an empty
        // deeplink is reported through the callback instead of an exception.
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        if (TextUtils.isEmpty(bcDeeplink)) {
            if (callback != null) {
                callback.onError(new BCTokenNotAllowedException());
            }
            return;
        }

        new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object... data) throws Exception {
                // Resolves the deeplink through the app-switch endpoint with the session secret
                // and returns only the retailer part of the response.
                return restClient.getAppSwitchHost(session.getSecretValue(), bcDeeplink).getRetailer();
            }

            @Override
            protected void handleResult(Object data) {
                if (callback != null) {
                    callback.onResult((BCRetailer) data);
                }
            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());

                if (callback != null) {
                    // The exception itself is only logged here. The callback receives whatever
                    // CallbackNotifier builds, and that pattern repeats in most background tasks
                    // below.
                    CallbackNotifier.notifyError(callback);
                }
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    /**
     * Sets a callback for receiving payment requests.
     *
     * @param callback Callback to register for handling payment requests
     */
    @Override
    public final void setPaymentCallback(BCTokenManager.BCTokenPaymentCallback callback) {
        // Only one payment callback is held, so a second registration replaces the first.
        paymentCallback = callback;
    }

    /**
     * Unregister the  payment callback.
     *
     * @param callback Callback to unregister
     */
    @Override
    public final void unregisterPaymentCallback(BCTokenManager.BCTokenPaymentCallback callback) {
        // The argument is not compared with the stored callback; any call clears it. The loyalty
        // and reset unregister methods below behave the same way.
        paymentCallback = null;
    }

    /**
     * Sets a callback for  loyalty updates.
     */
    @Override
    public final void setLoyalityCallback(BCTokenManager.BCTokenLoyalityCallback callback) {
        loyaltyCallback = callback;
    }

    @Override
    public final void unregisterLoyaltyCallback(BCTokenManager.BCTokenLoyalityCallback callback) {
        loyaltyCallback = null;
    }

    /**
     * Registers a reset callback.
     */
    @Override
    public final void setResetCallback(BCTokenManager.BCTokenResetCallback callback) {
        // Replaces the callback captured on the first initialize. It is read by clearLocalData and
        // by the keystore-mismatch path.
        resetCallback = callback;
    }

    /**
     * Unregister the reset callback.
     */
    @Override
    public final void unregisterResetCallback(BCTokenManager.BCTokenResetCallback callback) {
        resetCallback = null;
    }

    /**
     * Returns current state of the sdk.
     */
    @Override
    public final BCSdkState getState() {
        // Read straight from the session, so the value reflects the last registration, reset or
        // wipe without a server call.
        return session.getSdkState();
    }

    @Override
    public final boolean isUnlocked() {
        // Unlocked is judged only by whether the session holds token data. No server state is
        // checked.
        return session.hasTokenData();
    }

    @Override
    public final void setCardIndex(int index) {
        // Persisted in the preference store, so the index survives restarts; getLastCardIndex
        // reads it back.
        preferenceStore.setCardPosition(index);
    }

    @Override
    public final int getLastCardIndex() {
        return preferenceStore.getCardPosition();
    }

    @Override
    public final void resetWithoutNotification() throws BCTokenException {
        // Same server delete and local wipe as reset, but the reset callback is not called.
        resetSdk(false);
    }

    @Override
    public final void reset() throws BCTokenException {
        resetSdk(true);
    }

    /**
     * When online, the wallet is deleted on the server first and local data is cleared afterwards,
     * whether that delete succeeds or fails, so a server error never blocks a local reset. When
     * offline, the local wipe happens at once on the calling thread and the server wallet is left
     * in place.
     */
    public final void resetSdk(final boolean notifyObserver) throws BCTokenException {
        if (BCNetworkUtil.isNetworkConnected(context)) {
            new BCBackgroundTask() {

                @Override
                public Object handleBackground(Object... parameter) throws Exception {
                    // The session secret must still be present here. If it is not, the exception
                    // goes to handleError, which still clears local data.
                    restClient.deleteWallet(session.getSecretValue());

                    return Boolean.TRUE;
                }

                @Override
                protected void handleResult(Object result) {
                    clearLocalData(notifyObserver);
                }

                @Override
                protected void handleError(Exception e) {
                    BCLog.e("BCTokenManager", e.getMessage());

                    clearLocalData(notifyObserver);
                }
            }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            clearLocalData(notifyObserver);
        }
    }

    /**
     * Runs in the background. A store that is not yet EC is moved to a new EC key: build a CSR,
     * rotate the key on the server, fetch and install the certificate, then point both clients at
     * the EC alias. After that, any EC store has its security mode queried to set the session's
     * active flag. Nothing is reported to a caller.
     */
    public final void migrateCertificate() {
        new BCBackgroundTask() {

            @Override
            public Object handleBackground(Object... parameter) throws Exception {
                if (!certStore.isEcKey()) {
                    try {
                        // Creates or opens the EC key entry. The catch block below deletes it
                        // again if any later step fails.
                        KeyStoreKeys ecStore = new KeyStoreKeys(context, "at.privatra.sdk.token.BC_TOKEN_HTTPS_EC", true);

                        // set ec root certificate to store
                        KeyStoreKeys.installServerCertificates(
                            context.getResources().openRawResource(R.raw.privatra_root_ca_cert),
                            context.getResources().openRawResource(R.raw.privatra_intermediate_ca_cert));

                        // Cleared before rotation. It stays false unless the security-mode query
                        // below sets it true.
                        session.setActive(false);

                        // rotate certificate
                        String certificateId = restClient.rotateKey(session.getSecretValue(), CsrGenerator.createCsr(ecStore)).getCertUuid();
                        CertResponse response = restClient.getCertificate(session.getSecretValue(), certificateId);
                        // A null certificate leaves certStore and both client specs on the old
                        // alias. The EC entry created above is not deleted in this case.
                        if (response.getCert() != null) {
                            KeyStoreKeys.installClientCertificate(response.getCert());

                            // The certificate id is stored through session.setPassword.
                            session.setPassword(certificateId);
                            certStore = ecStore;

                            restClient.setCertificateSpec("at.privatra.sdk.token.BC_TOKEN_HTTPS_EC");
                            webSocketManager.setClientCertificateSpec("at.privatra.sdk.token.BC_TOKEN_X-SIGNED", "at.privatra.sdk.token.BC_TOKEN_HTTPS_EC");
                            // Drops the current connection, which was opened with the old client
                            // certificate.
                            webSocketManager.disconnect(true);

                            BCLog.d("BCTokenManager", "Certificate successfully migrated.");
                        }
                    } catch (Exception e) {
                        try {
                            // Deleting the EC entry means initializeSdk will not pick the EC alias
                            // the next time it runs. A failure of this cleanup is ignored.
                            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                            keyStore.load(null);
                            keyStore.deleteEntry("at.privatra.sdk.token.BC_TOKEN_HTTPS_EC");
                        } catch (Exception ex) {
                        }

                        BCLog.e("BCTokenManager", "Failed to migrate certificate.");
                    }
                }

                // check security mode of the ec certificate
                if(certStore.isEcKey()) {
                    try {
                        BCTokenDtoSecurityMode securityMode =  restClient.getSecurityMode(session.getSecretValue());
                        session.setActive(securityMode.isSignature());
                    } catch (Exception ex) {
                        session.setActive(false);
                    }
                }

                return null;
            }

            @Override
            protected void handleResult(Object result) {

            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets up the sdk.
     *
     * @param pin       the pin
     * @param pushToken the push token
     * @param callback  result handler to be called
     * @throws BCTokenException is thrown if the sdk is not new, there is no network or the pin is too short.
     */
    @Override
    public final void setupPin(final byte[] pin, final String pushToken, final boolean useHeaderSignature, final BCTokenManager.BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        // No card request token and no device key are sent with this variant.
        setupPinInternal(pin, pushToken, null, useHeaderSignature, null, callback);
    }

    /**
     * Sets up the sdk with cardRequest Token.
     *
     * @param cardRequestToken cardRequest to be sent together with registration flow
     * @param pin              the pin
     * @param pushToken        the push token
     * @param callback         result handler to be called
     * @throws BCTokenException is thrown if the sdk is not new, there is no network or the pin is too short.
     */
    @Override
    public final void setupPin(byte[] pin, String pushToken, String cardRequestToken, boolean useHeaderSignature, BCTokenManager.BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        setupPinInternal(pin, pushToken, cardRequestToken, useHeaderSignature, null, callback);
    }

    @Override
    public final void setupPin(byte[] pin, String pushToken, String cardRequestToken, boolean useHeaderSignature, byte[] deviceKey, BCTokenManager.BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        setupPinInternal(pin, pushToken, cardRequestToken, useHeaderSignature, deviceKey, callback);
    }

    @Override
    public final void setupSDKWithBiometricsOnly(String pushToken, BCTokenManager.BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        byte[] pin;
        try {
            pin = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new BCTokenException("Failed to generate pin.");
        }
        setupPinInternal(pin, pushToken, null, true, null, callback);
    }

    /**
     * Allowed only in SDK_NEW. The checks run in this order and each throws synchronously: state,
     * network, PIN length. Registration itself, and the callback result, come from
     * RegistrationTask.
     */
    public final void setupPinInternal(final byte[] pin, final String pushToken, final String cardRequestToken, final boolean useHeaderSignature, final byte[] deviceKey, final BCTokenManager.BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_NEW);

        checkNetwork();

        // require 4 digit pin
        if (pin.length < 4) {
            throw new BCTokenInvalidPinLengthException();
        }

        // The push token is handed to the REST client before registration starts. After unlock the
        // client is given session.getCode() instead.
        restClient.setSdkHost(pushToken);

        new RegistrationTask(this, cardRequestToken, pin, useHeaderSignature, pushToken, deviceKey, callback).executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shared precondition: throws BCTokenNoNetworkException synchronously, before any background
     * task is created.
     */
    public final void checkNetwork() throws BCTokenException {
        if (!BCNetworkUtil.isNetworkConnected(context)) {
            throw new BCTokenNoNetworkException();
        }
    }

    /**
     * Wipes the session, re-creates the preference keys and deletes the X-SIGNED keystore entry.
     * The HTTPS client-certificate aliases are left in the keystore. When notifyObserver is set,
     * the reset callback gets onReset on success or onError if the wipe or key setup throws.
     */
    public final void clearLocalData(boolean notifyObserver) {
        try {
            session.wipe(true);

            preferenceStore.initializeKeys();
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // A missing entry or a keystore error is ignored, so the rest of the reset still
                // runs.
                keyStore.deleteEntry("at.privatra.sdk.token.BC_TOKEN_X-SIGNED");
            } catch (Exception ex) {
            }

            if (resetCallback != null && notifyObserver) {
                resetCallback.onReset();
            }
        } catch (Exception e) {
            BCLog.e("BCTokenManager", e.getMessage());

            if (resetCallback != null && notifyObserver) {
                resetCallback.onError(new BCTokenInternalException());
            }
        }
    }

    /**
     * Passes when the current state equals any listed state; an empty list always throws. For
     * example, a session in SDK_NEW calling requireState(SDK_REGISTERED) gets
     * BCTokenNotAllowedException.
     */
    public final void requireState(BCSdkState ... parameters) throws BCTokenException {
        BCSdkState state = session.getSdkState();

        for (BCSdkState allowed : parameters) {
            if (state.compareTo(allowed) == 0) {
                return;
            }
        }

        throw new BCTokenNotAllowedException();
    }

    /**
     * Unlocks/Opens the SDK for later usage.
     *
     * @param pin      unlocks the sdk from pin
     * @param callback the callback to call in the case of unlock
     * @throws BCTokenException is thrown if the sdk is not registered.
     */
    @Override
    public final void unlockWithPin(byte[] pin, boolean useHeaderSignature, BCTokenManager.BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        // A PIN unlock passes fingerprintUnlock=false, so the unlock type is derived from the PIN
        // length.
        unlockPinInternal(pin, useHeaderSignature, false, callback);
    }

    /**
     * Changes the wallet pin.
     *
     * @param oldPin   the current pin
     * @param newPin   the new pin
     * @param callback the callback to call with the result
     * @throws BCTokenException is thrown if the sdk is not registered, there is no network or the new pin is too short.
     */
    @Override
    public final void changePin(final byte[] oldPin, final byte[] newPin, final boolean useHeaderSignature, final BCTokenManager.BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        // Like setupPinInternal, the new PIN must be at least 4 bytes. The checks throw
        // synchronously before the old PIN is tried.
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        if (newPin.length < 4) {
            throw new BCTokenInvalidPinLengthException();
        }

        // The old PIN is applied on the calling thread and its boolean result is not checked; the
        // following checkTokenPresent is what stops the call when no token data is present. A
        // wrong old PIN here does not raise the failed-unlock counter.
        session.updateTokenData(oldPin, useHeaderSignature);

        session.checkTokenPresent();

        new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object... data) throws Exception {
                BCRandomMode mode = randomMode;
                session.checkTokenPresent();
                BCTokenSecurePRNG.prepare();
                BCTokenSecurePRNG.LinuxPRNGSecureRandom random = new BCTokenSecurePRNG.LinuxPRNGSecureRandom(mode);
                // A fresh 16-byte salt comes from the SDK's PRNG in the configured random mode.
                // prepare() is called before the generator is built.
                byte[] salt = new byte[16];
                random.engineNextBytes(salt);

                String secretValue = session.getSecretValue();
                byte[] currentSalt = session.getChallenge();
                session.checkTokenPresent();

                // hash of the new salt followed by the new pin
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.reset();
                digest.update(salt);
                restClient.updateWalletSecret(secretValue, currentSalt, digest.digest(newPin));

                // The boolean from the local rotation becomes the callback result.
                return session.rotateTokenData(newPin, useHeaderSignature, salt);
            }

            @Override
            protected void handleResult(Object result) {
                if (callback != null) {
                    callback.onResult((Boolean) result);
                }
            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());

                if (callback != null) {
                    CallbackNotifier.notifyError(callback);
                }
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Locks the sdk and wipes the cached  data.
     */
    @Override
    public final boolean lock() throws BCTokenException {
        // The web socket is disconnected first, then any running biometric authentication is
        // cancelled, then the session is wiped. Exceptions propagate to the caller. Otherwise the
        // result is always true.
        webSocketManager.disconnect(false);
        session.getFingerprintManager().cancelAuthentication();
        session.wipe(true);

        return true;
    }

    /**
     * Tell if fingerprint is available on the device.
     */
    @Override
    public final boolean isFingerprintAvailable() {
        // Reports device capability only. No SDK state is required.
        return session.getFingerprintManager().isAvailable();
    }

    /**
     * Tell if fingerprint is active for the current user.
     *
     * @throws BCTokenException is thrown if the sdk is not registered
     */
    @Override
    public final boolean isFingerprintActive() throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        return session.getFingerprintManager().isEnabled();
    }

    /**
     * Disables fingerprint usage.
     *
     * @throws BCTokenException is thrown if the sdk is not registered
     */
    @Override
    public final boolean deactivateFingerprint() throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        // Delegates to the fingerprint manager's abort. The method always returns true unless the
        // state check throws.
        session.getFingerprintManager().abort();

        return true;
    }

    /**
     * Unlocks/Opens the SDK for later usage.
     *
     * @param callback the callback to call in the case of unlock
     * @throws BCTokenException is thrown if the sdk is not registered.
     */
    @Override
    public final void unlockWithFingerprint(BCTokenManager.BCTokenFingerprintCallback callback) throws BCTokenException {
        // The fingerprint manager hands back bytes that are passed to unlockPinInternal as the
        // PIN, with header signature and the fingerprint flag set. onAuthenticationSucceeded fires
        // before the unlock runs. Because unlockPinInternal reports a rejected PIN as an error,
        // onUnlockResult only ever receives true, and failures arrive through onUnlockError.
        requireState(BCSdkState.SDK_REGISTERED);

        session.getFingerprintManager().authenticateWithFingerprint(new BCTokenFingerprintManager.FingerprintCallback() {

            @Override
            public void onAuthenticated(byte[] data) {
                if (callback != null) {
                    callback.onAuthenticationSucceeded();
                }

                try {
                    unlockPinInternal(data, true, true, new BCTokenManager.BCTokenResultCallback<Boolean>() {

                        @Override
                        public void onResult(Boolean result) {
                            if (callback != null) {
                                callback.onUnlockResult(result);
                            }
                        }

                        @Override
                        public void onError(BCTokenException cause) {
                            if (callback != null) {
                                callback.onUnlockError(cause);
                            }
                        }
                    });
                } catch (BCTokenException e) {
                    // Only the synchronous state check inside unlockPinInternal can land here;
                    // background failures arrive through the inner callback.
                    if (callback != null) {
                        callback.onUnlockError(e);
                    }
                }
            }

            @Override
            public void onError(BCTokenFingerprintException cause) {
                if (callback != null) {
                    callback.onAuthenticationError(cause);
                }
            }

            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    // A failed match carries only a message, so it is wrapped in a fingerprint
                    // exception with code -1.
                    callback.onAuthenticationFailed(new BCTokenFingerprintException(-1, message));
                }
            }
        });
    }

    @Override
    public void unlockWithBiometric(FragmentActivity activity, BCBiometricPromptInfo promptInfo, BCTokenFingerprintCallback callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        // Same flow as unlockWithFingerprint, but the system biometric prompt is shown on the
        // given activity. A successful unlock is also recorded as BCUnlockTypeTouchId.
        session.getFingerprintManager().authenticateWithPrompt(activity, promptInfo, new BCTokenFingerprintManager.FingerprintCallback() {

            @Override
            public void onAuthenticated(byte[] data) {
                if (callback != null) {
                    callback.onAuthenticationSucceeded();
                }

                try {
                    unlockPinInternal(data, true, true, new BCTokenManager.BCTokenResultCallback<Boolean>() {

                        @Override
                        public void onResult(Boolean result) {
                            if (callback != null) {
                                callback.onUnlockResult(result);
                            }
                        }

                        @Override
                        public void onError(BCTokenException cause) {
                            if (callback != null) {
                                callback.onUnlockError(cause);
                            }
                        }
                    });
                } catch (BCTokenException e) {
                    if (callback != null) {
                        callback.onUnlockError(e);
                    }
                }
            }

            @Override
            public void onError(BCTokenFingerprintException cause) {
                if (callback != null) {
                    callback.onAuthenticationError(cause);
                }
            }

            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    callback.onAuthenticationFailed(new BCTokenFingerprintException(-1, message));
                }
            }
        });
    }

    @Override
    public void unlockWithFaceDetection(final BCTokenFingerprintCallback callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        // Same flow as unlockWithFingerprint, driven by face authentication. The unlock type is
        // still recorded as BCUnlockTypeTouchId.
        session.getFingerprintManager().authenticateWithFace(new BCTokenFingerprintManager.FingerprintCallback() {

            @Override
            public void onAuthenticated(byte[] data) {
                if (callback != null) {
                    callback.onAuthenticationSucceeded();
                }

                try {
                    unlockPinInternal(data, true, true, new BCTokenManager.BCTokenResultCallback<Boolean>() {

                        @Override
                        public void onResult(Boolean result) {
                            if (callback != null) {
                                callback.onUnlockResult(result);
                            }
                        }

                        @Override
                        public void onError(BCTokenException cause) {
                            if (callback != null) {
                                callback.onUnlockError(cause);
                            }
                        }
                    });
                } catch (BCTokenException e) {
                    if (callback != null) {
                        callback.onUnlockError(e);
                    }
                }
            }

            @Override
            public void onError(BCTokenFingerprintException cause) {
                if (callback != null) {
                    callback.onAuthenticationError(cause);
                }
            }

            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    callback.onAuthenticationFailed(new BCTokenFingerprintException(-1, message));
                }
            }
        });
    }

    @Override
    public void stopUnlockWithFaceDetection() throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        // All three stop methods cancel the same authentication in the fingerprint manager; they
        // differ only in name.
        session.getFingerprintManager().cancelAuthentication();
    }

    @Override
    public void stopUnlockWithFingerprint() throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        session.getFingerprintManager().cancelAuthentication();
    }

    @Override
    public void stopUnlockWithBiometric() throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        session.getFingerprintManager().cancelAuthentication();
    }

    @Override
    public final int getNumOfMaxUnlockAttempts() {
        // Compared in unlockPinInternal: the failed attempt that brings the counter to 5 triggers
        // a full reset.
        return 5;
    }

    /**
     * Returns the number of failed unlocks so far.
     *
     * @return the number of failed unlocks
     */
    @Override
    public final int getNumOfFailedUnlocks() throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        // Returns session.getMode(), the same counter unlockPinInternal increments on each
        // rejected PIN and sets to 0 on success.
        return session.getMode();
    }

    /**
     * The PIN check, counter update and follow-up setup all run in the background; only the state
     * check throws synchronously. On success the SDK is prepared for online use. On failure the
     * session is wiped and the counter is raised, for example from 4 to 5, which reaches
     * getNumOfMaxUnlockAttempts and calls resetSdk(true). The callback still receives
     * BCTokenSDKLockedException in that case.
     */
    public final void unlockPinInternal(final byte[] pin, final boolean useHeaderSignature, final boolean fingerprintUnlock, final BCTokenManager.BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object... data) throws Exception {
                if (session.updateTokenData(pin, useHeaderSignature)) {
                    // A pending biometric prompt is cancelled once any unlock path has succeeded,
                    // and the failure counter restarts at zero.
                    session.getFingerprintManager().cancelAuthentication();

                    session.setMode(0);

                    restClient.setSdkHost(session.getCode());

                    try {
                        // The state is checked again because it may have changed since the call
                        // started. If connecting is not allowed, the unlock still succeeds, just
                        // without a web socket.
                        BCTokenManagerImpl.this.requireState(BCSdkState.SDK_REGISTERED);
                        webSocketManager.connect();
                    } catch (BCTokenException e) {
                        // connecting is not possible right now
                    }

                    // Starts its own background task; the unlock result does not wait for the
                    // migration.
                    migrateCertificate();

                    preferenceStore.setUseHeaderSignature(pin, useHeaderSignature);
                    if (fingerprintUnlock) {
                        session.setUnlockType(BCUnlockType.BCUnlockTypeTouchId);
                    } else {
                        // Lengths other than 4, 6 or 8 leave the previously recorded unlock type
                        // unchanged. getCards sends the type with its next wallet fetch.
                        if (pin.length == 4) {
                            session.setUnlockType(BCUnlockType.BCUnlockTypePin4);
                        } else if (pin.length == 6) {
                            session.setUnlockType(BCUnlockType.BCUnlockTypePin6);
                        } else if (pin.length == 8) {
                            session.setUnlockType(BCUnlockType.BCUnlockTypePin8);
                        }
                    }

                    return Boolean.TRUE;
                } else {
                    // wipe session data
                    session.wipe(false);

                    int attempts = session.getMode() + 1;
                    session.setMode(attempts);

                    if (attempts >= getNumOfMaxUnlockAttempts()) {
                        // Called from the background thread. Online, it starts the server delete;
                        // offline, it clears local data straight away, and the reset callback is
                        // notified either way.
                        resetSdk(true);
                    }

                    return Boolean.FALSE;
                }
            }

            @Override
            protected void handleResult(Object result) {
                // A false result is turned into BCTokenSDKLockedException, so callers never see
                // onResult(false).
                boolean unlocked = (boolean) result;

                if (callback != null) {
                    if (unlocked) {
                        callback.onResult(unlocked);
                    } else {
                        callback.onError(new BCTokenSDKLockedException());
                    }
                }
            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());

                if (callback != null) {
                    CallbackNotifier.notifyError(callback);
                }
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Retrieves the list of all visible cards.
     *
     * @param callback the handler to be notified in case of success
     * @return the list of offline cards
     * @throws BCTokenException is thrown if the sdk is not registered
     */
    @Override
    public final List<BCCard> getCards(final BCTokenManager.BCTokenResultCallback<List<BCCard>> callback) throws BCTokenException {
        // Returns the locally stored cards at once and, when online and a callback is given,
        // refreshes them from the server in the background. Without a callback nothing is
        // refreshed. When offline the callback gets BCTokenNoNetworkException, but the cached list
        // is still returned.
        requireState(BCSdkState.SDK_REGISTERED);

        session.checkTokenPresent();

        List<BCCard> offlineCards = session.getCrypto().getCards();

        if (BCNetworkUtil.isNetworkConnected(context)) {
            if (callback != null) {
                new BCBackgroundTask() {
                    @Override
                    public Object handleBackground(Object... data) throws Exception {
                        // The unlock type recorded at unlock is sent with each wallet fetch until
                        // one succeeds; handleResult then sets it to unknown.
                        CardListResponse cardResponse = restClient.getWallet(session.getSecretValue(), session.getUnlockType());

                        // These session fields are the cache behind the URL getters: getAppId is
                        // read by getPortalUrl and getSessionId by getNewCardUrl.
                        session.setAppId(cardResponse.getWebviewUrl());
                        session.setSessionId(cardResponse.getNewCardUrl());
                        session.setTransactionId(cardResponse.getNewWebviewUrl());

                        session.getCrypto().setCards(cardResponse.getCards());

                        // These flags are read back by isShowDefaultCard (isCanUnlock),
                        // isShowCardSettings (isOnlineState) and
                        // isEnableExtendedCustomTextProvider (isPersisted).
                        session.setCanUnlock(cardResponse.isShowDefaultCard());
                        session.setOnline(cardResponse.isShowCardSettingsIcon());
                        session.setPersistent(cardResponse.isEnableExtendedCustomTextProvider());
                        session.setUiConfig(cardResponse.getUiSdkConfig());

                        List<BCCard> data2 = session.getCrypto().getCards();
                        boolean hasOnboardedCards = false;
                        // A wallet counts as onboarded as soon as one card is ACTIVE, PREVIEW or
                        // SUSPENDED; for example a wallet whose only card is PREVIEW counts. The
                        // flag is persisted so hasOnboardedCards can answer while locked.
                        for (BCCard card : data2) {
                            if (card.getState() == BCCardState.ACTIVE || card.getState() == BCCardState.PREVIEW || card.getState() == BCCardState.SUSPENDED) {
                                hasOnboardedCards = true;
                                break;
                            }
                        }
                        preferenceStore.setHasOnboardedCards(hasOnboardedCards);
                        return data2;
                    }

                    @Override
                    protected void handleResult(Object data) {
                        session.setUnlockType(BCUnlockType.BCUnlockTypeUnknown);

                        if (callback != null) {
                            callback.onResult((List<BCCard>) data);
                        }
                    }

                    @Override
                    protected void handleError(Exception e) {
                        BCLog.e("BCTokenManager", e.getMessage());

                        if (callback != null) {
                            CallbackNotifier.notifyError(callback);
                        }
                    }
                }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            if (callback != null) {
                callback.onError(new BCTokenNoNetworkException());
            }
        }

        return offlineCards;
    }

    /**
     * Retrieves detailed information to a given card.
     *
     * @param id       the uuid of the card to look for
     * @param callback the handler to be called in case of success
     * @return the card that was requested. Or null in case no card found
     */
    @Override
    public final BCCard getCardDetail(final String id, final BCTokenManager.BCTokenResultCallback<BCCard> callback) throws BCTokenException {
        // Looks the card up locally and returns it at once, or null when it is unknown. An unknown
        // card is reported as BCTokenNoCardException without any network call. Only a known card
        // is refreshed, and only when online with a callback.
        requireState(BCSdkState.SDK_REGISTERED);

        session.checkTokenPresent();

        BCCard card = session.getCrypto().getCard(id);

        if (card != null) {
            if (BCNetworkUtil.isNetworkConnected(context)) {
                if (callback != null) {
                    new BCBackgroundTask() {
                        @Override
                        public Object handleBackground(Object... data) throws Exception {
                            // The server is addressed with the value stored under getPortalUrl for
                            // this card id, not the id itself. The refreshed card is saved and
                            // then re-read by id, so the callback sees the stored form.
                            BCTokenCardDto result = restClient.getCard(session.getSecretValue(), session.getCrypto().getPortalUrl(id));

                            session.getCrypto().saveCard(result);

                            return session.getCrypto().getCard(id);
                        }

                        @Override
                        protected void handleResult(Object data) {
                            if (callback != null) {
                                callback.onResult((BCCard) data);
                            }
                        }

                        @Override
                        protected void handleError(Exception e) {
                            BCLog.e("BCTokenManager", e.getMessage());

                            if (callback != null) {
                                if (e instanceof BCRestHttpRequestException) {
                                    BCRestHttpRequestException e2 = (BCRestHttpRequestException) e;

                                    // A server 404 means the card no longer exists there and is
                                    // reported as BCTokenNoCardException; any other HTTP error
                                    // goes through CallbackNotifier.
                                    if (e2.getErrorCode() == 404) {
                                        callback.onError(new BCTokenNoCardException());
                                    } else {
                                        CallbackNotifier.notifyError(callback);
                                    }
                                } else {
                                    CallbackNotifier.notifyError(callback);
                                }
                            }
                        }
                    }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                if (callback != null) {
                    callback.onError(new BCTokenNoNetworkException());
                }
            }
        } else {
            if (callback != null) {
                callback.onError(new BCTokenNoCardException());
            }
        }

        return card;
    }

    /**
     * Removes the card on server side and locally.
     *
     * @param id       The card identifier.
     * @param callback the callback handler for receiving success information.
     * @throws BCTokenException is thrown if the sdk is not registered or there is no network.
     */
    @Override
    public final void removeCard(final String id, final BCTokenManager.BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        // An id with no stored portal value, including an unknown id, yields an empty string or
        // null here, and that is reported as BCTokenNoCardException instead of a server call.
        final String deleteId = session.getCrypto().getPortalUrl(id);

        if (!TextUtils.isEmpty(deleteId)) {
            new BCBackgroundTask() {

                @Override
                public Object handleBackground(Object... data) throws Exception {
                    restClient.deleteCard(session.getSecretValue(), deleteId);

                    // The local card is removed only after the server delete succeeds, and it is
                    // keyed by the same portal value that was sent to the server.
                    session.getCrypto().removeCard(deleteId);

                    return Boolean.TRUE;
                }

                @Override
                protected void handleResult(Object result) {
                    if (callback != null) {
                        callback.onResult((boolean) result);
                    }
                }

                @Override
                protected void handleError(Exception e) {
                    BCLog.e("BCTokenManager", e.getMessage());

                    if (callback != null) {
                        if (e instanceof BCRestHttpRequestException) {
                            BCRestHttpRequestException e2 = (BCRestHttpRequestException) e;

                            if (e2.getErrorCode() == 404) {
                                callback.onError(new BCTokenNoCardException());
                            } else {
                                CallbackNotifier.notifyError(callback);
                            }
                        } else {
                            CallbackNotifier.notifyError(callback);
                        }
                    }
                }
            }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
        } else if (callback != null) {
            callback.onError(new BCTokenNoCardException());
        }
    }

    @Override
    public void syncLegal(final BCTokenResultCallback<BCLegal> callback) {
    }

    @Override
    public void acceptLegalTerms() {
    }

    @Override
    @Nullable
    public final BCLegal getLegal() {
        return null;
    }

    @Override
    @Nullable
    public final String getPrivacyUrl() {
        return "";
    }

    @Override
    public final void setCustomLegalProvider(@Nullable BCCustomLegalProvider provider) {
    }

    /**
     * Retrives the portal url of a card.
     *
     * @param id       identifier of the card to commit portal action
     * @param callback the callback to be called with the portal url result
     * @throws BCTokenException is thrown in case of invalid card id
     */
    @Override
    public final void requestPortalUrlForCard(final String id, final String returnUrlTemplate, final BCPortalDeepLink type, final BCTokenManager.BCTokenResultCallback<String> callback) throws BCTokenException {
        // Unknown cards and invalid states throw synchronously. The background task only fetches
        // the URL.
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        final BCCard card = session.getCrypto().getCard(id);

        if (card == null) {
            throw new BCTokenNoCardException();
        }

        // Only LIMITS and TRANSACTIONS require an ACTIVE or PREVIEW card; other link types pass in
        // any card state. For example, a SUSPENDED card throws for LIMITS but proceeds for any
        // other type.
        if (card.getState() != BCCardState.ACTIVE && card.getState() != BCCardState.PREVIEW && (type == BCPortalDeepLink.LIMITS || type == BCPortalDeepLink.TRANSACTIONS)) {
            throw new BCTokenCardInvalidStateException();
        }

        new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object... data) throws Exception {
                UrlResponse dto = restClient.getPortal(session.getSecretValue(), type, session.getCrypto().getPortalUrl(id), returnUrlTemplate);

                return dto.getUrl();
            }

            @Override
            protected void handleResult(Object data) {
                if (callback != null) {
                    callback.onResult((String) data);
                }
            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());

                if (callback != null) {
                    CallbackNotifier.notifyError(callback);
                }
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the list of offline available cards.
     */
    @Override
    public final List<BCCard> getOfflineCards() throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        session.checkTokenPresent();

        // Purely local: it needs no network and returns the same cache that getCards returns
        // before refreshing.
        return session.getCrypto().getCards();
    }

    /**
     * Requests a card request token.
     *
     * @param callback the callback to be notified with the token
     */
    @Override
    public final void requestCardRequestToken(BCTokenResultCallback<String> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        // Follows the common pattern: state, network and token checks throw synchronously, then
        // the server call runs in the background and only the token string is returned to the
        // callback.
        new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object... data) throws Exception {
                BCTokenDtoCardRequestToken dto = restClient.createCardRequest(session.getSecretValue());
                return dto.getCardRequestToken();
            }

            @Override
            protected void handleResult(Object data) {
                if (callback != null) {
                    callback.onResult((String) data);
                }
            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());

                if (callback != null) {
                    CallbackNotifier.notifyError(callback);
                }
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests a loyalty claim token.
     *
     * @param callback the callback to be notified with the token
     */
    @Override
    public final void requestLoyaltyClaimToken(final BCTokenResultCallback<String> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object... data) throws Exception {
                return restClient.createLoyaltyClaim(session.getSecretValue()).getLoyaltyClaimToken();
            }

            @Override
            protected void handleResult(Object data) {
                if (callback != null) {
                    callback.onResult((String) data);
                }
            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());

                if (callback != null) {
                    CallbackNotifier.notifyError(callback);
                }
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the length of the wallet pin.
     *
     * @return the length of the wallet pin
     */
    @Override
    public final int getPinLength() throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        // Returns session.getVersion() after the registered-state check.
        return session.getVersion();
    }

    /**
     * Returns whether the default card should be shown.
     */
    @Override
    public final boolean isShowDefaultCard() throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        // Each of these flag getters returns the value stored by the last successful getCards
        // refresh. No network call is made here.
        return session.isCanUnlock();
    }

    /**
     * Returns whether Card Settings Icon should be shown at initial loading page
     */
    @Override
    public final boolean isShowCardSettings() throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        return session.isOnlineState();
    }

    /**
     * Returns whether Custom text provider (legal documents) are available in card settings
     */
    @Override
    public final boolean isEnableExtendedCustomTextProvider() throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        return session.isPersisted();
    }

    /**
     * Returns an object, that contains sdk settings specific to the Token - UI
     *
     * @return BCUiSdkConfig
     */
    @Override
    public final BCUiSdkConfig getUiSdkConfig() throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        return session.getUiConfig();
    }

    /**
     * Returns the wallet identifier.
     *
     * @return the wallet identifier
     */
    @Override
    public final String getPrivaTraID() throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        // The same value is used as the section title in buildCardMenu.
        return session.getDeviceName();
    }

    /**
     * Returns the current wallet account id.
     *
     * @return the active user id
     * @throws BCTokenException is thrown if the calling app is not allowed or the sdk is not registered.
     */
    @Override
    public final String getActiveUserId() throws BCTokenException {
        // Checked before the state, so an app whose package name lacks the prefix is refused even
        // when registered.
        if (!context.getPackageName().startsWith("com.spt.privatra")) {
            throw new BCTokenNotAllowedException();
        }

        requireState(BCSdkState.SDK_REGISTERED);

        return session.getAccountId();
    }

    /**
     * Returns the discover url.
     *
     * @param callback the callback to be notified about a successful delivery of the discover url
     * @throws BCTokenException is thrown in case of invalid token, or network
     */
    @Override
    public final void requestDiscoverViewUrl(final BCTokenResultCallback<String> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object... data) throws Exception {
                BCTokenDtoWebViewUrl dto = restClient.getDiscoverWebView(session.getSecretValue());
                return dto.getUrl();
            }

            @Override
            protected void handleResult(Object data) {
                if (callback != null) {
                    callback.onResult((String) data);
                }
            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());

                if (callback != null) {
                    CallbackNotifier.notifyError(callback);
                }
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void requestTermsOfConditionsUrl(BCTokenResultCallback<String> callback) {
        if (callback != null) {
            // Answers synchronously with a fixed string. There is no state, network or token
            // check.
            callback.onResult("https://company.example/de/rechtliches");
        }
    }

    /**
     * Returns the deeplink to timeline web view
     *
     * @param callback the callback to be notified about a successful delivery of the timeline url
     * @throws BCTokenException is thrown in case of invalid token, or network
     */
    @Override
    public final void requestTimelineViewUrl(final BCTokenResultCallback<String> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object... data) throws Exception {
                BCTokenDtoWebViewUrl dto = restClient.getWebViewTimeline(session.getSecretValue());
                return dto.getUrl();
            }

            @Override
            protected void handleResult(Object data) {
                if (callback != null) {
                    callback.onResult((String) data);
                }
            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());

                if (callback != null) {
                    CallbackNotifier.notifyError(callback);
                }
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the deeplink to tutorial web view
     *
     * @param callback the callback to be notified about a successful delivery of the tutorial url
     * @throws BCTokenException is thrown in case of invalid token, or network
     */
    @Override
    public final void requestTutorial(final BCTokenResultCallback<BCTutorial> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object... data) throws Exception {
                BCTokenDtoTutorial dto = restClient.getTutorial(session.getSecretValue());
                return BCTokenRestMappingKt.toBCTutorial(dto);
            }

            @Override
            protected void handleResult(Object data) {
                if (callback != null) {
                    callback.onResult((BCTutorial) data);
                }
            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());

                if (callback != null) {
                    CallbackNotifier.notifyError(callback);
                }
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the card+ new card url.
     *
     * @param callback the callback to be notified about a successful delivery of the new card add
     * @throws BCTokenException is thrown in case of invalid token, or network
     */
    @Override
    public final void getNewCardUrl(final BCTokenResultCallback<String> callback) throws BCTokenException {
        // Returns the new-card URL cached by the last getCards refresh. When none is cached, a
        // refresh is started and the cached value is read again afterwards; that value may still
        // be null if the server sent none. getCards' synchronous exceptions propagate, and when
        // offline the callback receives its no-network error.
        requireState(BCSdkState.SDK_REGISTERED);

        if (callback == null) {
            return;
        }

        // add the new card url
        if (session.getSessionId() != null) {
            callback.onResult(session.getSessionId());
        } else {
            getCards(new BCTokenResultCallback<List<BCCard>>() {

                @Override
                public void onResult(List<BCCard> cards) {
                    callback.onResult(session.getSessionId());
                }

                @Override
                public void onError(BCTokenException cause) {
                    callback.onError(cause);
                }
            });
        }
    }

    /**
     * Returns the portal url.
     *
     * @param callback the callback to be notified about a successful delivery of the portal url
     * @throws BCTokenException is thrown in case of invalid token, or network
     */
    @Override
    public final void getPortalUrl(final BCTokenResultCallback<String> callback) throws BCTokenException {
        // Same cache-or-refresh logic as getNewCardUrl, using the value getCards stores through
        // setAppId.
        requireState(BCSdkState.SDK_REGISTERED);

        if (callback == null) {
            return;
        }

        if (session.getAppId() != null) {
            callback.onResult(session.getAppId());
        } else {
            getCards(new BCTokenResultCallback<List<BCCard>>() {

                @Override
                public void onResult(List<BCCard> cards) {
                    callback.onResult(session.getAppId());
                }

                @Override
                public void onError(BCTokenException cause) {
                    callback.onError(cause);
                }
            });
        }
    }

    /**
     * Returns the url for the bottom sheet web view.
     *
     * @param callback the callback to be notified about a successful delivery of the bottom sheet url
     * @throws BCTokenException is thrown in case of invalid token, or network
     */
    @Override
    public void getBottomSheetWebViewUrl(final BCTokenResultCallback<String> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        if (callback == null) {
            return;
        }

        // Always refreshes through getCards instead of reading a cached value, and hands this
        // manager and the caller's callback to BottomSheetUrlCallback.
        getCards(new BottomSheetUrlCallback(this, callback));
    }

    /**
     * Returns the vas payment success webview url.
     *
     * @param callback the callback to be notified about a successful delivery of the webview url
     * @throws BCTokenException is thrown in case of invalid token, or network
     */
    @Override
    public final void requestVasPaymentSuccessUrl(final BCTokenResultCallback<String> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object... parameter) throws Exception {
                BCTokenDtoWebViewUrl dto = restClient.getPaymentSuccessWebView(session.getSecretValue());
                return dto.getUrl();
            }

            @Override
            protected void handleResult(Object result) {
                if (callback != null) {
                    callback.onResult((String) result);
                }
            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());

                if (callback != null) {
                    CallbackNotifier.notifyError(callback);
                }
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the onboarding webview url.
     *
     * @param callback the callback to be notified about a successful delivery of the webview url
     * @throws BCTokenException is thrown in case of invalid token, or network
     */
    @Override
    public final void requestOnboardingUrl(final String onboardingId, final BCTokenResultCallback<String> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object... parameter) throws Exception {
                return restClient.getOnboarding(session.getSecretValue(), onboardingId).getUrl();
            }

            @Override
            protected void handleResult(Object result) {
                if (callback != null) {
                    callback.onResult((String) result);
                }
            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());

                if (callback != null) {
                    CallbackNotifier.notifyError(callback);
                }
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Tells whether the wallet has any cards that have been added previously.
     *
     * @param callback the callback to be notified with true or false
     */
    @Override
    public void hasOnboardedCards(final BCTokenResultCallback<Boolean> callback) {
        // Answers from the narrowest source available. A SDK that is not registered gives false. A
        // locked session gives the persisted flag. An unlocked one refreshes cards first. Every
        // outcome of that refresh, whether success, error or a synchronous exception, answers with
        // the persisted flag, which getCards updates on success.
        if (callback == null) {
            return;
        }

        if (session.getSdkState() != BCSdkState.SDK_REGISTERED) {
            callback.onResult(false);
            return;
        }

        if (!session.hasTokenData()) {
            callback.onResult(preferenceStore.hasOnboardedCards());
            return;
        }

        try {
            // Update shared preference
            getCards(new BCTokenResultCallback<List<BCCard>>() {
                @Override
                public void onResult(List<BCCard> result) {
                    callback.onResult(preferenceStore.hasOnboardedCards());
                }

                @Override
                public void onError(BCTokenException cause) {
                    callback.onResult(preferenceStore.hasOnboardedCards());
                }
            });
        } catch (BCTokenException e) {
            // Session is invalid/locked
            callback.onResult(preferenceStore.hasOnboardedCards());
        }
    }

    @Override
    public final LocaleListCompat setLanguages(final List<BCLanguage> languages) {
        // Works before initialization too: the null checks let a language be chosen before the
        // clients exist, and the locale list is returned in every case.
        BCLanguage language = BCLanguageKt.getCurrentLanguage(languages);

        if (restClient != null) {
            restClient.setLanguage(language);
        }

        if (webSocketManager != null) {
            webSocketManager.setLanguage(language);
        }
        return BCLanguageKt.getCurrentLocaleList(languages);
    }

    /**
     * ================================= WEB SOCKET CALLBACKS =================================
     * <p>
     * ================================= 1. TOKEN REQUEST - CALLBACK =================================
     */
    @Override
    public final void onTokenBurned(String transactionId, boolean isMandatory) {
        // Web-socket events are forwarded only when a payment callback is registered; otherwise
        // they are dropped.
        if (paymentCallback != null) {
            paymentCallback.onTokenBurned(transactionId, isMandatory);
        }
    }

    @Override
    public final void onPaymentDidFail(String transactionId, int amount, String currency, String merchant, String message) {
        if (paymentCallback != null) {
            paymentCallback.onPaymentDidFail(transactionId, amount, currency, merchant, message);
        }
    }

    @Override
    public final void onPaymentDidSucceed(String transactionId, int amount, String currency, String merchant, String paymentId) {
        if (paymentCallback != null) {
            paymentCallback.onPaymentDidSucceed(transactionId, amount, currency, merchant, paymentId);
        }
    }

    @Override
    public final void onRequestPaymentConfirmation(String transactionId, long tokenId, BCPaymentRequest paymentRequest, BCTransactionType transactionType) {
        // The request is parked under tokenId before the callback is checked, so approvePayment or
        // cancelPayment can still act on it even when no callback was registered when it arrived.
        session.putPendingRequest(tokenId, paymentRequest);

        if (paymentCallback != null) {
            paymentCallback.onRequestPaymentConfirmation(transactionId, tokenId, false, paymentRequest.getAmount(), paymentRequest.getCurrency(), paymentRequest.getCurrencySymbol(), paymentRequest.getMerchantName(), paymentRequest.isAcceptTips(), paymentRequest.getTips(), transactionType);
        }
    }

    /**
     * Approves a pending payment request.
     *
     * @param id       payment request id
     * @param callback result returned in callback
     */
    @Override
    public final void approvePayment(final long id, final String pin, int decryptBiometric, final BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        // Takes the request parked by onRequestPaymentConfirmation; an id with no parked request
        // is reported as BCTokenNotAllowedException. UpdateTokenTask is built without a PIN, with
        // decryptBiometric and the constant 1, whereas cancelPayment passes the PIN, 0 and 2.
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        BCPaymentRequest request = session.takePendingRequest(id);

        if (request != null) {
            new UpdateTokenTask(this, null, request, decryptBiometric, 1, callback).executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            if (callback != null) {
                callback.onError(new BCTokenNotAllowedException());
            }
        }
    }

    /**
     * Approves a payment.
     *
     * @param paymentId    payment identifier
     * @param paymentToken payment token
     * @param callback     result returned in callback
     */
    @Override
    public final void approvePayment(final String paymentId, final String paymentToken, final BCTokenManager.BCTokenApproveResultCallback callback) throws BCTokenException {
        // Unlike the id-based variant, this needs no parked request: the payment id and token go
        // straight to the server with the fixed state "APPROVED". Any failure is reported as
        // BCTokenInternalException instead of through CallbackNotifier, and an empty payment id is
        // reported as BCTokenNotAllowedException.
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        if (!TextUtils.isEmpty(paymentId)) {
            new BCBackgroundTask() {
                @Override
                public Object handleBackground(Object... data) throws Exception {
                    return restClient.updatePaymentState(session.getSecretValue(), 0, paymentToken, paymentId, "APPROVED");
                }

                @Override
                protected void handleResult(Object data) {
                    ApprovalResponse response = (ApprovalResponse) data;

                    if (callback != null) {
                        callback.onResult(response.getStatus(), response.getMessage());
                    }
                }

                @Override
                protected void handleError(Exception e) {
                    BCLog.e("BCTokenManager", e.getMessage());

                    if (callback != null) {
                        callback.onError(new BCTokenInternalException());
                    }
                }
            }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
        } else if (callback != null) {
            callback.onError(new BCTokenNotAllowedException());
        }
    }

    /**
     * Cancels a payment request.
     *
     * @param tokenId  payment token id
     * @param pin      the pin
     * @param callback result returned in callback
     */
    @Override
    public final void cancelPayment(long tokenId, String pin, BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        BCPaymentRequest request = session.takePendingRequest(tokenId);

        if (request != null) {
            new UpdateTokenTask(this, pin, request, 0, 2, callback).executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            if (callback != null) {
                callback.onError(new BCTokenNotAllowedException());
            }
        }
    }

    @Override
    public final void postQRCode(String qrCode, BCTokenResultCallback<BCTokenQRCodeResponse> callback) throws BCTokenException {
        // These two overloads default the reference to an empty string and the metadata to null.
        postQRCode(qrCode, "", null, callback);
    }

    @Override
    public final void postQRCode(String qrCode, String reference, BCTokenResultCallback<BCTokenQRCodeResponse> callback) throws BCTokenException {
        postQRCode(qrCode, reference, null, callback);
    }

    @Override
    public final void postQRCode(final String qrCode, final String reference, final String metadata, final BCTokenResultCallback<BCTokenQRCodeResponse> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        // An empty code is reported as BCTokenNotAllowedException through the callback, after the
        // synchronous checks have passed.
        if (!TextUtils.isEmpty(qrCode)) {
            new BCBackgroundTask() {
                @Override
                public Object handleBackground(Object... data) throws Exception {
                    return restClient.postQrCode(session.getSecretValue(), qrCode, reference, metadata);
                }

                @Override
                protected void handleResult(Object data) {
                    if (callback != null) {
                        callback.onResult((BCTokenQRCodeResponse) data);
                    }
                }

                @Override
                protected void handleError(Exception e) {
                    BCLog.e("BCTokenManager", e.getMessage());

                    if (callback != null) {
                        CallbackNotifier.notifyError(callback);
                    }
                }
            }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
        } else if (callback != null) {
            callback.onError(new BCTokenNotAllowedException());
        }
    }

    /**
     * ================================= 2. NOTIFICATIONS - CALLBACK =================================
     */
    @Override
    public final void onReceiveNotification(String sessionId, long messageNonce, BCNotification notification) {
        // The notification is parked under messageNonce; acknowledgeNotification later takes it
        // back out with that id.
        session.putPendingResponse(messageNonce, notification);

        if (paymentCallback != null) {
            paymentCallback.onReceiveNotification(sessionId, messageNonce, notification.getTitle(), notification.getBody(), notification.getType());
        }
    }

    @Override
    public final void onReceiveLoyaltyNotification() {
        if (loyaltyCallback != null) {
            loyaltyCallback.onReceiveLoyaltyNotification();
        }
    }

    @Override
    public final void acknowledgeNotification(final long id, BCAcknowledgeType type, final BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        // An id with no parked notification is reported as BCTokenNotAllowedException.
        final BCNotification notification = session.takePendingResponse(id);

        if (notification != null) {
            new BCBackgroundTask() {

                @Override
                public Object handleBackground(Object... parameter) throws Exception {
                    // A notification without a server id is reported as acknowledged without any
                    // server call.
                    if (!TextUtils.isEmpty(notification.getId())) {
                        restClient.acknowledge(session.getSecretValue(), notification.getId(), type);
                    }

                    return Boolean.TRUE;
                }

                @Override
                protected void handleResult(Object result) {
                    if (callback != null) {
                        callback.onResult((boolean) result);
                    }
                }

                @Override
                protected void handleError(Exception e) {
                    BCLog.e("BCTokenManager", e.getMessage());

                    if (callback != null) {
                        CallbackNotifier.notifyError(callback);
                    }
                }
            }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            if (callback != null) {
                callback.onError(new BCTokenNotAllowedException());
            }
        }
    }

    /**
     * ================================= 3. MERCHANT TOKEN VALIDITY TOPUP & APPROVAL - CALLBACK =================================
     */
    @Override
    public void onRequestMerchantTokenConfirmation(String sessionId, long tokenId, String mac, BCPaymentRequest paymentRequest) {
        // Parked under tokenId exactly like payment requests, so approveMerchantTokenRequest and
        // cancelMerchantTokenRequest can take it later.
        session.putPendingRequest(tokenId, paymentRequest);

        if (paymentCallback != null) {
            paymentCallback.onRequestMerchantTokenConfirmation(sessionId, tokenId, mac, paymentRequest.getAmount(), paymentRequest.getCurrency(), paymentRequest.getCurrencySymbol(), paymentRequest.getMerchantName());
        }
    }

    /**
     * Approves an MPM request.
     *
     * @param tokenId  payment token id
     * @param callback result returned in callback
     */
    @Override
    public void approveMerchantTokenRequest(final long tokenId, final BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        final BCPaymentRequest request = session.takePendingRequest(tokenId);

        if (request != null) {
            // Approve and cancel differ only in the constant passed to PopBarcodeTask: 1 here, 2
            // in cancelMerchantTokenRequest.
            new PopBarcodeTask(this, request, 1, callback).executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            if (callback != null) {
                callback.onError(new BCTokenNotAllowedException());
            }
        }
    }

    /**
     * Cancels MPM request.
     *
     * @param tokenId  payment token id
     * @param callback result returned in callback
     */
    @Override
    public void cancelMerchantTokenRequest(long tokenId, final BCTokenResultCallback<Boolean> callback) throws BCTokenException {
        requireState(BCSdkState.SDK_REGISTERED);

        checkNetwork();

        session.checkTokenPresent();

        final BCPaymentRequest request = session.takePendingRequest(tokenId);

        if (request != null) {
            new PopBarcodeTask(this, request, 2, callback).executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            if (callback != null) {
                callback.onError(new BCTokenNotAllowedException());
            }
        }
    }

    /**
     * ================================= 4. MERCHANT TOKEN UPDATE - CALLBACK =================================
     */
    @Override
    public final void onMerchantTokenUpdate(BCMerchantTokenMessage message) {
        if (paymentCallback != null) {
            paymentCallback.onMerchantTokenUpdate(message);
        }
    }

    /**
     * Clear the stored loyalty notification.
     */
    @Override
    public void clearLoyaltyNotification() {
        preferenceStore.clearLoyaltyNotification();
    }

    @Override
    public BCLoyaltyNotification getValidatedLoyaltyNotification() {
        // Returns null when nothing is stored. An expired notification is removed from storage and
        // also returns null.
        JSONObject json = preferenceStore.getLoyaltyNotification();
        if (json == null) {
            return null;
        }

        BCLoyaltyNotification loyaltyNotification = null;
        try {
            loyaltyNotification = new BCLoyaltyNotification(json);

            if (loyaltyNotification.isExpired()) {
                preferenceStore.clearLoyaltyNotification();
                return null;
            }

            // Each successful read raises the fetched count and writes it back, so every call
            // counts as one fetch.
            loyaltyNotification.incrementFechted();

            json.put("fetched", loyaltyNotification.getFetchedEntries());
            preferenceStore.setLoyaltyNotification(json);

        } catch (JSONException e) {
            // If the constructor fails, null is returned. If only the write-back fails, the
            // notification is returned but the raised count is not stored.
            BCLog.e("BCTokenManager", "Failed to parse loyalty notification from json!", e);
        }

        return loyaltyNotification;
    }

    @Override
    public void requestCardMenuItemsForCard(final String cardId, final BCTokenResultCallback<BCCardMenu> callback) throws BCTokenException {
        // Any failed precondition is answered with the locally built fallback menu when a callback
        // exists. Without a callback the exception is rethrown. Server errors in the background
        // also fall back to that menu instead of reporting an error.
        try {
            requireState(BCSdkState.SDK_REGISTERED);
            session.checkTokenPresent();
            checkNetwork();
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(buildCardMenu());

                return;
            } else {
                throw e;
            }
        }

        new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object... parameter) throws Exception {
                BCTokenDtoCardMenu dto = restClient.getCardMenu(session.getSecretValue(), cardId);
                return BCTokenRestMappingKt.toBCCardMenu(dto);
            }

            @Override
            protected void handleResult(Object result) {
                if (callback != null) {
                    callback.onResult((BCCardMenu) result);
                }
            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());

                if (callback != null) {
                    callback.onResult(buildCardMenu());
                }
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void requestCardMenus(final BCTokenResultCallback<BCCardMenu> callback) throws BCTokenException {
        // Uses the same precondition fallback as requestCardMenuItemsForCard, and handleError also
        // answers with buildCardMenu.
        try {
            requireState(BCSdkState.SDK_REGISTERED);
            session.checkTokenPresent();
            checkNetwork();
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(buildCardMenu());

                return;
            } else {
                throw e;
            }
        }

        new BCBackgroundTask() {
            @Override
            public Object handleBackground(Object... parameter) throws Exception {
                restClient.getCardMenus(session.getSecretValue());

                try {
                    session.getCrypto().getCards();
                } catch (Exception e) {

                }

                return null;
            }

            @Override
            protected void handleResult(Object result) {
                if (callback != null) {
                    callback.onResult((BCCardMenu) result);
                }
            }

            @Override
            protected void handleError(Exception e) {
                BCLog.e("BCTokenManager", e.getMessage());

                if (callback != null) {
                    callback.onResult(buildCardMenu());
                }
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    public final BCCardMenu buildCardMenu() {
        // "-" stands in for the wallet id when the SDK is not registered and getPrivaTraID throws.
        String privaTraId = "-";
        try {
            privaTraId = getPrivaTraID();
        } catch (Exception e) {
            // ignore exception
        }

        // The fallback menu has a single section titled with the wallet id, a fixed name and icon,
        // and an empty item list; the second menu argument is null.
        BCCardMenuSection section = new BCCardMenuSection(privaTraId, "Paywallet", "https://assets.company.example/v2/images/issuers/default/square_x3.png", new LinkedList<>());

        return new BCCardMenu(section, null);
    }

    @Override
    public String requestBarcodeForCard(final String cardId, final BCTokenResultCallback<BCBarcode> callback) throws BCTokenException {
        // Unknown cards, and cards that are neither ACTIVE nor PREVIEW, throw synchronously. After
        // that the method always returns the locally popped barcode, which may be null, and any
        // server result arrives later through the callback.
        requireState(BCSdkState.SDK_REGISTERED);

        session.checkTokenPresent();

        BCCard card = session.getCrypto().getCard(cardId);
        if (card == null) {
            throw new BCTokenNoCardException();
        }

        if (card.getState() != BCCardState.ACTIVE && card.getState() != BCCardState.PREVIEW) {
            throw new BCTokenCardInvalidStateException();
        }

        // release used barcodes
        session.getCrypto().validateBarcodes(cardId);

        // get a barcode
        final String barcode = session.getCrypto().popBarcode(cardId);

        if (BCNetworkUtil.isNetworkConnected(context)) {
            new BCBackgroundTask() {
                @Override
                public BCBarcode handleBackground(Object... parameters) throws Exception {
                    String barcodesCsv = session.getCrypto().getBarcodesCsv(cardId);
                    LinkedList<TokenIdRecord> usedBarcodes = session.getCrypto().getUsedTokens(cardId);

                    // The session call sends the popped barcode, the remaining barcodes as CSV and
                    // the used tokens. Used tokens are cleared once it returns, even when the
                    // response has no JWT.
                    TokenStateResponse dto = restClient.createSession(session.getSecretValue(), session.getChallenge(), session.getCrypto().getPortalUrl(cardId), barcode, barcodesCsv, usedBarcodes);

                    session.getCrypto().clearUsedTokens(cardId);

                    // Only a response with a JWT replaces the session secret, the card's cached
                    // barcodes and its portal value. Without a JWT the callback receives null.
                    if (dto.getJwt() != null) {
                        session.setSecretValue(dto.getJwt());
                        session.getCrypto().setBarcodes(cardId, dto.getOfflineItems());
                        session.getCrypto().setPortalUrl(cardId, dto.getWebviewUrl());

                        String s = null;

                        // An empty shortcode is treated the same as a missing one and passed on as
                        // null.
                        if (dto.getShortcode() != null && dto.getShortcode().length() > 0) {
                            s = dto.getShortcode();
                        }

                        // ensure that the websocket is running
                        try {
                            BCTokenManagerImpl.this.requireState(BCSdkState.SDK_REGISTERED);
                            webSocketManager.connect();
                        } catch (BCTokenException e2) {
                            // ignore
                        }

                        // With no local barcode, the server's barcode is recorded with addEntry
                        // and returned. Otherwise the local barcode is returned, and it is
                        // recorded by addEntry on the calling thread at the end of the method.
                        if (barcode == null) {
                            session.addEntry(dto.getBarcode());
                            return new BCBarcode(dto.getBarcode(), s, dto.getWebviewUrl(), dto.getUnreadMessages());
                        } else {
                            return new BCBarcode(barcode, s, dto.getWebviewUrl(), dto.getUnreadMessages());
                        }
                    }

                    return null;
                }

                @Override
                protected void handleResult(Object result) {
                    if (callback != null) {
                        callback.onResult((BCBarcode) result);
                    }
                }

                @Override
                protected void handleError(Exception e) {
                    BCLog.e("BCTokenManager", e.getMessage());

                    if (e.getMessage() == null) {
                        BCLog.wtf("BCTokenManager", "EMPTY ERROR");
                    }

                    // push back error barcode
                    try {
                        // On failure the popped barcode is put back as a used token stamped with
                        // the current time, so validateBarcodes sees it on the next request.
                        if (barcode != null) {
                            TokenIdRecord record = new TokenIdRecord(barcode, Calendar.getInstance().getTime());
                            session.getCrypto().addUsedToken(cardId, record);
                        }
                    } catch (BCTokenException e2) {
                        BCLog.e("BCTokenManager", e2.getMessage());
                    }

                    if (callback != null) {
                        if (e instanceof BCRestHttpRequestException) {
                            // A switch on a null String throws NullPointerException, so a null
                            // message is mapped to an empty string, which falls through to the
                            // default case.
                            switch (e.getMessage() == null ? "" : e.getMessage()) {
                                case "invalid_card_id":
                                case "card_deleted":
                                    callback.onError(new BCTokenNoCardException());
                                    break;
                                case "invalid_contract_state":
                                    callback.onError(new BCTokenCardInvalidStateException());
                                    break;
                                default:
                                    CallbackNotifier.notifyError(callback);
                                    break;
                            }
                        } else {
                            CallbackNotifier.notifyError(callback);
                        }
                    }
                }
            }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            // push back unused barcode
            if (barcode != null) {
                // Offline, the popped barcode is put back as a used token, yet it is still
                // recorded by addEntry below and returned to the caller.
                session.getCrypto().addUsedToken(cardId, new TokenIdRecord(barcode, Calendar.getInstance().getTime()));
            }

            if (callback != null) {
                callback.onError(new BCTokenNoNetworkException());
            }
        }

        if (barcode != null) {
            session.addEntry(barcode);
        }

        return barcode;
    }

    /**
     * Reports Boolean.TRUE when a callback is given. A null callback is ignored.
     */
    public static void notifySuccess(BCTokenManager.BCTokenResultCallback callback) {
        if (callback != null) {
            callback.onResult(Boolean.TRUE);
        }
    }
}
