/*
 * Rejects typed or pasted text that contains any match of the given regex, and also rejects text
 * that is exactly a single space.
 */
package com.huawei.petalpay.usercommon.function.idcard.helper;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 不允许输入特殊字符
 */
public class SpecialCharInputFilter implements InputFilter {
    String regexSpecial;

    public SpecialCharInputFilter(String regexSpecial) {
        this.regexSpecial = regexSpecial;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The pattern is compiled on each call and tested against the whole source text.
        java.util.regex.Pattern pattern = Pattern.compile(regexSpecial);
        java.util.regex.Matcher matcher = pattern.matcher(source.toString());
        //标志 true,说明输入的内容里含有特殊字符
        boolean isMatch = matcher.find();
        // Returning "" drops the inserted text, and returning null accepts it unchanged, per the
        // InputFilter contract.
        if (isMatch || " ".equals(source.toString())) {
            return "";
        } else {
            return null;
        }
    }

}
