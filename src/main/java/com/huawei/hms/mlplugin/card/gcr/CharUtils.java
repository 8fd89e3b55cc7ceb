package com.huawei.hms.mlplugin.card.gcr;

/**
 * Character helpers for OCR text: full-width forms read as ASCII, and characters that OCR confuses
 * (0/O, 1/I/l, 2/Z, 5/S, 8/B) count as similar and convert into each other.
 */
public final class CharUtils {
    private static final String DIGITS = "01258";
    private static final String UPPER = "OIZSB";
    private static final String LOWER = "olzsb";

    private CharUtils() {
    }

    private static char toAscii(char ch) {
        return ch >= '\uFF01' && ch <= '\uFF5E' ? (char) (ch - 0xFEE0) : ch == '\u3000' ? ' ' : ch;
    }

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    public static boolean isUpperCase(char ch) {
        return ch >= 'A' && ch <= 'Z';
    }

    public static boolean isLowerCase(char ch) {
        return ch >= 'a' && ch <= 'z';
    }

    /** A letter of either case. */
    public static boolean isCaseInsensitiveMatch(char ch) {
        return isUpperCase(ch) || isLowerCase(ch);
    }

    public static boolean isSpace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /** The upper-case letter ch stands for, digits that look like letters included. */
    public static char toUpperCase(char ch) {
        char ascii = toAscii(ch);
        int index = DIGITS.indexOf(ascii);
        return index >= 0 ? UPPER.charAt(index) : Character.toUpperCase(ascii);
    }

    /** The lower-case letter ch stands for, digits that look like letters included. */
    public static char toLowerCase(char ch) {
        char ascii = toAscii(ch);
        int index = DIGITS.indexOf(ascii);
        return index >= 0 ? LOWER.charAt(index) : Character.toLowerCase(ascii);
    }

    /** The digit ch stands for if it looks like one, else ch in ASCII form. */
    public static char normalize(char ch) {
        char ascii = toAscii(ch);
        int index = Math.max(UPPER.indexOf(ascii), LOWER.indexOf(ascii));
        return index >= 0 ? DIGITS.charAt(index) : ascii;
    }

    public static boolean equalsIgnoreCase(char a, char b) {
        return Character.toUpperCase(toAscii(a)) == Character.toUpperCase(toAscii(b));
    }

    public static boolean isSimilar(char a, char b) {
        return equalsIgnoreCase(a, b) || normalize(a) == normalize(b);
    }
}
