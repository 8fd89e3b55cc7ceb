package com.huawei.petalpay.usercommon.ui.widget.custom;

import android.text.TextWatcher;

/**
 * Both callbacks default to no-ops. That leaves afterTextChanged as the only abstract method, so
 * an implementer can be written as a lambda.
 */
public interface AfterTextChangeWatcher extends TextWatcher {
    /**
     * default implementation for change before usage.
     *
     * @param charSeq charSeq
     * @param start start
     * @param before before
     * @param after after
     */
    @Override
    default void beforeTextChanged(CharSequence charSeq, int start, int before, int after) {
        // do nothing.
    }

    /**
     * default implementation for change after usage.
     *
     * @param charSequence charSequence
     * @param start start
     * @param before before
     * @param count count
     */
    @Override
    default void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // do nothing.
    }
}
