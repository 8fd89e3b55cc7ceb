/*
 * Screen that shows the outcome of a barcode payment from intent extras. The two static starters
 * set isSuccess, merchant and amount; the failure starter sets no amount. onCreate binds the
 * views, wires the OK button to finish, and fills them. The layout's own image and title serve for
 * success; only failure swaps them and hides the amount.
 */
package com.huawei.wallet.bankcard.privatra.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.view.base.PrivaTraNFCBaseActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import unnamed.OkClickListener;

public class PrivaTraPayResultActivity extends PrivaTraNFCBaseActivity {
    private TextView merchantView;
    private TextView amountView;
    private ImageView resultImage;
    private TextView titleView;
    private View okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.hwpay_pay_result);
        setContentView(R.layout.privatra_barcode_pay_result_layout);
        // Views must be bound before listeners and data use the fields.
        bindViews();
        bindClickListeners();
        fillResultData();
    }

    private void bindViews() {
        merchantView = (TextView) findViewById(R.id.blue_code_mername);
        amountView = (TextView) findViewById(R.id.blue_code_pay_amount);
        resultImage = (ImageView) findViewById(R.id.blue_code_pay_result_image);
        titleView = (TextView) findViewById(R.id.blue_code_pay_result_title);
        okButton = findViewById(R.id.blue_code_pay_result_ok);
    }

    private void bindClickListeners() {
        okButton.setOnClickListener(new OkClickListener(this));
    }

    private void onOkClick(View view) {
        finish();
    }

    private void fillResultData() {
        Intent intent = new SafeIntent(getIntent());
        // A missing isSuccess extra reads as false, so the failure view is shown.
        boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
        String merchant = intent.getStringExtra("merchant");
        String showAmount = intent.getStringExtra("amount");
        merchantView.setText(merchant);
        amountView.setText(showAmount);
        // On success the layout's default image and title are kept; only the merchant and amount
        // texts change.
        if (!isSuccess) {
            resultImage.setBackground(getResources().getDrawable(R.drawable.ic_failure_normal));
            titleView.setText(getString(R.string.pay_fail));
            // The failure starter sends no amount, so this line hides the empty amount field.
            amountView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets isSuccess to true and passes the amount, which is shown on the result screen.
     */
    public static void startPaySuccessActivity(Context context, String merchant, String amount) {
        Intent intent = new Intent(context, PrivaTraPayResultActivity.class);
        intent.putExtra("isSuccess", true);
        intent.putExtra("merchant", merchant);
        intent.putExtra("amount", amount);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * No amount extra is set; the result screen hides the amount field for failures.
     */
    public static void startPayFailedActivity(Context context, String merchant) {
        Intent intent = new Intent(context, PrivaTraPayResultActivity.class);
        intent.putExtra("isSuccess", false);
        intent.putExtra("merchant", merchant);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Static entry that lets the OK button listener reach the private handler.
     */
    public static void invokeOnOkClick(PrivaTraPayResultActivity activity, View view) {
        activity.onOkClick(view);
    }
}
