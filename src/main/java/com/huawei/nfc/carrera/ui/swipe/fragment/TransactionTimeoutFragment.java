package com.huawei.nfc.carrera.ui.swipe.fragment;

import com.huawei.wallet.swipecard.R;

/**
 * Shown when no reader answered before the swipe timed out.
 */
public class TransactionTimeoutFragment extends TransactionResultFragment {
    @Override
    public int getResultTextId() {
        return R.string.nfc_swipe_fail_text;
    }

    public void setAlertText(int resId, boolean isFromFieldOn, boolean isPasswordVerified) {
        setAlert(resId);
    }
}
