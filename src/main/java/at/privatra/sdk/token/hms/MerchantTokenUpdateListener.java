/*
 * Receives merchant-token update messages from a Phoenix channel, logs each payload under the
 * BCTokenWebSocketManager tag and hands it to handleMerchantTokenUpdate on the manager reached
 * through the SocketOwner.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

final class MerchantTokenUpdateListener implements Lib__IMessageCallback {
    public final SocketOwner owner;

    public MerchantTokenUpdateListener(SocketOwner socketOwner) {
        this.owner = socketOwner;
    }

    @Override
    public final void onMessage(Lib__Envelope lib__Envelope) {
        BCLog.d("BCTokenWebSocketManager", StringUtil2.newStringBuilder("WebSocket - on merchant token update: ").append(lib__Envelope.getPayload().toString()).toString());
        // The owner's manager field is read again on each message rather than captured at
        // construction.
        this.owner.manager.handleMerchantTokenUpdate(lib__Envelope.getPayload());
    }
}
