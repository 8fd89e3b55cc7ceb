/*
 * Splits MECARD-style text into field values. splitPrefixedField scans for every occurrence of a
 * prefix and cuts each value at the next end character that has no backslash before it. Each value
 * then goes through removeBackslashes, is trimmed when asked, and is dropped if empty.
 * getPrefixedFieldValues and getPrefixedField fix the end character to ';'. getLastPrefixedField
 * keeps only the final value.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MECardParser {
    public static final String TAG = "MECardParser";
    public static final Pattern NUMBER_PATTERN = Pattern.compile("\\d*");

    public static final char BACKSLASH = '\\';

    /**
     * 去斜杠
     *
     * @param text 文本
     * @return 处理后文本
     */
    public static String removeBackslashes(String text) {
        LogC.debug(TAG, "dealBackslash text = " + text);
        // Text before the first backslash is copied in one step, and every backslash after it is
        // dropped, e.g. "a\;b" becomes "a;b". The capacity is length minus one because at least
        // one character is removed.
        int backslash = text.indexOf(BACKSLASH);
        if (backslash < 0) {
            return text;
        }
        int max = text.length();
        StringBuilder unescaped = new StringBuilder(max - 1);
        unescaped.append(text.toCharArray(), 0, backslash);
        for (int i = backslash; i < max; i++) {
            char c = text.charAt(i);
            if (c != BACKSLASH) {
                unescaped.append(c);
            }
        }
        return unescaped.toString();
    }

    /**
     * 判断是否为指定长度的纯数字
     *
     * @param value  文本
     * @param length 长度
     * @return 结果
     */
    public static boolean isAllDigits(CharSequence value, int length) {
        // Needs an exact length and an all-digit match of the whole text: ("0123", 4) is true,
        // ("0123", 3) false, null false, ("", 0) true.
        boolean isMatch = value != null && length == value.length() && NUMBER_PATTERN.matcher(value).matches();
        return isMatch;
    }

    /**
     * 获取前缀清单
     *
     * @param prefix  前缀
     * @param rawText 内容
     * @param trim    是否去除两边空白字符
     * @return 结果
     */
    public static String[] getPrefixedFieldValues(String prefix, String rawText, boolean trim) {
        return splitPrefixedField(prefix, rawText, ';', trim);
    }

    /**
     * 获取前缀字段的所有值
     *
     * @param prefix  前缀
     * @param rawText 内容
     * @param endChar 结束符号
     * @param trim    是否去除两边空白字符
     * @return 结果
     */
    public static String[] splitPrefixedField(String prefix, String rawText, char endChar, boolean trim) {
        LogC.debug(TAG, "matchPrefixedField prefix = " + prefix + " rawText = " + rawText + " endChar = " + endChar + " trim = " + trim);
        int p = 0;
        List<String> matches = null;
        int max = rawText.length();
        // Example with prefix "TEL:", end ';' and text "MECARD:TEL:123;TEL:456;;": the loop finds
        // both prefixes and returns ["123", "456"].
        while (p < max) {
            p = rawText.indexOf(prefix, p);
            if (p < 0) {
                break;
            }
            p += prefix.length();
            int end = p;
            boolean subTrim = true;
            while (subTrim) {
                end = rawText.indexOf(endChar, end);
                if (end < 0) {
                    end = rawText.length();
                    subTrim = false;
                } else if (rawText.charAt(end - 1) == BACKSLASH) {
                    end++;
                } else {
                    if (matches == null) {
                        matches = new ArrayList<>(3);
                    }
                    String element = removeBackslashes(rawText.substring(p, end));
                    if (trim) {
                        element = element.trim();
                    }
                    // Empty values are skipped, so with trim on, "TEL: ;" adds nothing.
                    if (!element.isEmpty()) {
                        matches.add(element);
                    }
                    end++;
                    subTrim = false;
                }
            }
            p = end;
        }
        // With no match an empty array is returned, never null, so callers can loop without a null
        // check.
        if (matches == null || matches.isEmpty()) {
            return new String[0];
        }
        return matches.toArray(new String[matches.size()]);
    }

    /**
     * 获取前缀最后一个值
     *
     * @param prefix  前缀
     * @param rawText 内容
     * @param trim    是否去除两边空白字符
     * @return 结果
     */
    public static String getPrefixedField(String prefix, String rawText, boolean trim) {
        return getLastPrefixedField(prefix, rawText, ';', trim);
    }

    /**
     * 获取前缀最后一个值
     *
     * @param prefix  前缀
     * @param rawText 全文
     * @param endChar 切割符号
     * @param trim    是否去除两边空白字符
     * @return 结果
     */
    public static String getLastPrefixedField(String prefix, String rawText, char endChar, boolean trim) {
        // Example: prefix "N:" on "N:A;N:B;" gives ["A", "B"], and "B" is returned. No match gives
        // null.
        String[] values = splitPrefixedField(prefix, rawText, endChar, trim);
        if (values == null || values.length == 0) {
            return null;
        }
        return values[values.length - 1];
    }

    /**
     * 去除第一个逗号
     *
     * @param input 内容
     * @return 结果
     */
    public static String removeFirstComma(String input) {
        // Null input yields "" rather than null. Otherwise only the first occurrence of the
        // searched character is cut out, and later ones stay.
        if (input == null) {
            return "";
        }
        int index = input.indexOf(44);
        if (index >= 0) {
            input = input.substring(0, index) + input.substring(index + 1);
        }
        return input;
    }
}
