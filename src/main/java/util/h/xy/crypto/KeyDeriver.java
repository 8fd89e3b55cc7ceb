package util.h.xy.crypto;

import util.bytes.ByteUtils;

public class KeyDeriver {
    private static final byte[] keyA = new byte[]{};
    private static final byte[] keyB = new byte[]{};
    private static int counter;
    private static int state = 1;
    private static final String className;

    static {
        className = KeyDeriver.class.getName();
        int i = (counter ^ 91) + ((counter & 91) << 1);
        state = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    public static byte[] getKeyA() {
        int i = counter;
        state = (((i | 95) << 1) - (i ^ 95)) % 128;
        byte[] key = deriveKey(new byte[]{}, new byte[]{}, keyA);
        int st = state;
        counter = ((st & 55) + (st | 55)) % 128;
        return key;
    }

    public static byte[] getKeyB() {
        int i = ((state | 123) << 1) - (state ^ 123);
        counter = i % 128;
        byte[] key;
        if (i % 2 != 0) {
            key = deriveKey(new byte[]{}, new byte[]{}, keyB);
            int j = 20 / 0;
        } else {
            key = deriveKey(new byte[]{}, new byte[]{}, keyB);
        }
        int i2 = state + 99;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return key;
    }

    private static byte[] deriveKey(byte[] a, byte[] b, byte[] salt) {
        state = (counter + 9) % 128;
        byte[] keyB2 = null;
        byte[] keyA2 = null;
        byte[] saltPart = null;
        byte[] mixed = null;
        byte[] result;
        try {
            keyA2 = ByteUtils.combine(new byte[]{}, new byte[]{});
            keyB2 = ByteUtils.combine(a, b);
            saltPart = ByteUtils.join(new byte[][]{keyA2, salt});
            mixed = new byte[keyB2.length];
            System.arraycopy(keyB2, 0, mixed, 0, keyB2.length);
            result = ByteUtils.combine(saltPart, mixed);
        } finally {
            ByteUtils.wipeAll(new byte[][]{keyA2, keyB2});
            ByteUtils.wipeAll(new byte[][]{saltPart, mixed});
        }
        int i = state;
        counter = ((i & 117) + (i | 117)) % 128;
        int i2 = counter + 1;
        state = i2 % 128;
        if (i2 % 2 == 0) {
            int j = 66 / 0;
        }
        return result;
    }
}
