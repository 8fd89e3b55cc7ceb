/*
 * Shows the recharge failure result screen. The base activity inflates the layout from
 * setLayoutId, then initView puts the tip text from the "error_message" extra that the input
 * screen's rechargeFail adds. The bottom button just closes the screen.
 */
package com.huawei.dcep.function.trade.recharge.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;

import huawei.widget.HwTextView;

/**
 * Recharge failed
 */
public class DcepRechargeFailActivity extends DcepBaseActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_recharge_result_fail;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_recharge_dcep;
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        Button bottomBtn = findViewById(R.id.dcep_public_bottom_button);
        HwTextView tip = findViewById(R.id.dcep_recharge_result_tip);

        Intent intent = getIntent();
        // If the screen is launched without this extra, details is null.
        String details = intent.getStringExtra("error_message");
        tip.setText(details);
        bottomBtn.setOnClickListener(v -> finish());
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }
}
