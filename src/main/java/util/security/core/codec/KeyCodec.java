package util.security.core.codec;

import util.bytes.ByteUtils;

// Hex form of keys and values kept in preferences.
public final class KeyCodec {
    private KeyCodec() {
    }

    public static String keyToHex(byte[] data) {
        return ByteUtils.toHex(data);
    }

    public static byte[] fromHex(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
