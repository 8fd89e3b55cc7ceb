/*
 * Shows the outcome of an overseas payment in a panel two thirds of the screen high. It displays
 * the formatted amount, the merchant and the time from the launch intent. When a discount amount
 * is present, it also shows the original order amount struck through. The finish button, the close
 * icon, back presses and a counted configuration change all go through finishWithResult. That
 * method returns RESULT_OK with the entries of the launch intent's "pay_result" bundle.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;

public class OnlinePayResultOverSeaActivity extends BaseActivity {
    public static final String TAG = "OnlinePayResultOverSeaActivity";
    public TextView amountView;
    public ImageView closeView;
    public LinearLayout discountLayout;
    public TextView discountView;
    public HwButton finishButton;
    /**
     * Captured once in initData and compared in onConfigurationChanged; it is not refreshed
     * afterwards.
     */
    public Configuration lastConfiguration;
    public TextView merchantView;
    public TextView timeView;

    /**
     * All values arrive as strings; the amounts are formatted with currencyCode by OnlinePayUtil,
     * while merchant and time are shown as given.
     */
    private void initData() {
        this.lastConfiguration = getResources().getConfiguration();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String amount = safeIntent.getStringExtra("amount");
        String discountAmount = safeIntent.getStringExtra("discount_amount");
        String orderAmount = safeIntent.getStringExtra("order_amount");
        String merchantName = safeIntent.getStringExtra("merchant");
        String time = safeIntent.getStringExtra("time");
        String currencyCode = safeIntent.getStringExtra("currencyCode");
        this.amountView.setText(OnlinePayUtil.formatAmount(amount, currencyCode));
        this.merchantView.setText(merchantName);
        this.timeView.setText(time);
        // A missing or empty discount_amount hides the discount row. Otherwise the row shows
        // order_amount rather than discount_amount, so discount_amount only switches the row on.
        if (!TextUtils.isEmpty(discountAmount)) {
            // Show the original order amount struck through
            this.discountView.setText(OnlinePayUtil.formatAmount(orderAmount, currencyCode));
            this.discountLayout.setVisibility(View.VISIBLE);
            // 16 is Paint.STRIKE_THRU_TEXT_FLAG. It is added to the other paint flags on this
            // view.
            this.discountView.getPaint().setFlags(this.discountView.getPaint().getFlags() | 16);
            return;
        }
        this.discountLayout.setVisibility(View.GONE);
    }

    private void initEvent() {
        this.finishButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                OnlinePayResultOverSeaActivity.this.onFinishClick(view);
            }
        });
        this.closeView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                OnlinePayResultOverSeaActivity.this.onCloseClick(view);
            }
        });
    }

    /**
     * Binds every view that initData and initEvent use, which is why onCreate calls it before
     * them.
     */
    private void initView() {
        View rootView = findViewById(R.id.root);
        this.closeView = (ImageView) findViewById(R.id.aorl_iv_close);
        this.finishButton = (HwButton) findViewById(R.id.aorl_tv_finish);
        this.amountView = (TextView) findViewById(R.id.aorl_tv_amount);
        this.merchantView = (TextView) findViewById(R.id.aorl_tv_merchant);
        this.timeView = (TextView) findViewById(R.id.aorl_tv_time);
        this.discountLayout = (LinearLayout) findViewById(R.id.aorl_ll_discount_layout);
        this.discountView = (TextView) findViewById(R.id.aorl_tv_discount);
        UiUtil.applyCurrentPadding(rootView);
        // Same panel height rule as the payment screen, e.g. a 2400 px screen gives 1600 px.
        rootView.getLayoutParams().height = (ScreenUtil.getScreenHeight(this) * 2) / 3;
    }

    @HAInstrumented
    private void onFinishClick(View view) {
        LogOnlinePay.logVerbose(TAG, "finish click");
        finishWithResult();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onCloseClick(View view) {
        LogOnlinePay.logVerbose(TAG, "closeIV click");
        finishWithResult();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Copies the entries of the pay_result bundle into a new intent, so the caller reads them as
     * top-level extras; RESULT_OK is returned whatever the payment outcome was.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtras(getIntent().getBundleExtra("pay_result"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        LogOnlinePay.logVerbose(TAG, "onBackPressed");
        // Back does not return to the payment screen; it finishes with the same result as the
        // buttons.
        finishWithResult();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogOnlinePay.logVerbose(TAG, "onConfigurationChanged");
        // A change that OnlinePayUtil counts closes the screen with the result instead of
        // rebuilding it.
        if (OnlinePayUtil.isConfigChanged(newConfig, this.lastConfiguration)) {
            finishWithResult();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogOnlinePay.logVerbose(TAG, "onCreate");
        setContentView(R.layout.activity_onlienpay_result_layout);
        initView();
        // initView runs first because initData and initEvent use the views it binds.
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogOnlinePay.logVerbose(TAG, "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogOnlinePay.logVerbose(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogOnlinePay.logVerbose(TAG, "onResume");
    }
}
