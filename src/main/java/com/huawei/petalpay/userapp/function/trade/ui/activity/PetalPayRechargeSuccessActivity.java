/*
 * Shows the result screen after a recharge. init finds the views, fills the amount view from the
 * launching intent, wires the button that closes the screen, and enlarges the amount text when
 * elder mode is on. The window title joins the recharge title string, the success tip and the
 * formatted amount, so the amount must be set before the title is built.
 */
package com.huawei.petalpay.userapp.function.trade.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

/**
 * Success recharge page.
 *
 */
public class PetalPayRechargeSuccessActivity extends BaseMvpActivity {

    /**
     * Tag used both for log lines and as the prefix tag this activity reports.
     */
    private static final String TAG  = "PetalPayRechargeSuccessActivity";

    /**
     * Recharge amount.
     */
    private TextView amountText;

    private HwButton  knownButton;

    private TextView  successTipText;

    @Override
    public void init() {
        showHead(getString(R.string.petalpay_recharge_title));
        // Views must be looked up first, because loadAmount and initEvent call methods on these
        // fields without null checks.
        initViews();
        loadAmount();
        initEvent();
        // Runs last so the size limit applies to the amount text already set.
        applyElderMode();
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
        return R.layout.activity_petal_recharge_success;

    }

    private void initEvent() {
        knownButton.setOnClickListener(this::finishOnClick);
    }

    private void initViews() {
        amountText = findViewById(R.id.aprs_tv_amount);
        knownButton = findViewById(R.id.aprs_bt_known);
        successTipText = findViewById(R.id.aprs_tv_success_tip);
    }

    private void finishOnClick(View view) {
        LogPetalPay.info(TAG, "finish click");
        finish();
    }

    private String buildTitle() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.petalpay_recharge_title));
        // A part is skipped when its view is absent, so the title always starts with the recharge
        // title string and joins the remaining parts with commas.
        if (null != successTipText) {
            stringBuilder.append(",").append(successTipText.getText());
        }
        if (null != amountText) {
            stringBuilder.append(",").append(amountText.getText());
        }
        return stringBuilder.toString();
    }

    private void loadAmount() {
        final SafeIntent safeIntent = new SafeIntent(getIntent());
        // A missing extra yields 0, which is still shown as a formatted amount rather than an
        // empty field.
        int rechargeAmount = safeIntent.getIntExtra("recharge_amount", 0);
        // The int is turned into a decimal string such as "500" and passed to cashFen2Yuan, and
        // the result is prefixed with "¥ ".
        amountText.setText("¥ " + PetalPayMoneyUtil.getInstance().cashFen2Yuan("" + rechargeAmount));
        // Called after setText so the title includes the formatted amount rather than the view's
        // earlier text.
        setTitle(buildTitle());
    }

    private void applyElderMode() {
        if (!UITool.isElderMode()) {
            return;
        }
        UIUtil.setElderModeLimitTwoFontTextView(amountText, 30f);
    }
}
