/*
 * Runs when the socket opens. Only if the manager's socket exists and reports itself connected
 * does it zero the static retry counter that the error callback increments.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__ISocketOpenCallback;
import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__Socket;

final class SocketOpenCallback implements Lib__ISocketOpenCallback {

    public final SocketOwner owner;

    /**
     * Implements the interface {@link Lib__ISocketOpenCallback}.
     * Resets the reconnect counter once the socket is connected.
     */
    public SocketOpenCallback(final SocketOwner ownerInstanceReference) {
        owner = ownerInstanceReference;
    }

    @Override
    public final void onOpen() {
        Lib__Socket socket = owner.manager.socket;
        if (socket == null) {
            return;
        }
        if (socket.isConnected()) {
            BCLog.d("BCTokenWebSocketManager", "WebSocket - connected, reset retry counter");
            // Resetting here gives a later connection failure the full 48 retries again.
            BCTokenWebSocketManagerImpl.reconnectAttempts = 0;
        }
    }
}
