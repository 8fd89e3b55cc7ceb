package com.huawei.pay.ui.card;

import com.huawei.pay.logic.iface.callback.IEditTextChanged;

/**
 * A change to the ID card number (typing or clearing) clears its error and re-checks the commit
 * button.
 */
public class IdCardClearListener implements IEditTextChanged {
    private final CardVerifyNameActivtiy activity;

    public IdCardClearListener(CardVerifyNameActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String strTmp, String strDest) {
        if (activity.idCardEditText.getError() != null) {
            activity.idCardEditText.setError(null);
        }
        CardVerifyNameActivtiy.updateCommitButton(activity);
    }
}
