package com.huawei.pay.ui.widget;

/**
 * Takes the error text of a ClearEditTextWithLine in place of the field's own error display.
 */
public interface OnEditErrorListener {
    /**
     * @param errorMsg the error text given to setError
     * @param editText the field that reports it
     */
    void onError(CharSequence errorMsg, ClearEditTextWithLine editText);
}
