/*
 * Shows the outcome of a barcode payment from two serializable extras: a PrivaTraPayResult status
 * and a PrivaTraPayResponse holding merchant, amount and currency data. onCreate binds views,
 * reads the extras and then branches on the status. SUCCESS and NEED_CONFIRMATION fill in the
 * merchant and amount. Any other status hides the payment block and shows a failure layout. In the
 * confirmation state, the button approves the payment through PrivaTraSdkOperator; in the other
 * two states it just closes the screen.
 */
package com.huawei.wallet.bankcard.privatra.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.PrivaTraSdkOperator;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraPayResponse;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraPayResult;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraUtil;
import com.huawei.wallet.bankcard.privatra.view.base.PrivaTraBasePayActivity;
import com.huawei.wallet.util.CurrencyUtil;

import java.io.Serializable;

/**
 * privatra pay result
 */
public class PrivaTraBarcodePayResultActivity extends PrivaTraBasePayActivity {
    /**
     * Callers must use these keys when putting the extras that readIntentExtras reads.
     */
    public static final String INTENT_KEY_RESULT = "result";

    public static final String INTENT_KEY_PAY_RESPONSE = "barcodeResponse";

    private ImageView resultImage;

    private TextView titleView;

    private TextView amountView;

    private TextView merchantView;

    private TextView seeRecordView;

    private Button okButton;

    private LinearLayout payLayout;

    private LinearLayout topLayout;

    /**
     * Stays null when the extra is missing or of another type.
     */
    private PrivaTraPayResult payResult;

    private PrivaTraPayResponse payResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound and extras read before showResultByStatus, because every display branch
        // writes to these views and reads these fields.
        super.onCreate(savedInstanceState);
        bindViews();
        readIntentExtras();
        showResultByStatus();
    }

    private void bindViews() {
        showHead(R.string.hwpay_pay_result);
        setContentView(R.layout.privatra_barcode_pay_result_layout);
        merchantView = findViewById(R.id.blue_code_mername);
        amountView = findViewById(R.id.blue_code_pay_amount);
        okButton = findViewById(R.id.blue_code_pay_result_ok);
        resultImage = findViewById(R.id.blue_code_pay_result_image);
        titleView = findViewById(R.id.blue_code_pay_result_title);
        payLayout = findViewById(R.id.blue_code_pay_layout);
        topLayout = findViewById(R.id.blue_code_ll_pay_result_top);
        seeRecordView = findViewById(R.id.blue_code_see_record_tv);
    }

    /**
     * A missing intent returns early and leaves both fields null. An extra of an unexpected type
     * is ignored in the same way.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        Serializable resultSer = safeIntent.getSerializableExtra(INTENT_KEY_RESULT);
        if (resultSer instanceof PrivaTraPayResult) {
            payResult = (PrivaTraPayResult) resultSer;
        }
        Serializable responseSer = safeIntent.getSerializableExtra(INTENT_KEY_PAY_RESPONSE);
        if (responseSer instanceof PrivaTraPayResponse) {
            payResponse = (PrivaTraPayResponse) responseSer;
        }
    }

    private void showResultByStatus() {
        // Only the two listed constants get their own screens. Every other PrivaTraPayResult value
        // falls through to showFailure.
        switch (payResult) {
            case SUCCESS:
                showSuccess();
                break;
            case NEED_CONFIRMATION:
                showConfirmation();
                break;
            default:
                showFailure();
                break;
        }
    }

    private void showSuccess() {
        titleView.setText(getString(R.string.pay_success));
        merchantView.setText(payResponse.getMerchant());
        int amount = payResponse.getAmount();
        String currencySymbol = payResponse.getCurrencySymbol();
        // On success, the amount is formatted with the currency symbol through PrivaTraUtil.
        // Confirmation formats it with the currency code instead.
        amountView.setText(PrivaTraUtil.getAmountOfOrder(amount, currencySymbol));
        okButton.setText(getString(R.string.confirm));
        // In the success state the button only closes the screen.
        okButton.setOnClickListener(new SuccessOkClickListener(this));
    }

    private void onSuccessOkClick(View view) {
        finish();
    }

    private static class SuccessOkClickListener implements View.OnClickListener {
        private final PrivaTraBarcodePayResultActivity mActivity;

        SuccessOkClickListener(PrivaTraBarcodePayResultActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View v) {
            mActivity.onSuccessOkClick(v);
        }
    }

    private void showConfirmation() {
        titleView.setText(getString(R.string.pay_to_merchant));
        merchantView.setText(payResponse.getMerchant());
        int amount = payResponse.getAmount();
        String currencyCode = payResponse.getCurrencyCode();
        // The integer amount is turned into a string and formatted with the currency code. For
        // example, 1250 is passed as "1250". When the code is empty, amountView keeps the text it
        // already has.
        if (!TextUtils.isEmpty(currencyCode)) {
            amountView.setText(CurrencyUtil.getCurrencyAmount(String.valueOf(amount), currencyCode));
        }
        okButton.setText(getString(R.string.huaweipay_pay_confirm));
        okButton.setOnClickListener(new ConfirmClickListener(this));
    }

    private static class ConfirmClickListener implements View.OnClickListener {
        private final PrivaTraBarcodePayResultActivity mActivity;

        ConfirmClickListener(PrivaTraBarcodePayResultActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View v) {
            mActivity.onConfirmClick(v);
        }
    }

    private void onConfirmClick(View view) {
        approvePayment2();
    }

    private void showFailure() {
        // INVISIBLE rather than GONE keeps the space of the amount and merchant views in the
        // layout.
        payLayout.setVisibility(View.INVISIBLE);
        merchantView.setVisibility(View.INVISIBLE);
        seeRecordView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.pay_fail));
        seeRecordView.setText(getResources().getString(R.string.bankcard_umps_contact_merchant));
        resultImage.setBackground(getResources().getDrawable(R.drawable.ic_failure_normal));
        // New params are copied from the current ones so the size is kept while the top block is
        // centered vertically.
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(topLayout.getLayoutParams());
        mParams.gravity = Gravity.CENTER_VERTICAL;
        topLayout.setLayoutParams(mParams);
        okButton.setText(getString(R.string.confirm));
        okButton.setOnClickListener(new FailCloseClickListener(this));
    }

    private static class FailCloseClickListener implements View.OnClickListener {
        private final PrivaTraBarcodePayResultActivity mActivity;

        FailCloseClickListener(PrivaTraBarcodePayResultActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View v) {
            mActivity.onFailCloseClick(v);
        }
    }

    private void onFailCloseClick(View view) {
        finish();
    }

    private void approvePayment2() {
        // When the response requires a token, only getRequestToken is called here. Otherwise
        // approvePayment receives the response identifier, null as the second argument and the
        // amount.
        if (payResponse.isTokenRequired()) {
            PrivaTraSdkOperator.getInstance(mContext).getRequestToken();
        } else {
            PrivaTraSdkOperator.getInstance(mContext).approvePayment(payResponse.getIdentifier(), null,
                    payResponse.getAmount());
        }
    }
}
