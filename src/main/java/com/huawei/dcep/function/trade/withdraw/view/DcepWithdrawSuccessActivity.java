package com.huawei.dcep.function.trade.withdraw.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;

import huawei.widget.HwTextView;

/**
 * Withdrawal successful: shows the amount the input screen passed ("amount"); the button closes
 * the screen. It shares the recharge result layout.
 */
public class DcepWithdrawSuccessActivity extends DcepBaseActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HwTextView tip = findViewById(R.id.dcep_recharge_result_tip);
        tip.setText(R.string.dcep_withdraw_suc_notificate_title);
        ((ImageView) findViewById(R.id.dcep_recharge_img)).setImageResource(R.drawable.ic_successful_normal);
        ((TextView) findViewById(R.id.dcep_recharge_amount)).setText(getIntent().getStringExtra("amount"));
        Button bottomButton = findViewById(R.id.dcep_public_bottom_button);
        bottomButton.setOnClickListener(v -> finish());
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_withdraw;
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_recharge_result_success;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }
}
