/*
 * Shows the outcome of a coin payment (header, description and amount taken from intent extras)
 * and hands the caller either RESULT_FINISH or RESULT_RETRY before finishing. onCreate sets the
 * layout and then calls initData, initView and initListener in that order, because initView reads
 * the fields initData fills and initListener needs the buttons initView finds. Back, the home
 * arrow and the acknowledge button all finish with RESULT_FINISH. Retry returns RESULT_RETRY only
 * while the network is connected, and otherwise shows a toast and stays open.
 */
package com.huawei.wallet.business.paychange.function.inapppay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;

/**
 * Activity of Coin pay result display.
 */
public class CoinPayResultPageActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Log tag.
     */
    public static final String TAG = "CoinPayResultPageActivity";

    /**
     * Show content title.
     */
    public static final String KEY_HEAD = "head";

    /**
     * Pay result display.
     */
    public static final String KEY_RESULT_DESC = "resultDesc";

    /**
     * Retry show flg.
     */
    public static final String KEY_SHOW_RETRY_BTN = "isShowRetryBtn";

    /**
     * Result code: finish.
     */
    public static final int RESULT_FINISH = 1201;

    /**
     * Result code: retry.
     */
    public static final int RESULT_RETRY = 1202;

    /**
     * Extra key for the amount string that initView formats into the amount text.
     */
    public static final String KEY_PAY_AMOUNT = "payAmount";

    public HwButton iKnownBtn;

    public HwButton retryBtn;

    public String payAmount;

    public String resultDesc;

    public String head;

    /**
     * Hides the retry button when false.
     */
    public boolean showRetryBtn;

    private void initData() {
        Intent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            resultDesc = bundle.getString(KEY_RESULT_DESC);
            head = bundle.getString(KEY_HEAD);
            payAmount = bundle.getString(KEY_PAY_AMOUNT);
            // Defaults to true when the extra is missing, but if there are no extras at all the
            // field stays false and retry is hidden.
            showRetryBtn = bundle.getBoolean(KEY_SHOW_RETRY_BTN, true);
        }
        // The header is applied only when the caller supplied one.
        if (head != null) {
            showHead(head);
        }
    }

    private void initListener() {
        iKnownBtn.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
    }

    private void initView() {
        TextView descView = (TextView) findViewById(R.id.coin_pay_result_desc_text);
        descView.setText(resultDesc);
        TextView amountView = (TextView) findViewById(R.id.coin_pay_result_amount);
        // payAmount is passed as a format argument, so a missing amount is shown as the text
        // "null".
        amountView
            .setText(getString(R.string.bankcard_creditcard_replayment_amount, payAmount));
        iKnownBtn = findViewById(R.id.coin_pay_result_iknown_btn);
        retryBtn = findViewById(R.id.coin_pay_result_retry_btn);
        if (!showRetryBtn) {
            retryBtn.setVisibility(View.GONE);
        }
    }

    /**
     * setResult must come before finish so the code reaches the caller's activity result.
     */
    public final void doFinishResultPage(int resultCode) {
        LogPayChange.logWarn(TAG, "doFinishResultPage", false);
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        LogPayChange.logWarn(TAG, "onBackPressed", false);
        doFinishResultPage(RESULT_FINISH);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.coin_pay_result_iknown_btn) {
            LogPayChange.logWarn(TAG, "iKnownBtn click, coin pay finish.", false);
            doFinishResultPage(RESULT_FINISH);
        } else if (viewId == R.id.coin_pay_result_retry_btn) {
            LogPayChange.logWarn(TAG, "retryBtn click coin pay retry.", false);
            // networkConnected is inherited state; when it is false the page stays open and the
            // retry code is not returned.
            if (networkConnected) {
                doFinishResultPage(RESULT_RETRY);
            } else {
                showToast(R.string.card_network_fail);
            }
        } else {
            LogPayChange.logDebug(TAG, "unknown click id", false);
        }
        // The click is recorded for analytics on every path, including unknown view ids.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_pay_result_page);
        initData();
        initView();
        initListener();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogPayChange.logWarn(TAG, "onHomeRetrunArrowClick", false);
        doFinishResultPage(RESULT_FINISH);
    }
}
