/*
 * Installs InputFilter chains on EditText fields for names and similar text. Each apply method
 * builds a fresh array and passes it to setFilters, which replaces whatever filters the field had.
 * Android runs the array in order on each edit. The nested name filters reject an edit as a whole:
 * if any character of the inserted text matches their pattern, they return an empty string, which
 * drops the insertion; otherwise they keep it unchanged.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.huawei.wallet.pass.share.utils.EmojiFilter;
import com.huawei.wallet.ui.widget.HpExtendInputFilter;
import com.huawei.wallet.util.SpecialCharInputFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EdithTextFilterUtil {
    /**
     * Character class used by NameInputFilter1; one match anywhere in the inserted text is enough
     * to reject it.
     */
    public static final String SPECIAL_CHAR_REGEX = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\\\"\u3002\uff0c\u3001\uff1f\\\\\\\\\\\\\\\\_\\\\\u300a\\\\\u300b\\\\\u00a5\\\\\uff5e\\\\\uff40\\\\\u02c7\\\\\u20ac\\\\\u00a3\\\\\u20a4\\\\\u2022\\\\\uff5b\\\\\uff5d\\\\\u2299\u03c9\u2299]";

    /**
     * Like SPECIAL_CHAR_REGEX, but it also covers digits and the hyphen; used by NameInputFilter2.
     */
    public static final String NUMBER_SPECIAL_CHAR_REGEX = "[-1234567890`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\\\"\u3002\uff0c\u3001\uff1f\\\\\\\\\\\\-\\\\_\\\\\u300a\\\\\u300b\\\\\u00a5\\\\\uff5e\\\\\uff40\\\\\u02c7\\\\\u20ac\\\\\u00a3\\\\\u20a4\\\\\u2022\\\\\uff5b\\\\\uff5d\\\\\u2299\u03c9\u2299]";

    public static final String ENGLISH_LETTER_REGEX = "[a-zA-Z]";

    public static final String CHINESE_NAME_REGEX = "[^\u4e00-\u9fa5\\\u2022\\\u00b7\\s*]";

    /**
     * Matches a carriage return or a line feed. It is compiled once and shared through
     * getLineBreakPattern.
     */
    public static final Pattern LINE_BREAK_PATTERN = Pattern.compile("\\r|\n");

    public static final int MAX_LENGTH = 18;

    public static Pattern getLineBreakPattern() {
        return LINE_BREAK_PATTERN;
    }

    /**
     * 所有字符大小写
     */
    public static void applyUpperCaseFilter(EditText editText) {
        // AllCaps turns typed letters to upper case, then LengthFilter caps the text at MAX_LENGTH
        // characters.
        InputFilter[] filters = {new InputFilter.AllCaps(), new InputFilter.LengthFilter(MAX_LENGTH)};
        editText.setFilters(filters);
    }

    /**
     * 名字过滤
     *
     * @param context  上下文
     * @param editText 输入框
     */
    @Deprecated
    public static void applyNameFilter(Context context, EditText editText) {
        // An asset-defined REG_SPECIAL_CHAR pattern takes precedence. When it is null or empty,
        // the built-in NameInputFilter1 is used.
        String constPropReg = AssetsReadUtil.readConstantProp(context, "REG_SPECIAL_CHAR");
        if (TextUtils.isEmpty(constPropReg)) {
            InputFilter[] filters = {new NameInputFilter1(), new EmojiFilter()};
            editText.setFilters(filters);
        } else {
            InputFilter[] filters = {new SpecialCharInputFilter(constPropReg), new EmojiFilter()};
            editText.setFilters(filters);
        }
    }

    /**
     * 名字过滤
     *
     * @param context  上下文
     * @param editText 输入框
     */
    @Deprecated
    public static void applyNameFilterWithLength(Context context, EditText editText, int length) {
        String constPropReg = AssetsReadUtil.readConstantProp(context, "REG_SPECIAL_CHAR");
        if (TextUtils.isEmpty(constPropReg)) {
            // Same choice as applyNameFilter, with the LengthFilter last so it applies to what the
            // earlier filters let through.
            InputFilter[] filters = {new NameInputFilter1(), new EmojiFilter(), new InputFilter.LengthFilter(length)};
            editText.setFilters(filters);
        } else {
            InputFilter[] filters = {new SpecialCharInputFilter(constPropReg), new EmojiFilter(), new InputFilter.LengthFilter(
                    length)};
            editText.setFilters(filters);
        }
    }

    /**
     * 名字过滤
     *
     * @param editText 输入框
     */
    public static void applyNewlineFilter(EditText editText, int mLength) {
        // Blocks insertions containing a line break, then emoji through EmojiFilter, then caps the
        // length at mLength.
        InputFilter[] filters = {new NameInputFilter4(), new EmojiFilter(),
                new InputFilter.LengthFilter(mLength)};
        editText.setFilters(filters);
    }

    /**
     * 名字过滤,不允许输入数字和特殊字符
     *
     * @param editText 输入框
     */
    public static void applyChineseNameFilter(EditText editText, int mLength) {
        // NameInputFilter2 adds rejection of digits and special characters on top of the
        // line-break check.
        InputFilter[] filters = {new NameInputFilter4(), new NameInputFilter2(), new EmojiFilter(),
                new InputFilter.LengthFilter(mLength)};
        editText.setFilters(filters);
    }

    /**
     * 实名用的名字过滤
     *
     * @param editText 输入框
     */
    public static void applyRealNameFilter(EditText editText, int mLength) {
        // Uses HpExtendInputFilter's real-name filter in place of the nested name filters.
        InputFilter[] filters = {new HpExtendInputFilter.UserZhRealNameInputFilter(),
                new InputFilter.LengthFilter(mLength)};
        editText.setFilters(filters);
    }


    /**
     * Only caps the length; replaces any filters already on the field.
     */
    public static void setMaxLength(EditText editText, int mLength) {
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(mLength)});
    }

    public static void applyZhRealNameFilters(EditText editText, int mLength) {
        // Same as applyRealNameFilter.
        applyRealNameFilter(editText, mLength);
    }

    /**
     * 名字字段过滤实现类1
     *去特殊字符
     */
    public static class NameInputFilter1 implements InputFilter {
        /**
         * Private constructor: only code inside EdithTextFilterUtil can create these filters.
         */
        private NameInputFilter1() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // The pattern is compiled on every call and matched against the whole source, not just
            // start to end. Returning "" discards every inserted character, so a pasted string
            // with one matching character is dropped entirely.
            Pattern emoji = Pattern.compile(SPECIAL_CHAR_REGEX);
            Matcher emojiMatcher = emoji.matcher(source.toString());
            if (emojiMatcher.find()) {
                return "";
            }
            return source;
        }
    }

    /**
     * 名字字段过滤实现类4
     *去换行符
     */
    public static class NameInputFilter4 implements InputFilter {
        private NameInputFilter4() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Uses the precompiled LINE_BREAK_PATTERN, so pasted multi-line text is rejected as a
            // whole.
            Pattern pattern = EdithTextFilterUtil.getLineBreakPattern();
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.find()) {
                return "";
            }
            return source;
        }
    }

    /**
     * 名字字段过滤实现类2
     *去数字和特殊字符
     */
    public static class NameInputFilter2 implements InputFilter {
        private NameInputFilter2() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Same all-or-nothing rule as NameInputFilter1, with digits and the hyphen also
            // rejected.
            Pattern emoji = Pattern.compile(NUMBER_SPECIAL_CHAR_REGEX);
            Matcher emojiMatcher = emoji.matcher(source.toString());
            if (emojiMatcher.find()) {
                return "";
            }
            return source;
        }
    }
}
