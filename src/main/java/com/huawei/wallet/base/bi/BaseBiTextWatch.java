package com.huawei.wallet.base.bi;

import android.text.Editable;
import android.text.TextWatcher;

import com.huawei.uikit.phone.hwedittext.widget.HwEditText;

/**
 * Hands each finished text change of a BI edit text to the edit text itself.
 */
public class BaseBiTextWatch implements TextWatcher {
    private final HwEditText editText;

    public BaseBiTextWatch(HwEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editText instanceof BusinessBIView) {
            ((BusinessBIView) editText).onEditTextChanged(s);
        }
    }
}
