package at.privatra.sdk.token.hms;

import android.content.Context;

/** The SDK's push channel: a websocket that delivers payment and notification events. */
interface BCTokenWebSocketManager {

    /** Receives the events that arrive over the websocket. */
    interface BCTokenWebSocketPaymentCallback {
        void onPaymentDidSucceed(String transactionId, int amount, String currency, String merchant, String paymentId);

        void onPaymentDidFail(String transactionId, int amount, String currency, String merchant, String message);

        void onRequestPaymentConfirmation(String transactionId, long tokenId, BCPaymentRequest paymentRequest,
                BCTransactionType transactionType);

        void onRequestMerchantTokenConfirmation(String sessionId, long tokenId, String headerMessage,
                BCPaymentRequest paymentRequest);

        void onTokenBurned(String transactionId, boolean isFinal);

        void onMerchantTokenUpdate(BCMerchantTokenMessage message);

        void onReceiveNotification(String cardId, long id, BCNotification notification);

        void onReceiveLoyaltyNotification();
    }

    final class Builder {
        private Builder() {
        }

        static BCTokenWebSocketManager create(Context context, BCTokenManager.Environment environment,
                String stagingEndpoint, BCDomain domain, TokenState2 tokenStore, BCTokenWebSocketPaymentCallback callback) {
            return new BCTokenWebSocketManagerImpl(context, environment, stagingEndpoint, domain, tokenStore, callback);
        }
    }

    void setClientCertificateSpec(String clientCertFilePath, String clientCertPassPhrase);

    void setLanguage(BCLanguage language);

    void connect();

    void disconnect(boolean reconnect);

    boolean isConnected();
}
