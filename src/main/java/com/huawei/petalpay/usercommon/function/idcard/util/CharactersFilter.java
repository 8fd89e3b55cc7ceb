package com.huawei.petalpay.usercommon.function.idcard.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter for a person's name: drops every typed character other than Chinese ideographs,
 * Latin letters, spaces and the name separator dot.
 */
public class CharactersFilter implements InputFilter {
    private static final Pattern NOT_NAME_CHAR = Pattern.compile("[^a-zA-Z\u4e00-\u9fa5\u00b7 ]");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence typed = source.subSequence(start, end);
        String kept = NOT_NAME_CHAR.matcher(typed).replaceAll("");
        return kept.length() == typed.length() ? null : kept;
    }
}
