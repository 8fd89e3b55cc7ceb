/*
 * Shows the recharge success screen. initBaseOnCreate swaps the base header for the layout's own
 * title bar and a transparent status bar. initView then fills in the success tip, the icon and the
 * amount from the "amount" extra that the input screen's rechargeSuccess adds. The bottom button
 * closes the screen.
 */
package com.huawei.dcep.function.trade.recharge.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.util.ui.SystemBarUtils;

import huawei.widget.HwTextView;

/**
 * Recharge successful
 */
public class DcepRechargeSuccessActivity extends DcepBaseActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initBaseOnCreate() {
        hideHead();
        setContentView(setLayoutId());
        ((TextView) findViewById(R.id.title_name_left)).setText(titleId());
        ((TextView) findViewById(R.id.dcep_recharge_amount_symbol)).setText("\u00A5");
        findViewById(R.id.title_imagebutton_right)
                .setVisibility(isTittleBtnRightVisible() ? View.VISIBLE : View.GONE);
        // The back button in the custom title bar only finishes this screen, the same as the
        // bottom button.
        findViewById(R.id.title_imagebutton_left).setOnClickListener(view -> finish());
        findViewById(R.id.layout).setBackgroundResource(R.color.transparent);
        // 透明状态栏
        View vStatusBar = findViewById(R.id.status_bar_theme_bg_transparent);
        new SystemBarUtils(this, vStatusBar, false);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_recharge_result_success;
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        Button bottomBtn = findViewById(R.id.dcep_public_bottom_button);
        HwTextView tip = findViewById(R.id.dcep_recharge_result_tip);
        ImageView rechargeImg = findViewById(R.id.dcep_recharge_img);
        TextView rechargeAmount = findViewById(R.id.dcep_recharge_amount);

        tip.setText(R.string.dcep_recharge_success);
        rechargeImg.setImageResource(R.drawable.ic_successful_normal);

        Intent intent = getIntent();
        // The string is shown exactly as it was typed on the input screen. If the extra is
        // missing, it is null.
        String amount = intent.getStringExtra("amount");
        rechargeAmount.setText(amount);

        bottomBtn.setOnClickListener(v -> finish());
    }

    @Override
    public boolean isTittleBgWhite() {
        return false;
    }

    @Override
    public int titleId() {
        return R.string.dcep_recharge;
    }
}
