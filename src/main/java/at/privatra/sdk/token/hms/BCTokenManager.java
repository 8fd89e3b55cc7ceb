package at.privatra.sdk.token.hms;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * The token SDK: registration, PIN and biometric unlock, cards, payments and the web pages of
 * the token portal. Get the one instance through {@link Instance}.
 */
public interface BCTokenManager {

    /**
     * The server environment the SDK talks to: its base endpoint (a string resource) and the REST,
     * certificate and websocket URLs under it; it also sets how much the SDK logs.
     */
    enum Environment {
        PRODUCTION(Log.WARN, R.string.privatra_sdk_token_hms_base_endpoint_production),
        STAGING(Log.DEBUG, R.string.privatra_sdk_token_hms_base_endpoint_staging),
        SANDBOX(Log.DEBUG, R.string.privatra_sdk_token_hms_base_endpoint_sandbox);

        private final int logLevel;
        private final int baseEndpointRes;

        Environment(int logLevel, int baseEndpointRes) {
            this.logLevel = logLevel;
            this.baseEndpointRes = baseEndpointRes;
        }

        public int getLogLevel() {
            return logLevel;
        }

        public String getBaseEndpoint(Context context) {
            return context.getString(baseEndpointRes);
        }

        public String getHost(Context context) {
            return "https://api." + getBaseEndpoint(context) + "/v1/";
        }

        public String getHostCA(Context context) {
            return "https://ca." + getBaseEndpoint(context) + "/v1/";
        }

        public String getSocketEndpoint(Context context) {
            return "wss://ws." + getBaseEndpoint(context) + "/socket";
        }
    }

    /** The result of one asynchronous call. */
    interface BCTokenResultCallback<T> {
        void onResult(T result);

        void onError(BCTokenException exception);
    }

    /** The result of approving a payment by id: its status and message. */
    interface BCTokenApproveResultCallback {
        void onResult(String status, String message);

        void onError(BCTokenException exception);
    }

    /** Payment events pushed by the server. */
    interface BCTokenPaymentCallback {
        void onPaymentDidSucceed(String transactionId, int amount, String currency, String merchant, String paymentId);

        void onPaymentDidFail(String transactionId, int amount, String currency, String merchant, String message);

        void onRequestPaymentConfirmation(String transactionId, long tokenId, boolean merchantToken, int amount,
                String currency, String currencySymbol, String merchantName, boolean acceptTips, int[] tips,
                BCTransactionType transactionType);

        void onRequestMerchantTokenConfirmation(String sessionId, long tokenId, String headerMessage, int amount,
                String currency, String currencySymbol, String merchantName);

        void onTokenBurned(String transactionId, boolean isFinal);

        void onMerchantTokenUpdate(BCMerchantTokenMessage message);

        void onReceiveNotification(String cardId, long id, String title, String body, BCNotificationType type);
    }

    interface BCTokenLoyalityCallback {
        void onReceiveLoyaltyNotification();
    }

    /** Told when the SDK wiped its data, so the app resets its user. */
    interface BCTokenResetCallback {
        void onReset();

        void onResetInvalidKeystore();

        void onError(BCTokenException exception);
    }

    /** Steps of a fingerprint, biometric or face unlock. */
    interface BCTokenFingerprintCallback {
        void onAuthenticationSucceeded();

        void onAuthenticationFailed(BCTokenFingerprintException exception);

        void onAuthenticationError(BCTokenFingerprintException exception);

        void onUnlockResult(Boolean unlocked);

        void onUnlockError(BCTokenException exception);
    }

    /** Holds the one SDK instance. */
    final class Instance {
        private static BCTokenManagerImpl instance;

        private Instance() {
        }

        /** Makes and initializes the instance on the first call; later calls return it as it is. */
        public static synchronized BCTokenManager init(Context context, Environment env,
                @NonNull BCTokenResetCallback callback, BCRandomMode randomMode) throws BCTokenException {
            if (instance == null) {
                BCTokenManagerImpl manager = new BCTokenManagerImpl();
                manager.initializeWithRandomMode(context, env, callback, randomMode);
                instance = manager;
            }
            return instance;
        }

        /** The instance; throws BCTokenSDKNotInitializedException (an IllegalStateException) before init. */
        public static synchronized BCTokenManager get() {
            if (instance == null) {
                throw new BCTokenSDKNotInitializedException();
            }
            return instance;
        }
    }

    Environment getEnvironment();

    void getRetailerDetail(String bcDeeplink, BCTokenResultCallback<BCRetailer> callback) throws BCTokenException;

    void setPaymentCallback(BCTokenPaymentCallback callback);

    void unregisterPaymentCallback(BCTokenPaymentCallback callback);

    void setLoyalityCallback(BCTokenLoyalityCallback callback);

    void unregisterLoyaltyCallback(BCTokenLoyalityCallback callback);

    void setResetCallback(BCTokenResetCallback callback);

    void unregisterResetCallback(BCTokenResetCallback callback);

    BCSdkState getState();

    boolean isUnlocked();

    void setCardIndex(int index);

    int getLastCardIndex();

    void resetWithoutNotification() throws BCTokenException;

    void reset() throws BCTokenException;

    void setupPin(byte[] pin, String pushToken, boolean useHeaderSignature, BCTokenResultCallback<Boolean> callback)
            throws BCTokenException;

    void setupPin(byte[] pin, String pushToken, String cardRequestToken, boolean useHeaderSignature,
            BCTokenResultCallback<Boolean> callback) throws BCTokenException;

    void setupPin(byte[] pin, String pushToken, String cardRequestToken, boolean useHeaderSignature, byte[] deviceKey,
            BCTokenResultCallback<Boolean> callback) throws BCTokenException;

    void setupSDKWithBiometricsOnly(String pushToken, BCTokenResultCallback<Boolean> callback) throws BCTokenException;

    void unlockWithPin(byte[] pin, boolean useHeaderSignature, BCTokenResultCallback<Boolean> callback)
            throws BCTokenException;

    void changePin(byte[] oldPin, byte[] newPin, boolean useHeaderSignature, BCTokenResultCallback<Boolean> callback)
            throws BCTokenException;

    boolean lock() throws BCTokenException;

    boolean isFingerprintAvailable();

    boolean isFingerprintActive() throws BCTokenException;

    boolean deactivateFingerprint() throws BCTokenException;

    void unlockWithFingerprint(BCTokenFingerprintCallback callback) throws BCTokenException;

    void unlockWithBiometric(FragmentActivity activity, BCBiometricPromptInfo promptInfo,
            BCTokenFingerprintCallback callback) throws BCTokenException;

    void unlockWithFaceDetection(BCTokenFingerprintCallback callback) throws BCTokenException;

    void stopUnlockWithFaceDetection() throws BCTokenException;

    void stopUnlockWithFingerprint() throws BCTokenException;

    void stopUnlockWithBiometric() throws BCTokenException;

    int getNumOfMaxUnlockAttempts();

    int getNumOfFailedUnlocks() throws BCTokenException;

    List<BCCard> getCards(BCTokenResultCallback<List<BCCard>> callback) throws BCTokenException;

    BCCard getCardDetail(String id, BCTokenResultCallback<BCCard> callback) throws BCTokenException;

    void removeCard(String id, BCTokenResultCallback<Boolean> callback) throws BCTokenException;

    void syncLegal(BCTokenResultCallback<BCLegal> callback);

    void acceptLegalTerms();

    void setCustomLegalProvider(@Nullable BCCustomLegalProvider provider);

    @Nullable
    BCLegal getLegal();

    @Nullable
    String getPrivacyUrl();

    void requestPortalUrlForCard(String id, String returnUrlTemplate, BCPortalDeepLink type,
            BCTokenResultCallback<String> callback) throws BCTokenException;

    List<BCCard> getOfflineCards() throws BCTokenException;

    void requestCardRequestToken(BCTokenResultCallback<String> callback) throws BCTokenException;

    void requestLoyaltyClaimToken(BCTokenResultCallback<String> callback) throws BCTokenException;

    int getPinLength() throws BCTokenException;

    boolean isShowDefaultCard() throws BCTokenException;

    boolean isShowCardSettings() throws BCTokenException;

    boolean isEnableExtendedCustomTextProvider() throws BCTokenException;

    BCUiSdkConfig getUiSdkConfig() throws BCTokenException;

    String getPrivaTraID() throws BCTokenException;

    String getActiveUserId() throws BCTokenException;

    void requestDiscoverViewUrl(BCTokenResultCallback<String> callback) throws BCTokenException;

    void requestTermsOfConditionsUrl(BCTokenResultCallback<String> callback);

    void requestTimelineViewUrl(BCTokenResultCallback<String> callback) throws BCTokenException;

    void requestTutorial(BCTokenResultCallback<BCTutorial> callback) throws BCTokenException;

    void getNewCardUrl(BCTokenResultCallback<String> callback) throws BCTokenException;

    void getPortalUrl(BCTokenResultCallback<String> callback) throws BCTokenException;

    void getBottomSheetWebViewUrl(BCTokenResultCallback<String> callback) throws BCTokenException;

    void requestVasPaymentSuccessUrl(BCTokenResultCallback<String> callback) throws BCTokenException;

    void requestOnboardingUrl(String onboardingId, BCTokenResultCallback<String> callback) throws BCTokenException;

    void hasOnboardedCards(BCTokenResultCallback<Boolean> callback);

    LocaleListCompat setLanguages(List<BCLanguage> languages);

    void approvePayment(long id, String pin, int decryptBiometric, BCTokenResultCallback<Boolean> callback)
            throws BCTokenException;

    void approvePayment(String paymentId, String paymentToken, BCTokenApproveResultCallback callback)
            throws BCTokenException;

    void cancelPayment(long tokenId, String pin, BCTokenResultCallback<Boolean> callback) throws BCTokenException;

    void postQRCode(String qrCode, BCTokenResultCallback<BCTokenQRCodeResponse> callback) throws BCTokenException;

    void postQRCode(String qrCode, String reference, BCTokenResultCallback<BCTokenQRCodeResponse> callback)
            throws BCTokenException;

    void postQRCode(String qrCode, String reference, String metadata,
            BCTokenResultCallback<BCTokenQRCodeResponse> callback) throws BCTokenException;

    void acknowledgeNotification(long id, BCAcknowledgeType type, BCTokenResultCallback<Boolean> callback)
            throws BCTokenException;

    void approveMerchantTokenRequest(long tokenId, BCTokenResultCallback<Boolean> callback) throws BCTokenException;

    void cancelMerchantTokenRequest(long tokenId, BCTokenResultCallback<Boolean> callback) throws BCTokenException;

    void clearLoyaltyNotification();

    BCLoyaltyNotification getValidatedLoyaltyNotification();

    void requestCardMenuItemsForCard(String cardId, BCTokenResultCallback<BCCardMenu> callback) throws BCTokenException;

    void requestCardMenus(BCTokenResultCallback<BCCardMenu> callback) throws BCTokenException;

    String requestBarcodeForCard(String cardId, BCTokenResultCallback<BCBarcode> callback) throws BCTokenException;
}
