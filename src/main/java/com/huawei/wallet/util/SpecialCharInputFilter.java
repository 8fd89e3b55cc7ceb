/*
 * Rejects inserted text that contains any match of the given regular expression, or that is
 * exactly one space, by returning an empty replacement; returning null keeps the input as typed.
 */
package com.huawei.wallet.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class SpecialCharInputFilter implements InputFilter {
    public String pattern;

    public SpecialCharInputFilter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (Pattern.compile(this.pattern).matcher(source.toString()).find() || " ".equals(source.toString())) {
            return "";
        }
        return null;
    }
}
