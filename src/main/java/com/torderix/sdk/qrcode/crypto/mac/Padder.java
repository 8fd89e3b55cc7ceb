/*
 * Left-pads strings to a target length with one character or a repeating pattern. Text already at
 * or over the length is returned unchanged and never truncated, and null text gives null. The char
 * overload fills up to 8192 pads directly and hands longer runs to the String overload, which
 * cycles its pattern.
 */
package com.torderix.sdk.qrcode.crypto.mac;

import android.text.TextUtils;

public class Padder {
    private static String repeatChar(int count, char padChar) {
        if (count < 0) {
            throw new IndexOutOfBoundsException("Cannot pad a negative amount: " + count);
        } else {
            char[] chars = new char[count];

            for(int i = 0; i < count; ++i) {
                chars[i] = padChar;
            }

            return new String(chars);
        }
    }

    public static String padLeft(String text, int size, char padChar) {
        if (text == null) {
            return null;
        } else {
            // For example, padLeft("7", 4, '0') needs 3 pads and returns "0007".
            int pads = size - text.length();
            if (pads <= 0) {
                return text;
            } else if (pads > 8192) {
                // Delegation cannot bounce back. The String overload only returns here when pads
                // is at most 8192, so above that it takes its cyclic branch.
                return padLeft(text, size, String.valueOf(padChar));
            } else {
                String padding = repeatChar(pads, padChar);
                return padding.concat(text);
            }
        }
    }

    public static String padLeft(String text, int size, String padStr) {
        if (text == null) {
            return null;
        } else {
            if (TextUtils.isEmpty(padStr)) {
                // A null or empty pattern becomes a single space, so padLength is never zero in
                // the modulo below.
                padStr = " ";
            }

            int padLength = padStr.length();
            int pads = size - text.length();
            if (pads <= 0) {
                return text;
            } else if (padLength == 1 && pads <= 8192) {
                return padLeft(text, size, padStr.charAt(0));
            } else if (pads == padLength) {
                return padStr.concat(text);
            } else if (pads < padLength) {
                // For example, padLeft("ab", 4, "xyz") needs 2 pads, takes "xy" and returns
                // "xyab".
                return padStr.substring(0, pads).concat(text);
            } else {
                char[] padding = new char[pads];
                char[] padChars = padStr.toCharArray();

                for(int i = 0; i < pads; ++i) {
                    // The pattern repeats from its start: padLeft("ab", 7, "xyz") needs 5 pads,
                    // fills x y z x y and returns "xyzxyab".
                    padding[i] = padChars[i % padLength];
                }

                String paddingText = new String(padding);
                return paddingText.concat(text);
            }
        }
    }
}
