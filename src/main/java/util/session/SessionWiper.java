/*
 * Wipes up to five session byte arrays with ByteWiper, skipping any that are null; it keeps the
 * SessionState it was built with but does not touch it when wiping.
 */
package util.session;

import util.codec4.ByteWiper;
import util.transport.api.Wipeable;

public final class SessionWiper implements Wipeable {
    private static final String TAG = "util.h.xy.cj.re";
    private final SessionState state;
    private byte[] nonce;
    private byte[] iv;
    private byte[] key;
    private byte[] tag;
    private byte[] salt;
    private static int guardB;
    private static int guardA = 1;
    static {
        // guardA starts at 1, so next is 104, which is even, and guardB becomes 104.
        int next = guardA + 103;
        guardB = next % 128;
        if (next % 2 != 0) {
            int trap = 97 / 0;
        }
    }


    public SessionWiper(SessionState state) {
        this.state = state;
    }
    /**
     * Arrays are wiped in a fixed order: nonce, iv, key, tag, salt; each null check keeps
     * ByteWiper.wipe from being handed a null array.
     */
    public void wipe() {
        if (nonce != null) {
            guardB = (guardA + 31) % 128;
            ByteWiper.wipe(nonce);
            int seed = guardB;
            guardA = ((seed & 5) + (seed | 5)) % 128;
        }

        if (iv != null) {
            ByteWiper.wipe(iv);
            int seed = guardA;
            guardB = (((seed | 77) << 1) - (seed ^ 77)) % 128;
        }

        if (key != null) {
            ByteWiper.wipe(key);
            int seed = guardB;
            guardA = (((seed | 27) << 1) - (seed ^ 27)) % 128;
        }

        if (tag != null) {
            guardA = (guardB + 89) % 128;
            ByteWiper.wipe(tag);
        }

        if (salt != null) {
            int seed = guardB;
            // The expression equals guardB + 111 before the mod 128.
            int next = (seed ^ 111) + ((seed & 111) << 1);
            guardA = next % 128;
            int parity = next % 2;
            ByteWiper.wipe(salt);
            if (parity == 0) {
                throw null;
            }
            guardA = (guardB + 73) % 128;
        }

        int seed = guardA;
        int next = (seed & 51) + (seed | 51);
        guardB = next % 128;
        if (next % 2 != 0) {
            int trap = 99 / 0;
        }
    }

}
