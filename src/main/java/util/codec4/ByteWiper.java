package util.codec4;

import util.bytes.ByteUtils;

// Wipes and checks key buffers; hands on to ByteUtils.
public final class ByteWiper {
    private ByteWiper() {
    }

    public static void wipe(byte[] data) {
        ByteUtils.wipe(data);
    }

    public static void wipeAll(byte[]... arrays) {
        ByteUtils.wipe(arrays);
    }

    public static boolean isEmpty(byte[] data) {
        return ByteUtils.isEmpty(data);
    }

    public static boolean isNullOrEmpty(byte[] data) {
        return ByteUtils.isEmpty(data);
    }
}
