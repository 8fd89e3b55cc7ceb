/*
 * Keeps one Phoenix-style channel connection to the token backend and turns its events into
 * callbacks. openConnection builds the socket URL from the environment, an optional staging
 * endpoint or domain, the stored JWT secret and the language. It then joins the channel named by
 * the JWT topic and registers one listener per event name. The handle methods parse a message,
 * store its sequence id, call the payment callback and, all but the signature handler, acknowledge
 * the id over the channel. Signature requests are signed with an RSA key from AndroidKeyStore
 * found through the client certificate spec. The socket and channel fields are shared state, set
 * and cleared on background threads.
 */
package at.privatra.sdk.token.hms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import at.privatra.sdk.core.BCBackgroundTask;
import at.privatra.sdk.core.network.BCRestRequestCertificateSpec;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Channel;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Socket;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Signature;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default implementation of the BCTokenWebSocketManager interface.
 */
final class BCTokenWebSocketManagerImpl implements BCTokenWebSocketManager {

    private static final String TAG = "BCTokenWebSocketManager";

    public final Context context;
    public final BCTokenManager.Environment environment;
    public final String stagingEndpoint;
    public final BCDomain domain;
    public final TokenState2 notificationStore;
    public final BCTokenWebSocketPaymentCallback paymentCallback;
    public BCRestRequestCertificateSpec clientCertificateSpec;
    public Lib__Socket socket;
    public Lib__Channel channel;
    /**
     * Static, so every instance shares one counter; connect resets it to zero before opening a
     * connection.
     */
    public static int reconnectAttempts = 0;
    /**
     * Sent as the locale query parameter by its enum name, for example DE.
     */
    public BCLanguage language = BCLanguage.DE;

    /**
     * Timer task that tries to open the connection again; openConnection does nothing if the
     * socket is already connected, so a run after a successful reconnect has no effect.
     */
    public final class ReconnectTask extends TimerTask {
        @Override
        public final void run() {
            BCLog.d(TAG, "WebSocket - Try reconnect.");
            openConnection();
        }
    }

    /**
     * Creates a new instance of the notification manager.
     *
     * @param environment         Determines the server environment of token SDK Core.
     * @param stagingEndpoint     Value of staging endpoint, optional param, required only in case of staging
     *                            environment
     * @param tokenStore          The token store used for this token.
     * @param paymentCallback     A {@link BCTokenWebSocketPaymentCallback} instance to get callback
     *                            notification from BC environment.
     */
    public BCTokenWebSocketManagerImpl(Context context, BCTokenManager.Environment environment, String stagingEndpoint,
        BCDomain domain, TokenState2 tokenStore, BCTokenWebSocketPaymentCallback paymentCallback) {
        // Only stores the dependencies; no connection exists until connect or openConnection is
        // called.
        this.context = context;
        this.environment = environment;
        this.stagingEndpoint = stagingEndpoint;
        this.domain = domain;
        this.notificationStore = tokenStore;
        this.paymentCallback = paymentCallback;
    }

    /**
     * {@InheritDoc}
     */
    @Override
    public final void setClientCertificateSpec(String clientCertFilePath, String clientCertPassPhrase) {
        // Used both when creating the socket and for the key alias in signWithPrivateKey, so it
        // must be set before openConnection and before any signature request arrives. If it is
        // still null at signing time, the resulting exception is rethrown as TokenSdkException.
        this.clientCertificateSpec = new BCRestRequestCertificateSpec(clientCertFilePath, clientCertPassPhrase);
    }

    /**
     * {@InheritDoc}
     */
    @Override
    public final void setLanguage(BCLanguage language) {
        // Only read while openConnection builds the URL, so a change applies from the next
        // connection on.
        this.language = language;
    }

    /**
     * {@InheritDoc}
     */
    @Override
    public final void connect() {
        // Resets the shared attempt counter so that an explicit connect starts a fresh sequence of
        // attempts.
        reconnectAttempts = 0;
        openConnection();
    }

    /**
     * {@InheritDoc}
     */
    @Override
    public final void disconnect(boolean reconnect) {
        // Returns when there is no live socket, so the reconnect flag is also ignored in that
        // case.
        if (!isConnected()) {
            return;
        }
        BCLog.d(TAG, "WebSocket - try to disconnect.");

        // Teardown runs on the thread pool so that leaving the channel and closing the socket stay
        // off the calling thread.
        new BCBackgroundTask<Void, Void, Boolean>() {
            @Override
            public Boolean handleBackground(Void... params) throws Exception {
                if (channel != null) {
                    // The leave replies arrive asynchronously; the code below does not wait for
                    // them and clears the channel right away.
                    channel.leave()
                        .receive("ok", new LeaveChannelSuccessCallback())
                        .receive("error", new LeaveChannelFailureCallback());
                }

                try {
                    // Clears the channel, removes all channels and then closes the socket; setting
                    // socket to null makes isConnected false, which lets openConnection build a
                    // new socket.
                    channel = null;
                    if (socket != null) {
                        socket.removeAllChannels();
                        socket.disconnect();
                    }

                    socket = null;
                    BCLog.d(TAG, "WebSocket - disconnected.");
                } catch (IOException e) {
                    BCLog.e(TAG, e.getMessage());
                }
                // Reconnecting starts a separate background task through openConnection, after the
                // old socket has been released.
                if (reconnect) {
                    // Connect to Websocket again
                    openConnection();
                }
                return true;
            }

            @Override
            public void handleError(Exception e) {
                // Runs when the background step threw, for example during leave, and repeats the
                // same teardown so the fields do not keep a half-closed socket.
                BCLog.e(TAG, e.getMessage());
                try {
                    channel = null;
                    if (socket != null) {
                        socket.removeAllChannels();
                        socket.disconnect();
                    }

                    socket = null;
                    BCLog.d(TAG, "WebSocket - disconnected.");
                } catch (IOException closeException) {
                    BCLog.e(TAG, closeException.getMessage());
                }
                if (reconnect) {
                    openConnection();
                }
            }

            @Override
            public void handleResult(Boolean aBoolean) {
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * {@InheritDoc}
     */
    @Override
    public final boolean isConnected() {
        // Null check first, because socket is null before the first connection and after
        // disconnect.
        return socket != null && socket.isConnected();
    }

    /*
     ********************************************************************************************
     * Instance Methods *************************************************************************
     ********************************************************************************************
     */

    public final void openConnection() {
        // Prevents a second socket and channel from replacing a live connection.
        if (isConnected()) {
            return;
        }

        new SocketOwner(this) {
            @SuppressLint ("StaticFieldLeak")
            @Override
            public Boolean handleBackground(Void... params) throws Exception {
                // The stored secret is parsed as a JWT for its topic and is also passed in the URL
                // as the jwt parameter.
                String secret = notificationStore.getSecretValue();
                JwtParser jwtParser = new JwtParser(secret);

                String socketUrl = environment.getSocketEndpoint(context);
                // In staging with a non-empty override, the staging base endpoint part of the
                // socket URL is replaced by the override; otherwise, for the BCN domain only, the
                // live base endpoint is replaced by the domain's base endpoint.
                if (environment == BCTokenManager.Environment.STAGING && stagingEndpoint != null
                    && stagingEndpoint.length() > 0) {
                    String baseEndpointStaging = context.getString(R.string.privatra_sdk_token_hms_base_endpoint_staging);
                    socketUrl = socketUrl.replace(baseEndpointStaging, stagingEndpoint);
                } else if (domain != null && domain == BCDomain.BCN) {
                    String baseEndpointLive = environment.getBaseEndpoint(context);
                    socketUrl = socketUrl.replace(baseEndpointLive, domain.getBaseEndpoint(context, environment));
                }

                // Appends the websocket path and query, giving the form base + "/websocket?jwt=" +
                // secret + "&locale=" + language name.
                socketUrl = socketUrl + "/websocket?jwt=" + secret + "&locale=" + language.name();

                // Without a topic no socket is created and the task returns false, which
                // handleResult only logs.
                if (jwtParser.getPayload().getTopic() == null) {
                    return false;
                } else {
                    String topic = (String) jwtParser.getPayload().getTopic();

                    BCLog.d(TAG, "WebSocket - Topic: " + jwtParser.getPayload().getTopic());
                    socket = new Lib__Socket(socketUrl, clientCertificateSpec);

                    // Set options
                    socket.reconectOnFailure(false);
                    socket.onError(new ErrorRetryCallback(this));
                    socket.onOpen(new SocketOpenCallback(this));
                    socket.connect();

                    JSONObject channelParams = new JSONObject();
                    // The last stored sequence is sent as a string in the join parameters, e.g. 42
                    // becomes "42".
                    channelParams.put("last_notification_id", "" + notificationStore.getLastSequence() + "");
                    channel = socket.chan(topic, channelParams);

                    // Each server event name gets its own listener object bound to this task.
                    channel.on("ping", new PingCallback(this));
                    channel.on("charge", new ChargeCallback(this));
                    channel.on("order", new OrderListener(this));
                    channel.on("notification", new NotificationListener(this));
                    channel.on("message", new MessageListener(this));
                    channel.on("token_burned", new TokenBurnedListener(this));
                    channel.on("merchant_token_update", new MerchantTokenUpdateListener(this));
                    channel.on("merchant_token_confirmation_request", new MerchantTokenListener(this));
                    channel.on("signature", new SignatureListener(this));
                    channel.on("cached_events", new CachedEventsListener(this));

                    // Join replies are handled by separate ok and error callbacks; the task
                    // returns true once join is sent, not once it succeeds.
                    channel.join()
                        .receive("ok", new ChannelJoinedCallback())
                        .receive("error", new ChannelJoinFailedCallback());

                    return true;
                }
            }

            @Override
            public void handleError(Exception e) {
                BCLog.e(TAG, e.getMessage());
            }

            @Override
            public void handleResult(Boolean connected) {
                BCLog.d(TAG, "WebSocket - connected: " + connected);
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Handles the incoming charge result message.
     *
     * @param data Contains the message.
     */
    public final void handleCharge(JSONObject data) {
        try {
            // isNull is true for a missing key and for JSON null; such messages are dropped
            // without storing or acknowledging anything.
            if (data.isNull("meta")) {
                return;
            }

            JSONObject json = data.getJSONObject("meta");
            long seqNo = json.getLong("id");
            BCLog.d(TAG, "WebSocket - notification id: " + seqNo);
            // The sequence is stored before the other fields are read, so if a later field is
            // missing the sequence still moves forward but no ack is sent.
            notificationStore.updateLastSequence(seqNo);

            // Parse message and raise response event
            String paymentStatus = data.getString("status");
            int amount = data.getInt("amount");
            String currency = data.getString("currency");
            String currencySymbol = data.getString("currency_symbol");
            String merchantName = data.getString("merchant_name");
            String gid = data.getString("card_id");

            // Only "success" and "failure" reach the callback; any other status is still
            // acknowledged without a callback.
            if (paymentStatus != null && paymentStatus.compareTo("success") == 0) {
                if (paymentCallback != null) {
                    paymentCallback.onPaymentDidSucceed(gid, amount, currency, currencySymbol, merchantName);
                }
            } else if (paymentStatus != null && paymentStatus.compareTo("failure") == 0) {
                if (paymentCallback != null) {
                    paymentCallback.onPaymentDidFail(gid, amount, currency, currencySymbol, merchantName);
                }
            }

            sendNotificationAck(seqNo);
        } catch (BCTokenException | JSONException | IOException e) {
            BCLog.e(TAG, "WebSocket - Failed to handle charge");
        }
    }

    /**
     * Handles the incoming signature request message.
     *
     * @param data Contains the message.
     */
    public final void handleSignatureRequest(JSONObject data) {
        try {
            // A message without a transaction id is ignored and gets no response.
            if (data.isNull("bc_tx_id")) {
                return;
            }

            String bcTxId = data.getString("bc_tx_id");
            long bcTxTime = data.getLong("bc_tx_time");
            String barcode = data.getString("barcode");
            String merchantName = data.getString("merchant_name");
            int totalAmount = data.getInt("total_amount");
            String currencyCode = data.getString("currency");
            String currencySymbol = data.getString("currency_symbol");
            // The value is not kept; reading it makes a missing token_gid throw JSONException and
            // stop the handler.
            data.getString("token_gid");
            // The response timestamp is taken on arrival, before the key lookup and signing.
            long timeStamp = System.currentTimeMillis();

            // Only barcodes present in the store are signed; the entry is removed first, so a
            // second request for the same barcode receives not_found.
            if (notificationStore.containsEntry(barcode)) {
                notificationStore.removeEntry(barcode);

                // Contruct the signature payload
                String payload = "";
                // Fields are joined with semicolons in a fixed order, e.g. id T1, time 5, merchant
                // M, amount 250, EUR, € give "T1;5;M;250;EUR;€".
                payload += bcTxId;
                payload += ";";
                payload += bcTxTime;
                payload += ";";
                payload += merchantName;
                payload += ";";
                payload += totalAmount;
                payload += ";";
                payload += currencyCode;
                payload += ";";
                payload += currencySymbol;

                // The string is signed as UTF-8 bytes, so non-ASCII merchant names or symbols are
                // signed in that encoding.
                byte[] payloadBytes = payload.getBytes(StandardCharsets.UTF_8);
                byte[] signature = signWithPrivateKey(payloadBytes);

                // NO_WRAP keeps the Base64 signature on one line inside the JSON payload.
                sendSignedTransaction(bcTxId, Base64.encodeToString(signature, Base64.NO_WRAP), timeStamp);
            } else {
                // Unknown barcode, report the transaction as not found
                sendNotFoundTransaction(bcTxId, timeStamp);
            }
        } catch (JSONException | IOException | TokenSdkException e) {
            BCLog.e(TAG, "WebSocket - Failed to handle signature", e);
        }
    }

    /**
     * Sends the response with the signed transaction.
     *
     * @param bcTxId     The transaction id.
     * @param signature  The signature
     * @param timeStamp  The time stamp of the response.
     * @throws JSONException Thrown if problems occurred during message preparation.
     */
    public final void sendSignedTransaction(String bcTxId, String signature, long timeStamp) throws JSONException,
        IOException {
        // Both the signed and the not-found response use the event signed_tx; they are told apart
        // by result "ok" or "error".
        JSONObject payload = new JSONObject();
        payload.put("bc_tx_id", bcTxId);
        payload.put("signature", signature);
        payload.put("result", "ok");
        payload.put("timestamp", timeStamp);

        // With no channel the response is not sent and no error is raised.
        if (channel != null) {
            channel.push("signed_tx", payload);
        }
    }

    /**
     * Sends the response with a not found error.
     *
     * @param bcTxId     The transaction id.
     * @throws JSONException Thrown if problems occurred during message preparation.
     */
    public final void sendNotFoundTransaction(String bcTxId, long timeStamp) throws JSONException, IOException {
        JSONObject payload = new JSONObject();
        payload.put("bc_tx_id", bcTxId);
        payload.put("code", "not_found");
        payload.put("result", "error");
        payload.put("timestamp", timeStamp);

        if (channel != null) {
            channel.push("signed_tx", payload);
        }
    }

    /**
     * Looks up the entry under the certificate spec's private key alias and returns the raw
     * SHA256withRSA signature bytes; any failure is rethrown as TokenSdkException.
     */
    public final byte[] signWithPrivateKey(byte[] payloadData) throws TokenSdkException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded, with a null parameter, before entries can be read.
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(clientCertificateSpec.getClientCertificatePrivateKeyAlias(), null);

            // Also catches a missing alias, because a null entry fails instanceof.
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                throw new TokenSdkException("Token SDK: Not an instance of a PrivateKeyEntry.");
            }

            // SHA256withRSA requires the stored key to be an RSA key; other key types fail in
            // initSign.
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(((KeyStore.PrivateKeyEntry) entry).getPrivateKey());
            s.update(payloadData);
            return s.sign();// returns binary signature
        } catch (Exception e) {
            // rethrow all exception as TokenSDK exception
            throw new TokenSdkException("Token SDK: Failed to sign data with private key.", e);
        }
    }

    /**
     * Handles the incoming notification message.
     *
     * @param data Contains the message.
     */
    public final void handleNotification(JSONObject data) {
        try {
            if (data.isNull("meta")) {
                return;
            }

            JSONObject json = data.getJSONObject("meta");
            long seqNo = json.getLong("id");
            BCLog.d(TAG, "WebSocket - notification id: " + seqNo);
            notificationStore.updateLastSequence(seqNo);

            // Parse message and raise response event
            String notificationTitle = data.getString("title");
            String notificationBody = data.getString("body");
            String cardId = data.getString("card_id");
            // valueOf throws IllegalArgumentException for an unknown type; it is caught below, so
            // such a notification is not acknowledged. Because valueOf never returns null, only
            // the seqNo test can block the callback.
            BCNotificationType notificationType = BCNotificationType.valueOf(data.getString("type").toUpperCase());
            String callbackPath = data.getString("callback_path");

            if (notificationType != null && seqNo >= 0) {
                if (paymentCallback != null) {
                    paymentCallback.onReceiveNotification(cardId, seqNo,
                        new BCNotification(notificationTitle, notificationBody, notificationType, callbackPath));
                }
            }

            sendNotificationAck(seqNo);
        } catch (BCTokenException | JSONException | IOException | IllegalArgumentException e) {
            BCLog.e(TAG, "WebSocket - Failed to handle charge");
        }
    }

    /**
     * Handles the incoming payment request message.
     *
     * @param data Contains the message.
     */
    public final void handleApprove(JSONObject data) {
        try {
            if (data.isNull("meta")) {
                return;
            }

            JSONObject json = data.getJSONObject("meta");
            long seqNo = json.getLong("id");
            BCLog.d(TAG, "WebSocket - notification id: " + seqNo);
            notificationStore.updateLastSequence(seqNo);

            // Parse message and raise response event
            boolean acceptTips = data.optBoolean("accept_tips", false);
            int amount = data.getInt("amount");
            String currency = data.getString("currency");
            String currencySymbol = data.getString("currency_symbol");
            String merchantName = data.getString("merchant_name");
            // The order id is not used; reading it makes it a required field.
            data.getString("order_id");
            String code = data.getString("code");
            String gid = data.getString("card_id");
            // A missing transaction_type falls back to the UNKNOWN name.
            String typeStr = data.optString("transaction_type", BCTransactionType.UNKNOWN.name());

            int[] tips = null;
            // tip_hints is optional; for example [100, 200] becomes {100, 200}, and a non-numeric
            // entry throws JSONException.
            if (!data.isNull("tip_hints")) {
                JSONArray array = data.getJSONArray("tip_hints");
                if (array != null) {
                    tips = new int[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        tips[i] = array.getInt(i);
                    }
                }
            }

            // An empty code skips the callback, but the request is still acknowledged below.
            if (!TextUtils.isEmpty(code) && seqNo >= 0) {
                if (paymentCallback != null) {
                    BCTransactionType type = BCTransactionType.UNKNOWN;
                    try {
                        // An unknown transaction type falls back to UNKNOWN instead of aborting,
                        // unlike the type in handleNotification.
                        type = BCTransactionType.valueOf(typeStr.toUpperCase());
                    } catch(IllegalArgumentException ignore) {}
                    paymentCallback.onRequestPaymentConfirmation(gid, seqNo,
                        new BCPaymentRequest(code, amount, currency, currencySymbol, merchantName, acceptTips, tips),
                        type);
                }
            }

            sendNotificationAck(seqNo);
        } catch (BCTokenException | JSONException | IOException e) {
            BCLog.e(TAG, "WebSocket - Failed to handle approve");
        }
    }

    /**
     * Handles the incoming notification about that a token has been burned.
     *
     * @param data Contains the message.
     */
    public final void handleTokenBurned(JSONObject data) {
        try {
            if (data.isNull("meta")) {
                return;
            }

            JSONObject json = data.getJSONObject("meta");
            long seqNo = json.getLong("id");
            BCLog.d(TAG, "WebSocket - notification id: " + seqNo);
            notificationStore.updateLastSequence(seqNo);

            // Parse message and raise response event
            String gid = data.getString("token");
            // final defaults to true when the field is absent.
            boolean isFinal = data.optBoolean("final", true);

            if (seqNo >= 0) {
                if (paymentCallback != null) {
                    paymentCallback.onTokenBurned(gid, isFinal);
                }
            }

            sendNotificationAck(seqNo);
        } catch (BCTokenException | JSONException | IOException | IllegalArgumentException e) {
            BCLog.e(TAG, "WebSocket - Failed to handle token burned message");
        }
    }

    /**
     * Handles the incoming merchant token message.
     *
     * @param data Contains the message.
     */
    public final void handleMerchantTokenUpdate(JSONObject data) {
        try {
            if (data.isNull("meta")) {
                return;
            }
            JSONObject json = data.getJSONObject("meta");
            long seqNo = json.getLong("id");
            BCLog.d(TAG, "WebSocket - notification id: " + seqNo);
            notificationStore.updateLastSequence(seqNo);

            // Parse message and raise response event
            String cardId = data.getString("card_id");
            String headerMessage = data.getString("header_message");
            String footerMessage = data.getString("footer_message");
            String state = data.getString("state");

            if (seqNo >= 0) {
                if (paymentCallback != null) {
                    // An unknown state makes valueOf throw; the exception is caught below and no
                    // ack is sent.
                    paymentCallback.onMerchantTokenUpdate(
                        new BCMerchantTokenMessage(seqNo, cardId, headerMessage, footerMessage,
                            BCMerchantTokenState.valueOf(state.toUpperCase())));
                }
            }

            sendNotificationAck(seqNo);
        } catch (BCTokenException | JSONException | IOException | IllegalArgumentException e) {
            BCLog.e(TAG, "WebSocket - Failed to handle merchant token message");
        }
    }

    /**
     * Handles the incoming loyalty notification
     *
     * @param data Contains the message.
     */
    public final void handleLoyaltyNotification(JSONObject data) {
        try {
            if (data.isNull("meta")) {
                return;
            }
            JSONObject json = data.getJSONObject("meta");
            long seqNo = json.getLong("id");
            BCLog.d(TAG, "WebSocket - notification id: " + seqNo);
            notificationStore.updateLastSequence(seqNo);

            // The whole message is stored with fetched set to 0 before the callback is told to
            // read it.
            data.put("fetched", 0);
            notificationStore.saveJson(data);
            paymentCallback.onReceiveLoyaltyNotification();
            sendNotificationAck(seqNo);
        } catch (BCTokenException | JSONException | IOException e) {
            BCLog.e(TAG, "WebSocket - Could not add key to notification", e);
        }
    }

    /**
     * Sends the response with the acknowledged notification.
     *
     * @param seqNo Contains the notification sequence number.
     * @throws JSONException Thrown if problems occurred during message preparation.
     */
    public final void sendNotificationAck(long seqNo) throws JSONException, IOException {
        // Builds a one-element array, so sequence 42 gives {"notification_ids":[42]} pushed as
        // ack_notifications; with no channel nothing is sent.
        JSONArray array = new JSONArray(new long[]{seqNo});
        JSONObject payload = new JSONObject();
        payload.put("notification_ids", array);

        if (channel != null) {
            channel.push("ack_notifications", payload);
        }
    }

}
