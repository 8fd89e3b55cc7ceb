package com.huawei.wallet.ui.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the feedback screen's send button only while the advice text holds something besides
 * blanks.
 */
public class AdviceTextWatcher implements TextWatcher {
    private final FeedbackActivity activity;

    public AdviceTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.confirmButton != null) {
            activity.confirmButton.setEnabled(s != null && !TextUtils.isEmpty(s.toString().trim()));
        }
    }
}
