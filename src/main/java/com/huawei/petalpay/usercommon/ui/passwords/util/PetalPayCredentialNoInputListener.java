package com.huawei.petalpay.usercommon.ui.passwords.util;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Key listener of a credential number field: digits and Latin letters.
 */
public class PetalPayCredentialNoInputListener extends NumberKeyListener {
    private static final char[] ACCEPTED = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
