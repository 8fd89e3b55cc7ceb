/*
 * Shows the result after a deposit product is cancelled, then moves the user to
 * DepositProductActivity, passing on the bank id, account reason and account type received in the
 * launching intent. onCreate reads the extras, finds the views, fills the text and starts a
 * three-second countdown, then wires the button; this order matters because initData needs both
 * the extras and the views. The return button, back key and end of the countdown all call
 * navigateToDepositProduct. That method sets isNavigated so the timer does not navigate a second
 * time. onDestroy cancels the timer.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Locale;

public class DepositUnSignSuccessActivity extends BaseActivity {
    public static final String LOG_TAG = "DepositUnSignSuccessAct";
    public TextView productNameView;
    public TextView returnView;
    public Button returnButton;
    public String bankId;
    public String productName;
    public int accountReason;
    public String accountType;
    /**
     * Set on the first navigation, so a countdown that ends afterwards does not open the product
     * page again.
     */
    public boolean isNavigated;
    public CountDownTimerUtils countDownTimer;
    public static final long COUNTDOWN_MILLIS = 3000L;
    public static final long COUNTDOWN_INTERVAL = 1000L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.info(LOG_TAG, "onCreate", false);
        setContentView(R.layout.activity_coindeposit_unsign_success);
        setTitle(R.string.paychange_deposit_unsign_sure);
        getIntentData();
        initViews();
        initData();
        initEvent();
    }

    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle data = intent.getExtras();
        // Without extras, the strings stay null and accountReason stays 0.
        if (data != null) {
            bankId = data.getString("bankId", "");
            productName = data.getString("payChangeBundleKeyProductName", "");
            accountReason = data.getInt("account_reason", 0);
            accountType = data.getString("payChangeBundleKeyAccountType", "");
        }
    }

    private void initViews() {
        productNameView = findViewById(R.id.tv_product_name);
        returnView = findViewById(R.id.tv_product_return);
        returnButton = findViewById(R.id.successfull_result_return);
    }

    private void initData() {
        productNameView.setText(getString(R.string.paychange_deposit_unsign_successfull, productName));
        // Shows the starting 3000 / 1000 = 3 seconds before the first tick updates the text.
        returnView.setText(String.format(Locale.ROOT, getResources().getString(R.string.paychange_cancel_account_result_timer), (int) (COUNTDOWN_MILLIS / 1000)));
        countDownTimer = new CountDownTimerUtils(returnView, COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL);
        countDownTimer.start();
    }

    private void initEvent() {
        returnButton.setOnClickListener(this::onReturnButtonClick);
    }

    @HAInstrumented
    private void onReturnButtonClick(View view) {
        LogPayChange.info(LOG_TAG, "finish result page", false);
        navigateToDepositProduct();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the product page and finishes this screen, so this result page is not left on the back
     * stack.
     */
    private void navigateToDepositProduct() {
        isNavigated = true;
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(mContext, DepositProductActivity.class);
        intent.putExtra("bankId", bankId);
        intent.putExtra("account_reason", accountReason);
        intent.putExtra("payChangeBundleKeyAccountType", accountType);
        SafeStartActivityUtil.startContextActivity(mContext, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never simply closes the screen; it always leads to the product page like the button
        // does.
        LogPayChange.info(LOG_TAG, "onBackPressed", false);
        navigateToDepositProduct();
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public class CountDownTimerUtils extends CountDownTimer {
        public TextView textView;

        public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onFinish() {
            // The button or back key already navigated, so the timer does nothing.
            if (isNavigated) {
                return;
            }
            navigateToDepositProduct();
        }

        @Override
        public void onTick(long l) {
            // The remaining milliseconds are rounded to seconds minus one, e.g. 1999 ms gives 2 -
            // 1 = 1. Below 500 ms it becomes -1.
            int time = (int) (Math.round((double) l / 1000) - 1);
            if (time >= 0) {
                String buttonText = String.format(Locale.ROOT,
                        getResources().getString(R.string.paychange_cancel_account_result_timer),
                        time);
                textView.setText(buttonText);
                textView.setClickable(false);
            } else {
                // A negative count navigates at once; isNavigated then makes the timer's own later
                // onFinish return without acting.
                onFinish();
            }
        }
    }
}
