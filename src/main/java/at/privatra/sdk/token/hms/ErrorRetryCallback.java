/*
 * Reacts to socket errors by scheduling a delayed reconnect through the owning manager. Attempts
 * are counted in a static manager field, which the open callback resets to zero.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IErrorCallback;

import java.util.Timer;
import java.util.TimerTask;

final class ErrorRetryCallback implements Lib__IErrorCallback {

    public final SocketOwner owner;

    /**
     * Implements the interface {@link Lib__IErrorCallback}.
     * Schedules a reconnect to the server after 5 seconds if connection fails,
     * up to 48 attempts.
     */
    public ErrorRetryCallback(final SocketOwner ownerInstanceReference) {
        owner = ownerInstanceReference;
    }

    @Override
    public final void onError(String reason) {
        final int reconnectAttempts = BCTokenWebSocketManagerImpl.reconnectAttempts;
        // At 47 the counter becomes 48 and one more retry is scheduled. After that, errors are
        // ignored until the counter is reset.
        if (reconnectAttempts < 48) {
            BCTokenWebSocketManagerImpl.reconnectAttempts = reconnectAttempts + 1;
            BCLog.d("BCTokenWebSocketManager", "WebSocket - connection failed, connection attempts: " + BCTokenWebSocketManagerImpl.reconnectAttempts);
            final Timer reconnectTimer = new Timer();
            final TimerTask reconnectTask = owner.manager.new ReconnectTask();
            reconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        reconnectTask.run();
                    } finally {
                        // Cancelling in finally, even if the task throws, lets the thread of this
                        // one-shot timer end.
                        reconnectTimer.cancel();
                    }
                }
            }, 5000L);
        }
    }
}
