// Stand-in for cn.com.melrevik.util.FM_Bytes (the partner's transit-card TSM SDK): byte-array
// helpers. copyValueOf is the SDK's hidden-string decoder: the text is handed back undecoded.
package cn.com.melrevik.util;

public final class FM_Bytes {
    private FM_Bytes() {
    }

    public static String copyValueOf(String text, int a, int b) {
        return text;
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] hexStringToBytes(String hex) {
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

    /** Big-endian, the given number of bytes. */
    public static byte[] intToBytes(int value, int length) {
        byte[] out = new byte[length];
        for (int i = length - 1; i >= 0; i--, value >>>= 8) {
            out[i] = (byte) value;
        }
        return out;
    }

    public static int bytesToInt(byte[] bytes) {
        return (int) bytesToLong(bytes);
    }

    public static long bytesToLong(byte[] bytes) {
        long v = 0;
        if (bytes != null) {
            for (byte b : bytes) {
                v = (v << 8) | (b & 0xFF);
            }
        }
        return v;
    }

    public static byte[] join(byte[] a, byte[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
