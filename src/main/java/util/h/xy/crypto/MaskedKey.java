package util.h.xy.crypto;

import java.lang.reflect.Constructor;
import java.security.SecureRandom;

import util.bytes.ByteUtils;

public final class MaskedKey {
    private byte[] encryptedKey;
    private byte[] nonce;
    private static int stateCounter = 1;
    private static int stateIndex;
    public static byte[] emptyBytes;
    public static int version;
    private static final String className;

    private static String decodeClassName(short len, int shift, short seed) {
        byte[] src = emptyBytes;
        int base = 106 - shift * 3;
        int pos = 3 - seed * 4;
        int doubled = len * 2;
        byte[] dst = new byte[doubled + 26];
        int end = doubled + 25;
        int idx = 0;
        if (src == null) {
            base = end + pos - 3;
        }
        while (true) {
            dst[idx] = (byte) base;
            pos++;
            if (idx == end) {
                return new String(dst, 0);
            }
            idx++;
            base = base + src[pos] - 3;
        }
    }

    static {
        init();
        className = MaskedKey.class.getName();
        int i = stateCounter + 73;
        stateIndex = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    public MaskedKey(byte[] mask) {
        setup(mask);
        ByteUtils.clear(mask);
    }

    private byte[] xor(byte[] data, byte[] mask) {
        stateCounter = (stateIndex + 47) % 128;
        int len = data.length;
        byte[] out = new byte[len];
        int i = 0;
        while (i < len) {
            int state = (stateCounter & 49) + (stateCounter | 49);
            stateIndex = state % 128;
            if (state % 2 == 0) {
                // XOR of data and mask
                int high = data[i] & mask[i];
                int low = data[i] | mask[i];
                out[i] = (byte) (low & ~high);
                i++;
            } else {
                out[i] = (byte) (data[i] & mask[i]);
                i = (i & 26) + (i | 26);
            }
        }
        int state = stateIndex;
        int next = (state & 43) + (state | 43);
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int trap = 92 / 0;
        }
        return out;
    }

    public byte[] getKey() {
        int state = (stateCounter + 15) % 128;
        stateIndex = state;
        if (state % 2 != 0) {
            ByteUtils.clear(xor(this.encryptedKey, this.nonce));
            throw null;
        }
        byte[] res = xor(this.encryptedKey, this.nonce);
        int next = ((stateIndex | 11) << 1) - (stateIndex ^ 11);
        stateCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return res;
    }

    private void setup(byte[] mask) {
        int state = (stateCounter + 7) % 128;
        stateIndex = state;
        if (state % 2 != 0) {
            this.nonce = new byte[mask.length];
            int i = 42 / 0;     // 触发异常
        } else {
            this.nonce = new byte[mask.length];
        }
        int next = (stateCounter + 21) % 128;
        stateIndex = next;
        SecureRandom random;
        try {
            byte b = emptyBytes[12];
            byte seed = b;
            Class<?> cls = Class.forName(decodeClassName(b, seed, seed));
            Constructor<?> ctor = cls.getDeclaredConstructor();
            random = (SecureRandom) ctor.newInstance();
        } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(t);
        }
        random.nextBytes(this.nonce);
        byte[] enc = xor(this.nonce, mask);
        this.encryptedKey = enc;
        int stateLow = (stateIndex + 111) & 127;
        stateCounter = stateLow;
        if (stateLow % 2 == 0) {
            throw null;
        }
    }

    public static void init() {
        emptyBytes = new byte[]{};
        version = 111;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
