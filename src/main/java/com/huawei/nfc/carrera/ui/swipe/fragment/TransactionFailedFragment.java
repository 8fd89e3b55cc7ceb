package com.huawei.nfc.carrera.ui.swipe.fragment;

import com.huawei.wallet.swipecard.R;

/**
 * Shown when a swipe failed.
 */
public class TransactionFailedFragment extends TransactionResultFragment {
    @Override
    public int getResultTextId() {
        return R.string.nfc_swipe_fail_text;
    }

    public void setAlertText(int resId) {
        setAlert(resId);
    }

    public void setFailTips(String tips) {
        setAlert(tips);
    }
}
