/*
 * Installs input filters on an EditText for name entry and supplies the two filter classes they
 * combine. Each apply method replaces every filter already on the view. Android runs the array in
 * order, each filter receiving the previous one's output, so line-break removal and symbol
 * rejection happen before the length cap counts characters. The regex constants are public for
 * callers, while the filters use the newline pattern and an inline copy of the digits-and-symbols
 * class.
 */
package com.huawei.wallet.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.huawei.wallet.pass.share.utils.EmojiFilter;
import com.huawei.wallet.ui.widget.HpExtendInputFilter;

import java.util.regex.Pattern;

public class EdithTextFilterUtil {
    public static final String letterRegex = "[a-zA-Z]";

    public static final String symbolRegex = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’\\\"。，、？\\\\\\\\\\\\\\\\_\\\\《\\\\》\\\\¥\\\\～\\\\｀\\\\ˇ\\\\€\\\\£\\\\₤\\\\•\\\\｛\\\\｝\\\\⊙ω⊙]";

    public static final String symbolWithDigitsRegex = "[-1234567890`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’\\\"。，、？\\\\\\\\\\\\-\\\\_\\\\《\\\\》\\\\¥\\\\～\\\\｀\\\\ˇ\\\\€\\\\£\\\\₤\\\\•\\\\｛\\\\｝\\\\⊙ω⊙]";

    /**
     * Matches a single carriage return or line feed; it is compiled once and shared by every
     * NameInputFilter4 call.
     */
    public static final Pattern newlinePattern = Pattern.compile("\\r|\n");

    public static Pattern getNewlinePattern() {
        return newlinePattern;
    }

    public static void applyBasicNameFilters(EditText editText, int nameMaxLength) {
        editText.setFilters(new InputFilter[]{new NameInputFilter4(), new EmojiFilter(), new InputFilter.LengthFilter(nameMaxLength)});
    }

    public static void applyStrictNameFilters(EditText editText, int nameMaxLength) {
        editText.setFilters(new InputFilter[]{new NameInputFilter4(), new NameInputFilter2(), new EmojiFilter(), new InputFilter.LengthFilter(nameMaxLength)});
    }

    public static void applyZhRealNameFilters(EditText editText, int nameMaxLength) {
        editText.setFilters(new InputFilter[]{new HpExtendInputFilter.UserZhRealNameInputFilter(), new InputFilter.LengthFilter(nameMaxLength)});
    }

    public static class NameInputFilter4 implements InputFilter {
        private NameInputFilter4() {
        }

        @Override // android.text.InputFilter
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returns the inserted text with each carriage return and line feed removed, so pasted
            // multi-line text is joined into one line rather than rejected.
            return getNewlinePattern().matcher(source.toString()).replaceAll("");
        }
    }

    public static class NameInputFilter2 implements InputFilter {
        private NameInputFilter2() {
        }

        @Override // android.text.InputFilter
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rejects the whole insertion by returning empty text when any character in it falls
            // in this class, which is the same class as symbolWithDigitsRegex; returning source
            // unchanged keeps text that has no such character.
            if (Pattern.compile("[-1234567890`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’\\\"。，、？\\\\\\\\\\\\-\\\\_\\\\《\\\\》\\\\¥\\\\～\\\\｀\\\\ˇ\\\\€\\\\£\\\\₤\\\\•\\\\｛\\\\｝\\\\⊙ω⊙]").matcher(source.toString()).find()) {
                return "";
            }
            return source;
        }
    }
}
