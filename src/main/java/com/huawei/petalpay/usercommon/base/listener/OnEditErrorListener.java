package com.huawei.petalpay.usercommon.base.listener;

import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;

/**
 * edit error listener
 *
 */
public interface OnEditErrorListener {
    /**
     * handle error callback
     *
     * @param errorMsg error msg
     * @param editText edit
     */
    void error(CharSequence errorMsg, ClearEditTextWithLine editText);
}
