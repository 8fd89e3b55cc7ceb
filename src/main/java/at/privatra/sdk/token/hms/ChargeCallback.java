/*
 * Handles charge events from the channel. Each message is logged at debug level, and its payload
 * is then passed unchanged to the owning manager, which it reaches through the SocketOwner.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

final class ChargeCallback implements Lib__IMessageCallback {

    public final SocketOwner owner;

    /**
     * Handles charge messages received on the channel.
     */
    public ChargeCallback(final SocketOwner ownerInstanceReference) {
        owner = ownerInstanceReference;
    }

    @Override
    public final void onMessage(Lib__Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - on charge: " + envelope.getPayload().toString());
        // The log line is written first, so it exists even if the handler throws.
        owner.manager.handleCharge(envelope.getPayload());
    }

}
