/*
 * Shows the outcome of a withdrawal using only what the launching intent carries: amount, result
 * title, description and success flag. init reads the extras first and builds the views second,
 * because the view setup branches on the flag and uses the stored amount and texts. On success the
 * formatted amount, the top layout and a fixed description are shown. Otherwise the amount is
 * hidden and the intent's description is shown. The confirm button closes the screen, and every
 * destroy sends one analytics event.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.presenter.WithdrawPresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.SecureKeyboardUtil;

public class WithdrawResultActivity extends BaseMvpActivity implements View.OnClickListener {

    public static final String TAG = "WithdrawResultActivity";

    public static final String RESULT_KEY = "result";

    public static final String RESULT_DESC_KEY = "resultDesc";

    public static final String SUCCESS_KEY = "success";

    public static final String QUERY_TAG_KEY = "queryTag";

    public static final String WITHDRAW_AMT_KEY = "withdrawAmt";

    public WithdrawPresenter presenter;

    /**
     * Read from the withdrawAmt extra, with 0 when the extras lack that key; it stays null when
     * the intent has no extras.
     */
    public Long withdrawAmount;

    public String result;

    public String resultDesc;

    /**
     * Defaults to false, so without extras the failure branch is used.
     */
    public boolean success;

    public ImageView resultImage;

    public TextView resultText;

    public TextView amountText;

    public TextView descText;

    public HwButton confirmButton;

    public LinearLayout topLayout;

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (this.presenter == null) {
            this.presenter = new WithdrawPresenter();
            this.addPresenter(this.presenter);
        }
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashback_withdrawn_result;
    }

    @Override
    public void init() {
        this.initData();
        this.initView();
    }

    private void initView() {
        this.setTitle(R.string.huaweicard_cashback_withdraw);
        resultImage = this.findViewById(R.id.withdraw_result_img);
        resultText = this.findViewById(R.id.withdraw_result);
        amountText = this.findViewById(R.id.withdraw_result_withdraw_amt);
        descText = this.findViewById(R.id.withdraw_result_desc);
        confirmButton = this.findViewById(R.id.withdraw_result_btn);
        topLayout = this.findViewById(R.id.withdraw_top);
        if (this.success) {
            resultImage.setImageResource(R.drawable.ic_successful_normal);
            // The stored amount is turned into a string, passed through fenToYuan and then
            // formatCashCurrencyGrouped before display.
            amountText.setText(HuaweiCardMoneyUtil.getInstance().formatCashCurrencyGrouped(HuaweiCardMoneyUtil.getInstance().fenToYuan(String.valueOf(withdrawAmount))));
            amountText.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            descText.setText(R.string.huaweicard_repay_main_tip_apply_success_detail1);
        } else {
            resultImage.setImageResource(R.drawable.ic_failure_normal);
            amountText.setVisibility(View.GONE);
            // The failure branch leaves the top layout at its layout-file visibility and shows the
            // intent's description, which can be null.
            descText.setText(resultDesc);
        }
        // The result title from the intent is shown in both branches.
        resultText.setText(result);

        confirmButton.setOnClickListener(WithdrawResultActivity.this);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.withdraw_result_btn) {
            // Only the confirm button closes the screen; onDestroy then reports the close event.
            this.finish();
        } else {
            LogHuaweiCard.debug(TAG, "onClick default", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initData() {
        BaseBundle data = new SafeIntent(this.getIntent()).getExtras();
        if (data != null) {
            // Keys are the public constants above, so code that starts this screen must put its
            // extras under them.
            this.withdrawAmount = data.getLong(WITHDRAW_AMT_KEY, 0L);
            this.result = data.getString(RESULT_KEY);
            this.resultDesc = data.getString(RESULT_DESC_KEY);
            this.success = data.getBoolean(SUCCESS_KEY);
        }
        LogHuaweiCard.debug(TAG, "withdrawAmt is: " + withdrawAmount, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it runs before the base class's creation work.
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Reported on every destroy, whether success is true or false.
        BusinessBiUtil.reportBiWithExtras(WithdrawResultActivity.this, "action_withdraw_success_page_finish", getIntentBankId(), null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request and result codes; nothing else is done with them here.
        LogHuaweiCard.info(TAG, "onActivityResult|requestCode：" + requestCode + " resultCode: " + resultCode, false);
    }
}
