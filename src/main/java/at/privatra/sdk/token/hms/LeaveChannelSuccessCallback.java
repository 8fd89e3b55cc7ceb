/*
 * Message callback used when a WebSocket channel is left successfully. It ignores the envelope and
 * writes only a debug log line tagged BCTokenWebSocketManager.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

final class LeaveChannelSuccessCallback implements Lib__IMessageCallback {

    public LeaveChannelSuccessCallback() {
    }
    @Override // at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback
    public void onMessage(Lib__Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - Left channel successfully.");
    }
}
