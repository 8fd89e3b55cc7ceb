package com.huawei.petalpay.usercommon.ui.passwords.util;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Key listener of the identity-card number field: digits and the check letter X.
 */
public class PetalPayIDNoInputListener extends NumberKeyListener {
    private static final char[] ACCEPTED = "0123456789xX".toCharArray();

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
