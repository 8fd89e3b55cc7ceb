/*
 * Receives general messages from a Phoenix channel, logs each payload and hands it to
 * handleLoyaltyNotification on the manager held by the SocketOwner, so these messages are handled
 * as loyalty notifications.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

final class MessageListener implements Lib__IMessageCallback {
    public final SocketOwner owner;

    public MessageListener(SocketOwner socketOwner) {
        this.owner = socketOwner;
    }

    @Override
    public final void onMessage(Lib__Envelope lib__Envelope) {
        BCLog.d("BCTokenWebSocketManager", StringUtil2.newStringBuilder("WebSocket - on message: ").append(lib__Envelope.getPayload().toString()).toString());
        this.owner.manager.handleLoyaltyNotification(lib__Envelope.getPayload());
    }
}
