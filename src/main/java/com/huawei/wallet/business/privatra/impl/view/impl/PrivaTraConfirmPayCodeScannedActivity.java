/*
 * Shows the merchant and amount of a scanned pay code and, once the user confirms, approves the
 * payment and opens a success or failure result page. The data arrives as a serialized
 * PrivaTraPayResponse extra. initData stores it in payResponse, and every later step reads that
 * field. Token payments chain two SDK callbacks, first fetching a request token and then approving
 * by request id, while other payments use a single approval callback. Every callback path ends by
 * opening a result page and finishing this screen, and the static helpers let the anonymous
 * callbacks reach the outer activity's members.
 */
package com.huawei.wallet.business.privatra.impl.view.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import at.privatra.sdk.token.hms.BCTokenException;
import at.privatra.sdk.token.hms.BCTokenManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraPayResponse;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraUtil;
import com.huawei.wallet.business.privatra.impl.view.base.PrivaTraBaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.old.R;
import com.huawei.wallet.util.CurrencyUtil;

import java.io.Serializable;

/**
 * Confirmation screen shown after a pay code is scanned. It shows the merchant and amount, and on
 * confirm approves the payment through the Privatra SDK.
 */
public class PrivaTraConfirmPayCodeScannedActivity extends PrivaTraBaseActivity {
    public static final String LOG_TAG10 = "PrivaTraBarcodePayResultActivity";

    /**
     * Intent key under which the caller passes the scanned PrivaTraPayResponse; initData finishes
     * the activity if the extra is missing or has another type.
     */
    public static final String EXTRA_BARCODE_RESPONSE = "barcodeResponse";

    /**
     * Set only in initData; approvePayment and both result pages dereference it, relying on
     * initData having finished the screen when it stayed null.
     */
    public PrivaTraPayResponse payResponse;

    public TextView merchantNameView;

    public TextView payAmountView;

    public TextView confirmButton;

    public TextView payTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before initData, which writes into them.
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() == null) {
            return;
        }

        Serializable payResult = new SafeIntent(getIntent()).getSerializableExtra(EXTRA_BARCODE_RESPONSE);
        if (payResult instanceof PrivaTraPayResponse) {
            payResponse = (PrivaTraPayResponse) payResult;
        }

        // payResponse is null whenever payResult is null or is not a PrivaTraPayResponse, so both
        // cases log and close the screen before any view is filled or the click listener is set.
        if (payResult == null || payResponse == null) {
            LogC.e(LOG_TAG10, "payResult == null || privaTraPayResponse == null");
            finish();
            return;
        }

        payTitleView.setText(getString(R.string.pay_to_merchant));
        merchantNameView.setText(payResponse.getMerchantName());

        int amount = payResponse.getAmount();
        String txnCurrencyCode = payResponse.getCurrencyCode();
        // With no currency code the amount view keeps its layout text; otherwise the integer
        // amount is passed as a string together with the code, e.g. 1250 goes to CurrencyUtil as
        // "1250".
        if (!TextUtils.isEmpty(txnCurrencyCode)) {
            payAmountView.setText(CurrencyUtil.formatWithCurrency(String.valueOf(amount), txnCurrencyCode));
        }

        confirmButton.setText(getString(com.huawei.pay.R.string.huaweipay_pay_confirm));

        // Set last, so confirm is reachable only once payResponse is known to be non-null.
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void initView() {
        showHead(R.string.pay_to_merchant);

        setContentView(com.huawei.wallet.business.privatra.R.layout.activity_privatra_paycode_scaned_layout);

        merchantNameView = findViewById(com.huawei.wallet.business.privatra.R.id.blue_code_mername);
        payAmountView = findViewById(com.huawei.wallet.business.privatra.R.id.blue_code_pay_amount);
        confirmButton = findViewById(com.huawei.wallet.business.privatra.R.id.blue_code_pay_result_ok);
        payTitleView = findViewById(com.huawei.wallet.business.privatra.R.id.blue_code_pay_result_title);
    }

    @HAInstrumented
    private void onConfirmClick(View view) {
        approvePayment();
        // The click is reported to analytics after the SDK call has been started, not after it
        // completes.
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void approvePayment() {
        // Token payments take two SDK round trips: first fetch a request token, then approve with
        // it by request id. Other payments are approved directly by the pending request's token id
        // and the amount.
        if (payResponse.isTokenPayment()) {
            PrivaTraSdkOperator.getInstance(getApplicationContext()).getRequestToken(createTokenRequestCallback());
        } else {
            PrivaTraSdkOperator.getInstance(getApplicationContext())
                    .approvePaymentWithStatus(payResponse.getTimeStamp(), null, payResponse.getAmount(), createApproveCallback());
        }
    }

    public final BCTokenManager.BCTokenResultCallback<Boolean> createApproveCallback() {
        return new BCTokenManager.BCTokenResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                LogC.infoWithValue(LOG_TAG10, "approvePayment onResult, result is: ", result);
                // true leads to the success page with the formatted amount; false and onError both
                // lead to the failure page, and in every case this screen is finished after the
                // result page is started.
                if (result) {
                    navigateWithSignature(PrivaTraConfirmPayCodeScannedActivity.this);
                } else {
                    navigateWithoutSignature(PrivaTraConfirmPayCodeScannedActivity.this);
                }
                PrivaTraConfirmPayCodeScannedActivity.this.finish();
            }

            @Override
            public void onError(BCTokenException e) {
                LogC.e(LOG_TAG10, "approvePayment has exception");
                navigateWithoutSignature(PrivaTraConfirmPayCodeScannedActivity.this);
                PrivaTraConfirmPayCodeScannedActivity.this.finish();
            }
        };
    }

    public final BCTokenManager.BCTokenApproveResultCallback createTokenApproveCallback() {
        return new BCTokenManager.BCTokenApproveResultCallback() {
            @Override
            public void onError(BCTokenException e) {
                LogC.e(LOG_TAG10, "approvePayment with token has exception");
                navigateWithoutSignature(PrivaTraConfirmPayCodeScannedActivity.this);
                PrivaTraConfirmPayCodeScannedActivity.this.finish();
            }

            @Override
            public void onResult(String browserRequestID, String deviceInfo) {
                LogC.info(LOG_TAG10, "approvePayment onResult");

                navigateWithSignature(PrivaTraConfirmPayCodeScannedActivity.this);
                PrivaTraConfirmPayCodeScannedActivity.this.finish();
            }
        };
    }

    public final BCTokenManager.BCTokenResultCallback<String> createTokenRequestCallback() {
        return new BCTokenManager.BCTokenResultCallback<String>() {
            @Override
            public void onResult(String requestToken) {
                // Second round trip: the fetched request token and payResponse's request id go to
                // approvePaymentWithCallback, whose outcome is handled by the callback from
                // createTokenApproveCallback.
                PrivaTraSdkOperator.getInstance(getApplicationContext())
                        .approvePaymentWithCallback(getPayResponse(PrivaTraConfirmPayCodeScannedActivity.this).getRequestId(),
                            requestToken, getApproveCallback(PrivaTraConfirmPayCodeScannedActivity.this));
            }

            @Override
            public void onError(BCTokenException e) {
                // A failure to fetch the token ends the flow on the failure page without
                // attempting approval.
                LogC.info(LOG_TAG10, "getRequestToken has exception");
                navigateWithoutSignature(PrivaTraConfirmPayCodeScannedActivity.this);
                PrivaTraConfirmPayCodeScannedActivity.this.finish();
            }
        };
    }

    public final void openPayResultPage() {
        // The failure page receives only the merchant name.
        PrivaTraPayResultActivity.startFailedResult(this, payResponse.getMerchantName(), null);
    }

    public final void openPayResultPageWithSignature() {
        // The success page receives the merchant name plus the amount formatted by buildSignature.
        PrivaTraPayResultActivity.startSuccessResult(this, payResponse.getMerchantName(), buildSignature(payResponse),
                null);
    }

    /**
     * Static accessors like this one are what the anonymous callbacks use to reach the outer
     * instance's state and methods.
     */
    public static PrivaTraPayResponse getPayResponse(PrivaTraConfirmPayCodeScannedActivity activity) {
        return activity.payResponse;
    }

    public static BCTokenManager.BCTokenApproveResultCallback getApproveCallback(
            PrivaTraConfirmPayCodeScannedActivity activity) {
        return activity.createTokenApproveCallback();
    }

    public static void navigateWithSignature(PrivaTraConfirmPayCodeScannedActivity activity) {
        activity.openPayResultPageWithSignature();
    }

    public static void navigateWithoutSignature(PrivaTraConfirmPayCodeScannedActivity activity) {
        activity.openPayResultPage();
    }

    public static String buildSignature(PrivaTraPayResponse response) {
        return PrivaTraUtil.formatAmount(response.getAmount(), response.getCurrency());
    }
}
