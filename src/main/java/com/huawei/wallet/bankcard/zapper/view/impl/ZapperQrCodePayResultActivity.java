/*
 * Shows the outcome of a Zapper QR-code payment from intent extras. A "result" extra equal to
 * "success" shows the pay-success title, merchant name, amount and a success icon. Any other
 * value, including a missing extra, shows the failure title and icon, centres the top block, shows
 * the "errorInfo" text if one is present and hides the merchant and amount. The OK button closes
 * the page.
 */
package com.huawei.wallet.bankcard.zapper.view.impl;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;

/**
 * 支付结果页面
 */
public class ZapperQrCodePayResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Top block; it is centred vertically only on failure.
     */
    private LinearLayout topLayout;

    private ImageView resultImage;

    /**
     * Failure notice; it is shown only when an errorInfo extra exists.
     */
    private TextView failNoticeText;

    private TextView titleText;

    private TextView merchantNameText;

    private TextView amountText;

    private Button okButton;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.hwpay_pay_result);
        setContentView(R.layout.activity_zapper_qr_code_pay_result);
        initViews();
        // show result.
        handleResultIntent();
        setListeners();
    }

    private void initViews() {
        topLayout = findViewById(R.id.zapper_ll_pay_result_top);
        resultImage = findViewById(R.id.zapper_pay_result_image);
        failNoticeText = findViewById(R.id.pay_result_fail_notice);
        titleText = findViewById(R.id.zapper_pay_result_title);
        merchantNameText = findViewById(R.id.zapper_merchant_name);
        amountText = findViewById(R.id.zapper_pay_total_amount);
        okButton = findViewById(R.id.zapper_pay_result_ok);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void handleResultIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        String result = intent.getStringExtra("result");
        // TextUtils.equals accepts null, so a missing extra falls through to the failure branch.
        if (TextUtils.equals("success", result)) {
            showSuccessResult(intent);
        } else {
            showFailResult(intent);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showSuccessResult(SafeIntent intent) {
        titleText.setText(getString(R.string.pay_success));
        String totalAmount = intent.getStringExtra("totalAmount");
        String merchantName = intent.getStringExtra("merchantName");
        merchantNameText.setText(merchantName);
        amountText.setText(totalAmount);
        // On success the icon is set as the background, whereas failure uses setImageResource.
        resultImage.setBackground(getResources().getDrawable(R.drawable.ic_pay_result_huaweipay));
    }

    private void showFailResult(SafeIntent intent) {
        titleText.setText(getString(R.string.pay_fail));
        resultImage.setImageResource(R.drawable.ic_failure_normal);
        adjustTopLayoutGravity();
        String info = intent.getStringExtra("errorInfo");
        // A null errorInfo leaves the notice as the layout defines it.
        if (info != null) {
            showFailNotice(info);
        }
        merchantNameText.setVisibility(View.GONE);
        amountText.setVisibility(View.GONE);
    }

    private void showFailNotice(String info) {
        if (failNoticeText != null) {
            failNoticeText.setText(info);
            failNoticeText.setVisibility(View.VISIBLE);
        }
    }

    private void adjustTopLayoutGravity() {
        // New FrameLayout params are built from the current ones so that a gravity can be set on
        // them.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(topLayout.getLayoutParams());
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        topLayout.setLayoutParams(layoutParams);
    }

    private void setListeners() {
        // The activity is the only click listener, and onClick tells the views apart by id.
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is handled; it closes the page.
        if (v.getId() == R.id.zapper_pay_result_ok) {
            finish();
        }
    }
}
