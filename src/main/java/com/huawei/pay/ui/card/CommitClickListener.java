package com.huawei.pay.ui.card;

import android.view.View;

/**
 * Commit: the name and ID card number go into the card's entity (ID type "01", the ID card, as
 * CardInfoBaseActivity fills it) and the verification starts.
 */
public class CommitClickListener implements View.OnClickListener {
    private final CardVerifyNameActivtiy activity;

    public CommitClickListener(CardVerifyNameActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bankPayEntity.setHolderName(activity.nameEditText.getText().toString().trim());
        activity.bankPayEntity.setIdNumber(activity.idCardEditText.getText().toString().replace("x", "X"));
        activity.bankPayEntity.setIdType("01");
        activity.startVerify();
    }
}
