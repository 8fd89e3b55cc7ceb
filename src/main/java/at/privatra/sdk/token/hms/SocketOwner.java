package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.BCBackgroundTask;

/** The background task that opens a manager's socket; the socket's listeners reach the manager through it. */
abstract class SocketOwner extends BCBackgroundTask<Void, Void, Boolean> {
    public final BCTokenWebSocketManagerImpl manager;

    SocketOwner(BCTokenWebSocketManagerImpl manager) {
        this.manager = manager;
    }

    BCTokenWebSocketManagerImpl getManager() {
        return manager;
    }
}
