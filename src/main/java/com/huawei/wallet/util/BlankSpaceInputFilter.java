/*
 * Blocks any inserted text chunk that contains whitespace, including line breaks.
 */
package com.huawei.wallet.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class BlankSpaceInputFilter implements InputFilter {
    public static final Pattern WHITESPACE_PATTERN = Pattern.compile("\r|\n|\\s");

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty string drops the whole chunk, while null accepts it unchanged.
        if (WHITESPACE_PATTERN.matcher(source.toString()).find()) {
            return "";
        }
        return null;
    }
}
