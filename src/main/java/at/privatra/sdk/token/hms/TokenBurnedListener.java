/*
 * Receives token-burned messages from a Phoenix channel, logs each payload and forwards it to
 * handleTokenBurned on the manager held by the owning SocketOwner, one call per message.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

final class TokenBurnedListener implements Lib__IMessageCallback {
    public final SocketOwner owner;

    public TokenBurnedListener(SocketOwner socketOwner) {
        this.owner = socketOwner;
    }

    @Override
    public final void onMessage(Lib__Envelope lib__Envelope) {
        BCLog.d("BCTokenWebSocketManager", StringUtil2.newStringBuilder("WebSocket - on token burned: ").append(lib__Envelope.getPayload().toString()).toString());
        this.owner.manager.handleTokenBurned(lib__Envelope.getPayload());
    }
}
