package com.huawei.wallet.logic.tlv;

/**
 * Hex conversion for APDU and TLV data, and the fields of a card-emulation transaction event
 * (tag 81: AID, tag 82: parameters). Hex output is upper case; hex input of odd length or with
 * other characters gives an empty array.
 */
public final class TlvUtil {
    public static final String TAG_EVENT_AID = "81";

    public static final String TAG_EVENT_PARAMETERS = "82";

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private TlvUtil() {
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return new byte[0];
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    public static String bytesToHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String byteArrayToHex(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String hexToString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String d(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String i(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static byte[] hexStringToBytes(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] hexToByteArray(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] toByteArray(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] c(String hex) {
        return hexToBytes(hex);
    }

    /**
     * The whole event data as hex, for parsers that work on text.
     */
    public static String toTlvString(byte[] tlv) {
        return bytesToHex(tlv);
    }

    /**
     * The AID of a transaction event, or null when the event carries none.
     */
    public static String parseAid(byte[] tlv) {
        return TlvParserUtil.getHexValueByTag(tlv, TAG_EVENT_AID);
    }

    /**
     * The parameters of a transaction event, or null when the event carries none.
     */
    public static String parseValue(byte[] tlv) {
        return TlvParserUtil.getHexValueByTag(tlv, TAG_EVENT_PARAMETERS);
    }
}
