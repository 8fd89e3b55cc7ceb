/*
 * Handles a request to confirm a merchant token. When the payload has a "meta" object, it records
 * meta.id as the last sequence in the manager's notification store and reads the transaction
 * fields. It then passes a BCPaymentRequest built from those fields to the manager's payment
 * callback and acknowledges the id. A payload without meta, or with meta set to JSON null, is only
 * logged: no sequence update, no callback and no ack.
 */
package at.privatra.sdk.token.hms;

import android.text.TextUtils;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class MerchantTokenListener implements Lib__IMessageCallback {
   public final SocketOwner parent;

   public MerchantTokenListener(SocketOwner parent) {
      this.parent = parent;
   }

   @Override
   public final void onMessage(Lib__Envelope envelope) {
      String tag = "BCTokenWebSocketManager";
      String message = "WebSocket - on merchant token confirmation request: ";
      message = StringUtil2.newStringBuilder(message).append(envelope.getPayload().toString()).toString();
      BCLog.d(tag, message);
      BCTokenWebSocketManagerImpl manager = this.parent.getManager();
      JSONObject payload = envelope.getPayload();

      try {
         // isNull is true both when "meta" is absent and when it is JSON null.
         if (!payload.isNull("meta")) {
            JSONObject meta = payload.getJSONObject("meta");
            long notificationId = meta.getLong("id");
            message = "WebSocket - notification id: ";
            message = StringUtil2.newStringBuilder(message).append(notificationId).toString();
            BCLog.d("BCTokenWebSocketManager", message);
            TokenState2 notificationStore = manager.notificationStore;
            // The sequence is updated before the transaction fields are read. A payload with a
            // missing field therefore still advances the sequence, but the exception jumps past
            // both the callback and the ack.
            notificationStore.updateLastSequence(notificationId);
            String cardId = payload.getString("card_id");
            String headerMessage = payload.getString("header_message");
            String merchantName = payload.getString("merchant_name");
            String currencyCode = payload.getString("currency_code");
            String currencySymbol = payload.getString("currency_symbol");
            // A non-numeric "trx_amount" makes getInt throw JSONException.
            int amount = payload.getInt("trx_amount");
            String merchantToken = payload.getString("merchant_token");
            // The callback fires only for a non-empty token and a non-negative id. For example, id
            // -1 is still stored as the sequence and acknowledged, but no confirmation is
            // requested.
            if (!TextUtils.isEmpty(merchantToken) && notificationId >= 0L) {
               BCTokenWebSocketManager.BCTokenWebSocketPaymentCallback callback = manager.paymentCallback;
               if (callback != null) {
                  BCPaymentRequest request = new BCPaymentRequest(merchantToken, amount, currencyCode, currencySymbol, merchantName, false, (int[]) null);
                  callback.onRequestMerchantTokenConfirmation(cardId, notificationId, headerMessage, request);
               }
            }

            // The ack follows any fully parsed payload, even when there is no callback or the
            // token is empty.
            manager.sendNotificationAck(notificationId);
         }
      } catch (BCTokenException | JSONException | IOException | IllegalArgumentException e) {
         BCLog.e("BCTokenWebSocketManager", "WebSocket - Failed to handle merchant token message");
      }

   }
}
