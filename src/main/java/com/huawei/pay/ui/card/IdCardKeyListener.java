package com.huawei.pay.ui.card;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * ID card numbers take digits and the check letter X.
 */
public class IdCardKeyListener extends NumberKeyListener {
    private static final char[] ACCEPTED = "0123456789Xx".toCharArray();

    private final CardVerifyNameActivtiy activity;

    public IdCardKeyListener(CardVerifyNameActivtiy activity) {
        this.activity = activity;
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED.clone();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
