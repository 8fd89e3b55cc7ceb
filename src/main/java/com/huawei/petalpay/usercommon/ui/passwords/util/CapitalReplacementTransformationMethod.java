package com.huawei.petalpay.usercommon.ui.passwords.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows typed lower-case Latin letters in capitals, as on identity documents.
 */
public class CapitalReplacementTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();

    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
