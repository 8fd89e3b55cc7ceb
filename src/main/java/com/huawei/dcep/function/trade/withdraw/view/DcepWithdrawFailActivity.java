/*
 * Shows a withdrawal failure screen whose tip text comes from the intent's "error_message" extra.
 * Its bottom button closes the screen through CloseClickListener2, and the overridden methods
 * supply the base activity's title, layout and white title background.
 */
package com.huawei.dcep.function.trade.withdraw.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;

import huawei.widget.HwTextView;

import unnamed.CloseClickListener2;

public class DcepWithdrawFailActivity extends DcepBaseActivity {
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // 错误信息
        String errorMessage = getIntent().getStringExtra("error_message");
        HwTextView tipTextView = findViewById(R.id.dcep_withdraw_fail_tip);
        // getStringExtra returns null when the extra is absent, and that null is what gets passed
        // to setText.
        tipTextView.setText(errorMessage);

        Button bottomButton = findViewById(R.id.dcep_public_bottom_button);
        bottomButton.setOnClickListener(new CloseClickListener2(this));
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_withdraw;
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_withdraw_fail;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    private void onBottomButtonClick(final View view) {
        finish();
    }

    /**
     * Static entry point that lets outside classes run the private handler, which finishes this
     * activity.
     */
    public static void handleBottomButtonClick(DcepWithdrawFailActivity activity, View view) {
        activity.onBottomButtonClick(view);
    }
}
