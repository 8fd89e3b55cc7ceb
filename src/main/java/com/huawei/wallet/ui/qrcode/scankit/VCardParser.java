package com.huawei.wallet.ui.qrcode.scankit;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads fields of a vCard ("BEGIN:VCARD" ... "END:VCARD") scanned from a QR code. Each match is a
 * list whose first entry is the field value and whose further entries are the field's parameters
 * (for example "TYPE=CELL").
 */
public final class VCardParser {
    public static final String TAG = "VCardParser";

    private static final String QUOTED_PRINTABLE = "QUOTED-PRINTABLE";

    private VCardParser() {
    }

    /**
     * 获取前缀字段的所有值
     *
     * @param prefix            字段名, e.g. "TEL"
     * @param rawText           vCard 全文
     * @param trim              是否去除两边空白字符
     * @param parseFieldDivider 是否把未转义的分号当作分隔符换成换行
     * @return 每个匹配一项; 没有匹配时为 null
     */
    public static List<List<String>> matchVCardPrefixedField(CharSequence prefix, String rawText, boolean trim,
        boolean parseFieldDivider) {
        if (prefix == null || rawText == null) {
            return null;
        }
        String fieldName = prefix.toString();
        List<List<String>> matches = null;
        // Folded lines (a line break followed by a space or tab) belong to the previous line.
        String[] lines = rawText.replaceAll("\r?\n[ \t]", "").split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String[] nameAndParams = line.substring(0, colon).split(";");
            String name = nameAndParams[0];
            // A group such as "item1.TEL" names the field after the dot.
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                name = name.substring(dot + 1);
            }
            if (!name.equalsIgnoreCase(fieldName)) {
                continue;
            }
            List<String> params = new ArrayList<>();
            boolean quotedPrintable = false;
            String charset = "UTF-8";
            for (int j = 1; j < nameAndParams.length; j++) {
                String param = nameAndParams[j];
                params.add(param);
                String upper = param.toUpperCase(Locale.ROOT);
                if (upper.equals(QUOTED_PRINTABLE) || upper.equals("ENCODING=" + QUOTED_PRINTABLE)) {
                    quotedPrintable = true;
                } else if (upper.startsWith("CHARSET=")) {
                    charset = param.substring("CHARSET=".length());
                }
            }
            String value = line.substring(colon + 1);
            if (quotedPrintable) {
                // A quoted-printable line ending in '=' continues on the next line.
                StringBuilder joined = new StringBuilder(value);
                while (joined.length() > 0 && joined.charAt(joined.length() - 1) == '=' && i + 1 < lines.length) {
                    joined.setLength(joined.length() - 1);
                    joined.append(lines[++i]);
                }
                value = decodeQuotedPrintable(joined.toString(), charset);
            }
            if (parseFieldDivider) {
                value = value.replaceAll("(?<!\\\\);+", "\n");
            }
            value = unescape(value);
            if (trim) {
                value = value.trim();
            }
            if (value.isEmpty()) {
                continue;
            }
            List<String> match = new ArrayList<>();
            match.add(value);
            match.addAll(params);
            if (matches == null) {
                matches = new ArrayList<>(1);
            }
            matches.add(match);
        }
        return matches;
    }

    /**
     * 获取前缀字段的第一个值
     *
     * @return 第一个匹配; 没有匹配时为 null
     */
    public static List<String> matchSingleVCardPrefixedField(CharSequence prefix, String rawText, boolean trim,
        boolean parseFieldDivider) {
        List<List<String>> values = matchVCardPrefixedField(prefix, rawText, trim, parseFieldDivider);
        return (values == null || values.isEmpty()) ? null : values.get(0);
    }

    /**
     * Turns each structured N value "Family;Given;Middle;Prefix;Suffix" into the display order
     * "Prefix Given Middle Family Suffix", skipping empty parts.
     */
    public static void formatNames(List<List<String>> names) {
        if (names == null) {
            return;
        }
        for (List<String> list : names) {
            if (list == null || list.isEmpty() || list.get(0) == null) {
                continue;
            }
            String[] components = list.get(0).split(";", -1);
            int[] order = {3, 1, 2, 0, 4};
            StringBuilder formatted = new StringBuilder();
            for (int index : order) {
                if (index < components.length && !components[index].trim().isEmpty()) {
                    if (formatted.length() > 0) {
                        formatted.append(' ');
                    }
                    formatted.append(components[index].trim());
                }
            }
            list.set(0, formatted.toString());
        }
    }

    /**
     * The value of each match, or null when there is no match.
     */
    public static ArrayList<String> toStringList(List<List<String>> lists) {
        if (lists == null || lists.isEmpty()) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>(lists.size());
        for (List<String> list : lists) {
            if (list != null && !list.isEmpty() && list.get(0) != null && !list.get(0).isEmpty()) {
                result.add(list.get(0));
            }
        }
        return result;
    }

    /**
     * The first value, or null when there is none.
     */
    public static String toSingleString(List<String> values) {
        return (values == null || values.isEmpty()) ? null : values.get(0);
    }

    private static String unescape(String value) {
        StringBuilder result = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                result.append(next == 'n' || next == 'N' ? '\n' : next);
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    private static String decodeQuotedPrintable(String value, String charset) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '=' && i + 2 < value.length() && isHex(value.charAt(i + 1)) && isHex(value.charAt(i + 2))) {
                bytes.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write(c);
            }
        }
        try {
            return bytes.toString(charset);
        } catch (UnsupportedEncodingException e) {
            return bytes.toString();
        }
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
