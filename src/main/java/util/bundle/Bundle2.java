package util.bundle;

import java.util.HashMap;
import java.util.Map;

public final class Bundle2 {

    private final int version;
    private final String label;
    private final Map<String, String> params;
    private byte[] payload = null ;

    // Scrambled counters; their parity picks between branches.
    private static int x = 1;
    private static int y = 0;

    public Bundle2(final Map<String, String> params2, final byte[] payload2, final int version2, final String label2) {
        this.params = new HashMap<String, String>(params2);
        this.version = version2;
        this.label= label2;
        if (payload2 != null) {
            this.payload = new byte[payload2.length];
            System.arraycopy(payload2, 0, this.payload, 0, payload2.length);
        }
    }

    public int getVersion() {
        int seed = y;
        int step = (seed ^ 87) + ((seed & 87) << 1);
        x = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        int result = version;
        step = (seed & 29) + (seed | 29);
        x = step % 128;
        if (step % 2 == 0) {
            int unused = 86 / 0;
        }
        return result;
    }

    public byte[] getPayload() {
        int seed = x;
        y = ((seed ^ 75) + ((seed & 75) << 1)) % 128;
        byte[] payloadReturned = null;
        if (payload != null) {
            seed += 45;
            y = seed % 128;
            if (seed % 2 != 0) {
                payloadReturned = new byte[payload.length];
                System.arraycopy(payload, 0, payloadReturned, 1, payload.length);
            } else {
                payloadReturned = new byte[payload.length];
                System.arraycopy(payload, 0, payloadReturned, 0, payload.length);
            }
            x = (((y | 119) << 1) - (y ^ 119)) % 128;
        }
        return payloadReturned;
    }
}
