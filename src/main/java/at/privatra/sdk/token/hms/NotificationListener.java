/*
 * Receives notification messages from a Phoenix channel, logs each payload under the
 * BCTokenWebSocketManager tag and forwards it to handleNotification on the manager reached through
 * the owning SocketOwner.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

final class NotificationListener implements Lib__IMessageCallback {
    public final SocketOwner owner;

    public NotificationListener(SocketOwner socketOwner) {
        this.owner = socketOwner;
    }

    @Override
    public final void onMessage(Lib__Envelope lib__Envelope) {
        BCLog.d("BCTokenWebSocketManager", StringUtil2.newStringBuilder("WebSocket - on notification: ").append(lib__Envelope.getPayload().toString()).toString());
        this.owner.manager.handleNotification(lib__Envelope.getPayload());
    }
}
