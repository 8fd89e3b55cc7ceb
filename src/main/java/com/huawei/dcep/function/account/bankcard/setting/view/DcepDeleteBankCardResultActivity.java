/*
 * Shows the result screen after a bank card is deleted, with one bottom button that closes it. The
 * button's listener receives this activity, and the static finishOnClick forwards to the private
 * finishFromButton, which calls finish.
 */
package com.huawei.dcep.function.account.bankcard.setting.view;

import android.os.Bundle;
import android.view.View;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;

import unnamed.FinishOnClickListener2;

public class DcepDeleteBankCardResultActivity extends DcepBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.dcep_public_bottom_button).setOnClickListener(new FinishOnClickListener2(this));
    }

    private void finishFromButton(View v) {
        finish();
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_delete_bank_card_result;
    }

    @Override
    public int titleId() {
        return R.string.dcep_titile_card_detail_xiangqing;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    public static void finishOnClick(DcepDeleteBankCardResultActivity activity, View v) {
        activity.finishFromButton(v);
    }
}
