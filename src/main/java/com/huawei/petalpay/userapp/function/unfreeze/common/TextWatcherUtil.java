/*
 * Base TextWatcher whose before-change and on-change callbacks only write an info log, so a
 * subclass must implement just afterTextChanged but may still override the other two.
 */
package com.huawei.petalpay.userapp.function.unfreeze.common;

import android.text.TextWatcher;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * Textwatcher util.
 */
public abstract class TextWatcherUtil implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int index, int temp, int afterIndex) {
        LogPetalPay.info("TextWatcherUtil", "beforeTextChanged not used temporarily.", false);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int index, int temp, int afterIndex) {
        LogPetalPay.info("TextWatcherUtil", "onTextChanged not used temporarily.", false);
    }
}
