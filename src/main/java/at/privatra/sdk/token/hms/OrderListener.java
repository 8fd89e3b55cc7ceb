package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

/** Hands "order" messages received on the channel to the manager's approval handling. */
final class OrderListener implements Lib__IMessageCallback {
    public final SocketOwner owner;

    public OrderListener(SocketOwner socketOwner) {
        this.owner = socketOwner;
    }

    @Override
    public final void onMessage(Lib__Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - on order: " + envelope.getPayload().toString());
        this.owner.manager.handleApprove(envelope.getPayload());
    }
}
