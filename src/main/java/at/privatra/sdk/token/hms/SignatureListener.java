/*
 * Logs a signature message and passes its payload unchanged to the manager's
 * handleSignatureRequest.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

import org.json.JSONObject;

final class SignatureListener implements Lib__IMessageCallback {
   public final SocketOwner parent;

   public SignatureListener(SocketOwner parent) {
      this.parent = parent;
   }

   @Override
   public final void onMessage(Lib__Envelope envelope) {
      String tag = "BCTokenWebSocketManager";
      String message = "WebSocket - on signature: ";
      message = StringUtil2.newStringBuilder(message).append(envelope.getPayload().toString()).toString();
      BCLog.d(tag, message);
      BCTokenWebSocketManagerImpl manager = this.parent.getManager();
      JSONObject payload = envelope.getPayload();
      // No fields are checked here. "signature" entries inside a cached event batch reach the same
      // handler.
      manager.handleSignatureRequest(payload);
   }
}
