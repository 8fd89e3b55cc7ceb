package util.crypto.core.check;

import util.bytes.ByteUtils;

// Checks and wipes key buffers; hands on to ByteUtils.
public final class ArrayWiper {
    private ArrayWiper() {
    }

    public static void wipe(byte[] data) {
        ByteUtils.wipe(data);
    }

    public static boolean isEmpty(byte[] data) {
        return ByteUtils.isEmpty(data);
    }
}
