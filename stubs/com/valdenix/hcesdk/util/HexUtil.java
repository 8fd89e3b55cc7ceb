// Stand-in for com.valdenix.hcesdk.util.HexUtil (the partner's HCE payment SDK): hex and bit
// helpers.
package com.valdenix.hcesdk.util;

public class HexUtil {
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.length() % 2 == 0 ? hex : "0" + hex;
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String toHex(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static byte[] fromHex(String hex) {
        return hexToBytes(hex);
    }

    public static boolean regionEquals(byte[] a, int aOffset, byte[] b, int bOffset, int length) {
        if (a == null || b == null || aOffset + length > a.length || bOffset + length > b.length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (a[aOffset + i] != b[bOffset + i]) {
                return false;
            }
        }
        return true;
    }

    /** Whether bit n (1 the lowest, 8 the highest, as EMV counts them) of b is set. */
    public static boolean isBitSet(byte b, int n) {
        return (b & (1 << (n - 1))) != 0;
    }

    /** The two hex strings XORed byte by byte, over the shorter length. */
    public static String xorHex(String a, String b) {
        byte[] x = hexToBytes(a);
        byte[] y = hexToBytes(b);
        byte[] out = new byte[Math.min(x.length, y.length)];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (x[i] ^ y[i]);
        }
        return bytesToHex(out);
    }
}
