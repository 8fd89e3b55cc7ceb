package util.sdk.core.crypto;

import util.bytes.ByteUtils;

// Hex form of log payloads; hands on to ByteUtils.
public final class HexEncoder {
    private HexEncoder() {
    }

    public static String toHex(byte[] data) {
        return ByteUtils.toHex(data);
    }
}
