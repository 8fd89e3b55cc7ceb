package com.huawei.wallet.transportationcard.carrera.traffictravel.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.huawei.uikit.hwedittext.widget.HwErrorTipTextLayout;

/**
 * Clears the error shown under the other Nol card number as soon as the user edits it; the number
 * is checked again on submit.
 */
public class NolCardNumWatcher implements TextWatcher {
    private final HwErrorTipTextLayout errorTipLayout;

    public NolCardNumWatcher(HwErrorTipTextLayout errorTipLayout) {
        this.errorTipLayout = errorTipLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (errorTipLayout != null && !TextUtils.isEmpty(errorTipLayout.getError())) {
            errorTipLayout.setError("");
        }
    }
}
