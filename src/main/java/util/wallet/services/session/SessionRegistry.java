package util.wallet.services.session;

import util.transport.api.ErrorCode2;
import util.transport.api.ProtocolException2;
import util.wallet.services.push.PushRegistry;

/**
 * The session the wallet holds with the server: it follows the push registration, and changes
 * whenever that registration does.
 */
public enum SessionRegistry {
    INSTANCE;

    private byte[] registration;

    // Takes up the current push registration; without one there is no session.
    public synchronized void update() throws ProtocolException2 {
        byte[] current = PushRegistry.INSTANCE.getRegistration();
        if (current == null) {
            throw new ProtocolException2(ErrorCode2.GENERIC, "no push registration");
        }
        registration = current;
    }
}
