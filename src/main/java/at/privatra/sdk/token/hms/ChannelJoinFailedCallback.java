/*
 * Reacts to a channel message only by writing a debug log line that joining failed. It holds no
 * state and starts no retry.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

final class ChannelJoinFailedCallback implements Lib__IMessageCallback {
    public ChannelJoinFailedCallback() {
    }

    @Override
    public final void onMessage(Lib__Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - Unable to join.");
    }
}
