/*
 * Result screen with one button that shows a heading and a message taken from intent extras,
 * falling back to default strings when either is empty. The button, the back press and the toolbar
 * return arrow all close through finishWithResult, which sets result code RESULT_TIMEOUT. Before
 * that, if the heading extra equals the default account-opening title, it posts a
 * ConvCardChangeEvent on the default EventBus carrying the bank id and a fixed marker string.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class TimeOutActivity extends BasePayActivity implements View.OnClickListener {

    public static final String TAG = "TimeOutActivity";

    /**
     * Intent extra keys for the heading, the message and the bank id that the starter passes in.
     */
    public static final String KEY_HEAD = "timeoutBundleKeyHead";

    public static final String KEY_RESULT = "timeoutBundleKeyResult";

    public static final String KEY_BANK_ID = "timeoutBundleKeyBankId";

    /**
     * Result code returned to the starting activity on every close through finishWithResult.
     */
    public static final int RESULT_TIMEOUT = 3;

    public Button knowButton;

    public HwTextView errorText;

    public String headTitle = "";

    public String resultText = "";

    public String bankId = "";

    @Override
    @HAInstrumented
    public void onClick(View p1) {
        int id = p1.getId();
        if (id == R.id.open_account_success_know_btn) {
            finishWithResult();
        }
        ViewClickInstrumentation.clickOnView(p1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_time_out);
        // initView must run first because initData writes into errorText, which initView looks up.
        initView();
        initData();
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        headTitle = intent.getStringExtra(KEY_HEAD);
        resultText = intent.getStringExtra(KEY_RESULT);
        bankId = intent.getStringExtra(KEY_BANK_ID);
        // Only the shown heading falls back; headTitle keeps the raw extra, which finishWithResult
        // compares later.
        if (StringUtil.isEmpty(headTitle, true)) {
            showHead(getResources().getString(R.string.paychange_petal_open_bank_account_title_new));
        } else {
            showHead(headTitle);
        }
        if (StringUtil.isEmpty(resultText, true)) {
            errorText.setText(
                    getResources().getString(R.string.paychange_open_account_success_waiting));
        } else {
            errorText.setText(resultText);
        }
    }

    private void initView() {
        knowButton = findViewById(R.id.open_account_success_know_btn);
        knowButton.setOnClickListener(this);
        errorText = findViewById(R.id.paychange_time_out_error);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it closes through finishWithResult like the button, so the
        // caller gets the same result code.
        LogPayChange.logWarn(TAG, " Prohibited onBackPressed", false);
        finishWithResult();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogPayChange.logWarn(TAG, "Prohibited onHomeRetrunArrowClick", false);
        finishWithResult();
    }

    public final void finishWithResult() {
        // Compares the raw extra, not the shown heading: with no heading extra, the default title
        // is shown but headTitle is null, so no event is posted.
        if (TextUtils.equals(
                getString(R.string.paychange_petal_open_bank_account_title_new), headTitle)) {
            EventBus.getDefault().post(
                    new ConvCardChangeEvent()
                            .setCardId(bankId)
                            .setCardNumber(
                                    "paychange_main_page_refresh_open_account_success"));
        }
        // Setting the result before finish delivers RESULT_TIMEOUT with an empty intent to the
        // caller.
        setResult(RESULT_TIMEOUT, new SafeIntent(new Intent()));
        finish();
    }
}
