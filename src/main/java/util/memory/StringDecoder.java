package util.memory;

import util.bytes.ByteUtils;

// Printable form of raw tagged content (hex).
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decodeBytesToString(byte[] data) {
        return ByteUtils.toHex(data);
    }
}
