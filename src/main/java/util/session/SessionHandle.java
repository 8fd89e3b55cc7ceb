/*
 * Ties a SessionState to a buffer and an optional KeyScrubber; wipe clears the buffer with
 * ByteWiper and, when a scrubber is set, calls its scrub.
 */
package util.session;

import util.codec4.ByteWiper;
import util.sdk.secure.ticket.SessionTicket;
import util.transport.api.Disposable2;

public class SessionHandle implements Disposable2 {
    private static final String TAG = "util.h.xy.cj.d";
    private static int guardA;
    private static int guardB;
    private final SessionState state;
    private boolean closed = false;
    private SessionTicket ticket = null;
    private byte[] buffer = null;
    private KeyScrubber scrubber;
    static {
        guardB = 1;
        int seed = guardA;
        // The expression equals guardA + 31, so with guardA at 0, guardB becomes 31.
        guardB = (((seed | 31) << 1) - (seed ^ 31)) % 128;
    }
    public SessionHandle(SessionState state) {
        this.state = state;

    }
    public void wipe() {
        int seed = guardA;
        guardB = ((seed & 91) + (seed | 91)) % 128;
        ByteWiper.wipe(buffer);
        KeyScrubber current = scrubber;
        // scrubber may be null, so scrub runs only when one is attached.
        if (current != null) {
            guardB = (guardA + 111) % 128;
            current.scrub();
        }
        int next = guardB + 53;
        guardA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }
}
