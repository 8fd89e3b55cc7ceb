/*
 * Converts between byte arrays and lowercase hex strings, two characters per byte.
 */
package com.huawei.hms.nearby;

import java.util.Locale;

public class HexUtil2 {
    public HexUtil2() {
    }

    /**
     * Null or empty input gives an empty string. Each byte is formatted as unsigned, so byte -1
     * becomes "ff" and 10 becomes "0a".
     */
    public static String toHexString(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            byte[] source = bytes;
            int length = bytes.length;

            for(int index = 0; index < length; ++index) {
                byte aByte = source[index];
                sb.append(String.format(Locale.ENGLISH, "%02x", new Object[]{Byte.valueOf(aByte)}));
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    public static byte[] fromHexString(String hexStr) {
        // The length is halved with integer division, so an odd trailing character is ignored.
        // Example: "1f" gives (1 << 4) + 15 = 31.
        byte[] rtnBytes = new byte[hexStr.length() / 2];

        for(int i = 0; i < rtnBytes.length; ++i) {
            int startIndex = i * 2;
            int hightBit = Character.digit(hexStr.charAt(startIndex), 16);
            int lowBit = Character.digit(hexStr.charAt(startIndex + 1), 16);
            rtnBytes[i] = (byte)((hightBit << 4) + lowBit);
        }

        return rtnBytes;
    }
}
