/*
 * Message callback used when leaving a WebSocket channel fails. It ignores the envelope and writes
 * only a debug log line tagged BCTokenWebSocketManager.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Envelope;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback;

final class LeaveChannelFailureCallback implements Lib__IMessageCallback {

    public LeaveChannelFailureCallback() {
    }
    @Override // at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback
    public void onMessage(Lib__Envelope envelope) {
        BCLog.d("BCTokenWebSocketManager", "WebSocket - Unable to leave channel.");
    }
}
