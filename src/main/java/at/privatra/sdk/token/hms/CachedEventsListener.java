/*
 * Delivers a batch of queued socket events that arrive in one message. It logs the payload, reads
 * its "events" array, reorders it with sortByMetaDataId, and hands each [type, payload] pair to
 * the matching handler on the manager it gets from the SocketOwner. Unknown types and entries with
 * fewer than two elements are skipped without a log. A JSON error stops the rest of the batch, but
 * events already dispatched stay handled.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CachedEventsListener implements Lib__IMessageCallback {
   public final SocketOwner parent;

   public CachedEventsListener(SocketOwner parent) {
      this.parent = parent;
   }

   @Override
   public final void onMessage(Lib__Envelope envelope) {
      String tag = "BCTokenWebSocketManager";
      String message = "WebSocket - on cached events: ";
      // The whole payload is logged before any parsing, so a malformed batch still shows up in the
      // debug log.
      message = StringUtil2.newStringBuilder(message).append(envelope.getPayload().toString()).toString();
      BCLog.d(tag, message);

      try {
         JSONObject data = envelope.getPayload();
         // org.json's getJSONArray throws JSONException when "events" is missing or is not an
         // array, so the catch below handles an absent key, not the null check.
         JSONArray events = data.getJSONArray("events");
         if (events != null) {
            // Events are dispatched in the order sortByMetaDataId returns, not the order in which
            // they arrived.
            JSONArray sortedEvents = BCTokenWebSocketMappingKt.sortByMetaDataId(events);

            for(int index = 0; index < sortedEvents.length(); ++index) {
               JSONArray event = sortedEvents.getJSONArray(index);
               // Only the first two elements are read; any further elements of an entry are
               // ignored.
               if (event.length() > 1) {
                  // Each event is a pair of [type, payload].
                  String type = event.getString(0);
                  // compareTo(...) == 0 is exact, case-sensitive equality, so "Charge" would fall
                  // through unhandled.
                  if (type.compareTo("charge") == 0) {
                     BCTokenWebSocketManagerImpl manager = this.parent.getManager();
                     // getJSONObject(1) throws when the second element is not an object, which
                     // aborts every event after this one.
                     data = event.getJSONObject(1);
                     manager.handleCharge(data);
                  } else if (type.compareTo("order") == 0) {
                     BCTokenWebSocketManagerImpl manager = this.parent.getManager();
                     data = event.getJSONObject(1);
                     manager.handleApprove(data);
                  } else if (type.compareTo("notification") == 0) {
                     BCTokenWebSocketManagerImpl manager = this.parent.getManager();
                     data = event.getJSONObject(1);
                     manager.handleNotification(data);
                  } else if (type.compareTo("message") == 0) {
                     BCTokenWebSocketManagerImpl manager = this.parent.getManager();
                     data = event.getJSONObject(1);
                     manager.handleLoyaltyNotification(data);
                  } else if (type.compareTo("token_burned") == 0) {
                     BCTokenWebSocketManagerImpl manager = this.parent.getManager();
                     data = event.getJSONObject(1);
                     manager.handleTokenBurned(data);
                  } else if (type.compareTo("merchant_token_update") == 0) {
                     BCTokenWebSocketManagerImpl manager = this.parent.getManager();
                     data = event.getJSONObject(1);
                     manager.handleMerchantTokenUpdate(data);
                  } else if (type.compareTo("signature") == 0) {
                     BCTokenWebSocketManagerImpl manager = this.parent.getManager();
                     data = event.getJSONObject(1);
                     manager.handleSignatureRequest(data);
                  }
               }
            }
         }
      } catch (JSONException e) {
         BCLog.e("BCTokenWebSocketManager", "WebSocket - Failed to handle notifications");
      }

   }
}
