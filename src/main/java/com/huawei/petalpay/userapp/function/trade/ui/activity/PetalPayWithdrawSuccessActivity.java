/*
 * Shows the result screen after a withdrawal. init finds six views, fills the withdrawn amount and
 * the fee from the launching intent, and wires the button that closes the screen. Both amounts are
 * read as longs, turned into strings, formatted through cashFen2Yuan and given a "¥ " prefix. The
 * window title joins the withdraw title with the success tip, receipt time tip, amount, fee tip
 * and fee, in that order, so it must be built after both amounts are set.
 */
package com.huawei.petalpay.userapp.function.trade.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

/**
 * Success withdraw page.
 *
 */
public class PetalPayWithdrawSuccessActivity extends BaseMvpActivity {

    private static final String TAG = "PetalPayWithdrawSuccessActivity";

    /**
     * Traded amount.
     */
    private TextView amountText;

    private TextView feeAmountText;

    private HwButton knownButton;

    private TextView successTipText;

    /**
     * Estimated receipt time tip.
     */
    private TextView receiptTimeTipText;

    /**
     * Fee amount tip.
     */
    private TextView feeAmountTipText;

    @Override
    public void init() {
        showHead(getString(R.string.petalpay_withdraw_title));
        // Views are looked up before loadAmount and initEvent, which call methods on them without
        // null checks.
        initViews();
        loadAmount();
        initEvent();
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_withdraw_success;

    }

    private void initEvent() {
        knownButton.setOnClickListener(this::finishOnClick);
    }

    private void initViews() {
        amountText = findViewById(R.id.apws_tv_amount);
        feeAmountText = findViewById(R.id.apws_tv_fee_amount);
        knownButton = findViewById(R.id.apws_bt_known);
        successTipText = findViewById(R.id.apws_tv_success_tip);
        receiptTimeTipText = findViewById(R.id.apws_tv_receipt_time_tip);
        feeAmountTipText = findViewById(R.id.apws_tv_fee_amount_tip);
    }

    /**
     * Pressing the button only logs the click and finishes the activity.
     */
    private void finishOnClick(View view) {
        LogPetalPay.info(TAG, "finish click");
        finish();
    }

    private String buildTitle() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.petalpay_withdraw_title));
        // Each absent view is skipped, so the comma-joined title keeps its fixed order with only
        // the views that were found.
        if (null != successTipText) {
            stringBuilder.append(",").append(successTipText.getText());
        }
        if (null != receiptTimeTipText) {
            stringBuilder.append(",").append(receiptTimeTipText.getText());
        }
        if (null != amountText) {
            stringBuilder.append(",").append(amountText.getText());
        }
        if (null != feeAmountTipText) {
            stringBuilder.append(",").append(feeAmountTipText.getText());
        }
        if (null != feeAmountText) {
            stringBuilder.append(",").append(feeAmountText.getText());
        }
        return stringBuilder.toString();
    }

    private void loadAmount() {
        final SafeIntent safeIntent = new SafeIntent(getIntent());
        // Each extra defaults to 0 when missing, so a missing fee still shows as a formatted zero
        // amount.
        long withdrawAmount = safeIntent.getLongExtra("withdraw_amount", 0L);
        long feeAmount = safeIntent.getLongExtra("withdraw_fee_amount", 0L);
        // Long values become strings such as "1234" before cashFen2Yuan formats them.
        amountText.setText("¥ " + PetalPayMoneyUtil.getInstance().cashFen2Yuan("" + withdrawAmount));
        feeAmountText.setText("¥ " + PetalPayMoneyUtil.getInstance().cashFen2Yuan("" + feeAmount));
        // Built last so the title reads the newly set amount and fee texts.
        setTitle(buildTitle());
    }
}
