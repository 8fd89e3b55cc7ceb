package com.huawei.wallet.hkandmacao;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading the fields of a Hong Kong and Macao pass from OCR text lines. Dates come back compact
 * (yyyyMMdd); a field not found gives "".
 */
public final class Utils {
    private static final Pattern DATE = Pattern.compile("(\\d{4})[.\\-/\\s]?(\\d{2})[.\\-/\\s]?(\\d{2})");
    private static final Pattern PASS_NUMBER = Pattern.compile("[A-Za-z]\\d{8,10}");

    private Utils() {
    }

    public static String removeMatches(String text, String regex) {
        return text == null ? "" : text.replaceAll(regex, "");
    }

    public static boolean isValidNameChar(char c) {
        return Character.isLetter(c);
    }

    public static String getBirthdate(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = DATE.matcher(text);
        return matcher.find() ? matcher.group(1) + matcher.group(2) + matcher.group(3) : "";
    }

    /** The validity range "start-end" found in text. */
    public static String getValidDate(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = DATE.matcher(text);
        if (!matcher.find()) {
            return "";
        }
        String start = matcher.group(1) + matcher.group(2) + matcher.group(3);
        return matcher.find() ? start + "-" + matcher.group(1) + matcher.group(2) + matcher.group(3) : "";
    }

    /** The end date of a "start-end" range; text without a range is returned as it is. */
    public static String splitValidData(String valid) {
        if (valid == null) {
            return "";
        }
        int index = valid.lastIndexOf('-');
        return index < 0 ? valid : valid.substring(index + 1).trim();
    }

    public static String getPassNumber(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = PASS_NUMBER.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /** "\u7537" (male) or "\u5973" (female), also from M / F. */
    public static String getGender(String text) {
        if (text == null) {
            return "";
        }
        if (text.contains("\u5973") || text.matches(".*\\bF\\b.*")) {
            return "\u5973";
        }
        if (text.contains("\u7537") || text.matches(".*\\bM\\b.*")) {
            return "\u7537";
        }
        return "";
    }
}
