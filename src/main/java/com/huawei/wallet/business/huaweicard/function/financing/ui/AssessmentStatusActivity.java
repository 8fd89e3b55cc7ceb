/*
 * Shows a two-step explanation page where the user either starts a risk assessment now or puts it
 * off, and passes the outcome back to the activity that opened this page. init reads the
 * "assessmentBundle" extra, binds the step texts and the two buttons, and then makes this activity
 * their click listener. A tap on go_assessment opens the risk page for a result under request code
 * 1001 when the bundle is present. onActivityResult relays results 201 and 202 to the caller and
 * closes the page. The later button returns 102.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * 评估显示页面
 *
 */
public class AssessmentStatusActivity extends BaseMvpActivity {
    /**
     * 日志前缀
     */
    public static final String logTag = "AssessmentStatusActivity";

    /**
     * 风险评估请求码
     */
    public static final int riskRequestCode = 1001;

    /**
     * 发起风险评估的参数包
     */
    public Bundle assessmentBundle;

    /**
     * 风控评测跳转入口按钮
     */
    public HwButton goAssessmentButton;

    /**
     * 稍后评测返回按钮
     */
    public HwButton backAssessmentButton;

    /**
     * 第一步文字
     */
    public HwTextView stepOneText;

    /**
     * 第二步文字
     */
    public HwTextView stepTwoText;

    /**
     * No presenter is registered, because this page loads no data and only forwards navigation
     * results.
     */
    @Override
    public void addPresenters() {
        //Do nothing.
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_assessment_status;
    }

    @Override
    public String getPrefixTag() {
        return logTag;
    }

    @Override
    public void init() {
        // Order matters: initListener uses the buttons that initView assigns, so swapping the two
        // calls would throw a NullPointerException.
        initIntent();
        initView();
        initListener();
    }

    private void initListener() {
        goAssessmentButton.setOnClickListener(this);
        backAssessmentButton.setOnClickListener(this);
    }

    private void initIntent() {
        Intent intent = new SafeIntent(getIntent());
        // This can be null when the caller supplied no bundle; onClick then skips opening the risk
        // page.
        assessmentBundle = intent.getBundleExtra("assessmentBundle");
    }

    private void initView() {
        stepOneText = findViewById(R.id.enable_step_one);
        stepTwoText = findViewById(R.id.enable_step_two);
        goAssessmentButton = findViewById(R.id.go_assessment);
        backAssessmentButton = findViewById(R.id.back_assessment);

        // Both step texts are looked up by resource name at runtime, not by generated id.
        stepOneText.setText(ResourceUtil.getStringByName("paychange_open_account", mContext));
        stepTwoText.setText(ResourceUtil.getStringByName("paychange_finance_risk_head", mContext));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(logTag, "onActivityResult|requestCode: " + requestCode, false);
        LogHuaweiCard.info(logTag, "onActivityResult|resultCode: " + resultCode, false);
        // Only replies from the risk page started with riskRequestCode are handled; replies under
        // other request codes are ignored.
        switch (requestCode) {
            case riskRequestCode:
                switch (resultCode) {
                    // 201 and 202 are passed unchanged to this page's caller before the page
                    // closes, so the caller receives the assessment outcome directly.
                    case 201:
                        setResult(201);
                        finish();
                        break;
                    case 202:
                        setResult(202);
                        finish();
                        break;
                    // 203, logged as a cancel, leaves the page open so the user can try again or
                    // pick later; other codes are also only logged.
                    case 203:
                        LogHuaweiCard.info(logTag, "FinancialCommonParam.RISK_RESULT_CANCEL " + resultCode, false);
                        break;
                    default:
                        LogHuaweiCard.info(logTag, "other resultCode " + resultCode, false);
                        break;
                }
                break;
            default:
                break;
        }

    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Rapid repeat taps on the same view id are dropped, but the tap is still reported to the
        // analytics instrumentation before the early return.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogHuaweiCard.info(logTag, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.go_assessment) {
            LogHuaweiCard.info(logTag, "onClick go_assessment", false);
            // Without a bundle, the tap only logs and sends the BI event, and no page opens.
            if (assessmentBundle != null) {
                LogHuaweiCard.info(logTag, "onClick openPayChangeRiskPage", false);
                FinancialRouter.getInstance(getContext()).openPayChangeRiskPage(this, riskRequestCode, assessmentBundle);
            }
            BusinessBiUtil.reportEvent(this, "huaweicard_financial_jump_to_riskinfo",
                getIntentBankId(), null);
        } else if (view.getId() == R.id.back_assessment) {
            LogHuaweiCard.info(logTag, "onClick finish", false);
            BusinessBiUtil.reportEvent(this, "huaweicard_financial_assessmentstatus_later",
                getIntentBankId(), null);
            // 102 is the result the caller gets when the user picks the later button.
            setResult(102);
            finish();
        }
        // Each tap that passes the double-click check reaches this line, so it is reported to
        // instrumentation exactly once.
        ViewClickInstrumentation.clickOnView(view);
    }
}
