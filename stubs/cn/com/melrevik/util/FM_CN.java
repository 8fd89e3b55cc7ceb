// Stand-in for cn.com.melrevik.util.FM_CN (the partner's transit-card TSM SDK): BCD helpers.
// concat is the SDK's hidden-string decoder: the text is handed back undecoded.
package cn.com.melrevik.util;

public final class FM_CN {
    private FM_CN() {
    }

    public static String concat(String text, int a) {
        return text;
    }

    public static String bcdBytesToString(byte[] bcd) {
        return bcd == null ? null : FM_Bytes.bytesToHexString(bcd);
    }

    public static byte[] string2Bcd(String digits) {
        return FM_Bytes.hexStringToBytes(digits);
    }

    public static int bcdBytesToInt(byte[] bcd) {
        String s = bcdBytesToString(bcd);
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }
}
