/*
 * Byte, hex and BER helpers. They cover short-indexed array access in big-endian order, block
 * padding to 16 bytes, and building tag-length-value hex strings whose length field follows BER
 * rules.
 */
package com.huawei.wallet.digitalkey.hce.utils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.bouncycastle.util.encoders.Hex;

public class Util {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    private static final String TAG = "Util";

    /**
     * Pads to a multiple of 16 with one firstPadding byte, then laterPadding bytes: 13 bytes gain
     * one first byte and two later bytes to reach 16. Aligned input gains a whole extra block when
     * addBlock is set; otherwise the same array is returned, not a copy.
     */
    public static final byte[] aesPadding(byte[] dataToPad, byte firstPadding, byte laterPadding, boolean addBlock) {
        byte[] paddedBytes;
        int i;
        byte b;
        int i2 = 0;
        int j = dataToPad.length % 16;
        if (j == 0) {
            if (addBlock) {
                paddedBytes = new byte[(dataToPad.length + 16)];
                System.arraycopy(dataToPad, 0, paddedBytes, 0, dataToPad.length);
                paddedBytes[dataToPad.length] = firstPadding;
                i = 1;
                while (i2 + i < 16) {
                    b = laterPadding;
                    paddedBytes[(dataToPad.length + i2) + 1] = b;
                    i2++;
                }
                return paddedBytes;
            }
            paddedBytes = dataToPad;
        } else {
            paddedBytes = new byte[((16 - j) + dataToPad.length)];
            System.arraycopy(dataToPad, 0, paddedBytes, 0, dataToPad.length);
            paddedBytes[dataToPad.length] = firstPadding;
            i = 1;
            while (i2 + i < paddedBytes.length - dataToPad.length) {
                b = laterPadding;
                paddedBytes[(dataToPad.length + i2) + 1] = b;
                i2++;
            }
        }
        return paddedBytes;
    }

    public static void arrayCopy(byte[] src, short srcOff, byte[] dest, short desNum, short copyNum) {
        System.arraycopy(src, srcOff, dest, desNum, copyNum);
    }

    /**
     * size counts elements from index, not an end index.
     */
    public static void arrayFillNonAtomic(byte[] byteArray, short index, short size, byte element) {
        Arrays.fill(byteArray, index, index + size, element);
    }

    /**
     * Reads two bytes big-endian as a signed value, so 9F 10 gives -24816; setShort writes the
     * inverse.
     */
    private static short byte2ToSignedShort(byte[] bytes, int off) {
        return (short) (((bytes[off] << 8) | (bytes[off + 1] & 255)) >> 0);
    }

    private static final byte[] convertToBerLvFormat(byte[] tVal) {
        if (tVal == null) {
            throw new NullPointerException("convertToBerTlvFormat: data.");
        }
        byte[] data = null;
        int len = tVal.length;
        // Lengths below 128 take one byte. Longer ones take a marker from 0x81 to 0x84, then one
        // to four big-endian length bytes, so a 200-byte value becomes 81 C8 followed by the data.
        if (len >= 0 && len < 128) {
            data = new byte[(len + 1)];
            data[0] = (byte) len;
            System.arraycopy(tVal, 0, data, 1, len);
        } else if (len > 127 && len <= 255) {
            data = new byte[(len + 2)];
            data[0] = (byte) -127;
            data[1] = (byte) len;
            System.arraycopy(tVal, 0, data, 2, len);
        } else if (len > 255 && len <= 65535) {
            data = new byte[(len + 3)];
            data[0] = (byte) -126;
            System.arraycopy(long2Ba((long) len, 2), 0, data, 1, 2);
            System.arraycopy(tVal, 0, data, 3, len);
        } else if (len > 65535 && len <= 16777215) {
            data = new byte[(len + 4)];
            data[0] = (byte) -125;
            System.arraycopy(long2Ba((long) len, 3), 0, data, 1, 3);
            System.arraycopy(tVal, 0, data, 4, len);
        } else if (((long) len) > 16777215 && ((long) len) <= 4294967295L) {
            data = new byte[(len + 5)];
            data[0] = (byte) -124;
            System.arraycopy(long2Ba((long) len, 4), 0, data, 1, 4);
            System.arraycopy(tVal, 0, data, 5, len);
        }
        return data;
    }

    public static String encodeTLV(String bagTag, String val) {
        // A null value is encoded as empty, giving length 00. The tag is kept as passed and the
        // rest is lowercase hex, so encodeTLV("5A", "ABCD") returns 5A02abcd.
        return bagTag + Hex.toHexString(convertToBerLvFormat(Hex.decode(val == null ? "" : val)));
    }

    public static short getShort(byte[] byteArray, short bOff) {
        return byte2ToSignedShort(byteArray, bOff);
    }

    /**
     * Takes the low len bytes of b in big-endian order, so 300 with len 2 gives 01 2C; len is
     * capped at 8, and a negative len returns null.
     */
    private static final byte[] long2Ba(long b, int len) {
        if (len < 0) {
            return null;
        }
        if (len > 8) {
            len = 8;
        }
        byte[] b1 = new byte[len];
        int i = 0;
        int j = len - 1;
        while (j >= 0) {
            b1[i] = (byte) ((int) (b >>> (j << 3)));
            j--;
            i++;
        }
        return b1;
    }

    public static final String long2HexString(long l, int byteLen) {
        // Fills the output from the right one nibble at a time, so 300 with byteLen 2 gives 012C
        // and any bits beyond that width are dropped.
        int i = byteLen << 1;
        char[] out = new char[i];
        for (i--; i >= 0; i--) {
            out[i] = HEX_DIGITS[(int) (15 & l)];
            l >>>= 4;
        }
        return new String(out);
    }

    public static void setShort(byte[] bArray, short bOff, short sValue) {
        bArray[bOff] = (byte) ((sValue >> 8) & 255);
        bArray[bOff + 1] = (byte) (sValue & 255);
    }

    public static final String string2Ascii(String inputStr) {
        try {
            // ASCII bytes become lowercase hex, so "AB" gives 4142; if the charset is unsupported
            // the method logs and returns null.
            return Hex.toHexString(inputStr.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            LogC.e(TAG, "---UnsupportedEncodingException");
            return null;
        }
    }
}
