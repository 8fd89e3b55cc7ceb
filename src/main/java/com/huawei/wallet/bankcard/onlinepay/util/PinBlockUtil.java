/*
 * Builds PIN blocks by XOR-ing a packed PIN field with a packed account-number field, in an 8-byte
 * form and a 16-byte form. Both fields start as digit strings whose characters packHexNibbles
 * packs two per byte. The account field takes the 12 digits before the last one, padded on the
 * right with '0' when needed. The PIN field starts with byte 6, holds six digits and ends in 0xFF
 * bytes.
 */
package com.huawei.wallet.bankcard.onlinepay.util;

import java.nio.charset.Charset;
import java.util.Arrays;

public class PinBlockUtil {
    /**
     * Example: pan 1234567890123456 has length 16, so the start index is 3 and the substring is
     * 456789012345, packed as 00 00 45 67 89 01 23 45. A pan shorter than 13 uses all but its last
     * digit, padded with '0' on the right. An empty pan makes substring throw.
     */
    public static byte[] toPackedPanField(String pan) {
        int pmaxIndex = 0;
        int len = pan.length();
        if (len >= 13) {
            pmaxIndex = len - 13;
        }
        byte[] panDigits = pan.substring(pmaxIndex, len - 1).getBytes(Charset.forName("UTF-8"));
        byte[] paddedDigits = new byte[12];
        for (int i = 0; i < 12; i++) {
            if (i <= panDigits.length - 1) {
                paddedDigits[i] = panDigits[i];
            } else {
                paddedDigits[i] = 48;
            }
        }
        return new byte[]{0, 0, packHexNibbles(paddedDigits[0], paddedDigits[1]), packHexNibbles(paddedDigits[2], paddedDigits[3]),
                packHexNibbles(paddedDigits[4], paddedDigits[5]), packHexNibbles(paddedDigits[6],
                paddedDigits[7]), packHexNibbles(paddedDigits[8], paddedDigits[9]),
                packHexNibbles(paddedDigits[10], paddedDigits[11])};
    }

    /**
     * The 8-byte account field goes in the upper half of 16 bytes, and the first 8 bytes stay
     * zero.
     */
    public static byte[] buildPaddedPanBlock(String pan) {
        byte[] panField = toPackedPanField(pan);
        byte[] panBlock = new byte[16];
        System.arraycopy(panField, 0, panBlock, 8, 8);
        return panBlock;
    }

    /**
     * Only the first six characters are read: a shorter PIN throws ArrayIndexOutOfBoundsException
     * and extra characters are ignored. Each character read must be a hex digit for
     * packHexNibbles.
     */
    public static byte[] toPackedPinField(String pin) {
        byte[] pinDigits = pin.getBytes(Charset.forName("UTF-8"));
        return new byte[]{6, packHexNibbles(pinDigits[0], pinDigits[1]), packHexNibbles(pinDigits[2], pinDigits[3]),
                packHexNibbles(pinDigits[4], pinDigits[5]), -1, -1, -1, -1};
    }

    /**
     * The 8-byte PIN field is followed by eight 0xFF bytes.
     */
    public static byte[] buildPaddedPinField(String pin) {
        byte[] pinField = toPackedPinField(pin);
        byte[] pinBlock = new byte[16];
        Arrays.fill(pinBlock, (byte) -1);
        System.arraycopy(pinField, 0, pinBlock, 0, 8);
        return pinBlock;
    }

    /**
     * The account block's first half is zero and the PIN block's second half is 0xFF. So the first
     * 8 result bytes equal the PIN field, and the last 8 are the account field with every bit
     * inverted.
     */
    public static byte[] xorPinAndPanBlocks(String pin, String account) {
        byte[] accountBlocks = buildPaddedPanBlock(account);
        byte[] pinBlocks = buildPaddedPinField(pin);
        byte[] xorValues = new byte[16];
        for (int i = 0; i < pinBlocks.length; i++) {
            xorValues[i] = (byte) (pinBlocks[i] ^ accountBlocks[i]);
        }
        return xorValues;
    }

    public static byte[] xorPinAndPanFields(String pin, String account) {
        byte[] accountField = toPackedPanField(account);
        byte[] pinField = toPackedPinField(pin);
        byte[] xorValues = new byte[8];
        for (int i = 0; i < pinField.length; i++) {
            xorValues[i] = (byte) (pinField[i] ^ accountField[i]);
        }
        return xorValues;
    }

    // Packs two hex digit characters into one byte, the first one as the high nibble.
    public static byte packHexNibbles(byte highDigit, byte lowDigit) {
        // Byte.decode reads the character as a hex digit, so 0-9, a-f and A-F work and anything
        // else throws NumberFormatException. The low value is below 16, so the XOR acts like an
        // OR. Example: '4' and '5' give 0x45.
        byte high = (byte) (Byte.decode("0x" + new String(new byte[]{highDigit}, Charset.forName("UTF-8"))).byteValue() << 4);
        return (byte) (Byte.decode("0x" + new String(new byte[]{lowDigit}, Charset.forName("UTF-8"))).byteValue() ^ high);
    }
}
