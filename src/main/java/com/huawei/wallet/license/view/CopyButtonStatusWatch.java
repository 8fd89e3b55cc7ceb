package com.huawei.wallet.license.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the copy button of a number field disabled while the field holds nothing to copy.
 */
public class CopyButtonStatusWatch implements TextWatcher {
    private final CopyCardNumButton copyButton;

    private final EditText editText;

    public CopyButtonStatusWatch(CopyCardNumButton copyButton, EditText editText) {
        this.copyButton = copyButton;
        this.editText = editText;
        copyButton.setCopyBtnStatus(TextUtils.isEmpty(editText.getText().toString().trim()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        copyButton.setCopyBtnStatus(TextUtils.isEmpty(editText.getText().toString().trim()));
    }
}
