/*
 * Replies to ping events on the channel. The channel is read from the owning manager each time a
 * message arrives, not held by the callback.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Channel;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

import java.io.IOException;

final class PingCallback implements Lib__IMessageCallback {

    public final SocketOwner owner;

    /**
     * Implements the interface {@link Lib__IMessageCallback}.
     * Answers a ping with a pong carrying the same payload.
     */
    public PingCallback(final SocketOwner ownerInstanceReference) {
        owner = ownerInstanceReference;
    }

    @Override
    public final void onMessage(Lib__Envelope envelope) {
        try {
            BCLog.d("BCTokenWebSocketManager", "WebSocket - on ping: " + envelope.getPayload().toString());
            Lib__Channel channel = owner.manager.channel;
            // When the manager holds no channel, the ping is dropped without a reply.
            if (channel != null) {
                channel.push("pong", envelope.getPayload());
            }
        } catch (IOException e) {
            BCLog.e("BCTokenWebSocketManager", e.getMessage());
        }
    }
}
