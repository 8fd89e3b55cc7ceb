package com.huawei.pay.ui.card;

import com.huawei.pay.logic.iface.callback.IEditTextChanged;

/**
 * A change to the name (typing or clearing) re-checks the commit button.
 */
public class NameClearListener implements IEditTextChanged {
    private final CardVerifyNameActivtiy activity;

    public NameClearListener(CardVerifyNameActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String strTmp, String strDest) {
        CardVerifyNameActivtiy.updateCommitButton(activity);
    }
}
