/*
 * Shows the outcome of a repayment from intent extras: resultStatus, errorCode, errorMsg, amt and
 * submitTime. init chooses one of two layouts. A PROCESS status shows the in-progress layout with
 * the amount, the formatted submit time and a clickable link. Any other status shows the done
 * layout as success or failure, depending on whether the status equals SUCCESS, ignoring case.
 * Each path sends a BI report through RepaymentReportManager with the bank id from
 * getIntentBankId. Both OK buttons report a click and finish, and back presses and destruction
 * also emit business BI events.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.support.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * repay apply result activity
 */
public class RepayApplyResultActivity extends BaseMvpActivity {
    private static final String TAG = "RepayApplyResultActivity";

    private ConstraintLayout progressLayout;
    private ConstraintLayout doneLayout;

    /**
     * Set once in init before either layout is built; showResult reads it to pick the success or
     * failure branch.
     */
    private boolean isSuccess = false;

    @Override
    public void addPresenters() {

    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_repayment);

        progressLayout = findViewById(R.id.cl_repay_apply_result_progress);
        doneLayout = findViewById(R.id.cl_repay_apply_result_done);

        // 查询还款结果及报错码
        String resultStatus = getIntent().getStringExtra("resultStatus");
        String errorCode = getIntent().getStringExtra("errorCode");
        String errorMsg = getIntent().getStringExtra("errorMsg");

        // Calling equalsIgnoreCase on the literal means a missing resultStatus gives false instead
        // of throwing.
        isSuccess = "SUCCESS".equalsIgnoreCase(resultStatus);
        // RESULT_OK is reported only for a SUCCESS status; every other outcome leaves the default
        // result. It is set here, before any finish, so that it is delivered.
        if (isSuccess) {
            setResult(RESULT_OK);
        }
        // PROCESS never equals SUCCESS, so this path never sets RESULT_OK. A null, empty or
        // unknown status skips this branch and is shown by showResult as a failure.
        if ("PROCESS".equalsIgnoreCase(resultStatus)) {
            LogHuaweiCard.info(TAG, "query repayment progress not finished", false);
            showProgressResult();
            return;
        }

        LogHuaweiCard.info(TAG, "query repayment progress done", false);
        showResult(resultStatus, errorCode, errorMsg);
    }

    // 展示结果页面
    private void showResult(String resultStatus, String errCode, String errMsg) {
        // Only one of the two layouts is visible at a time; showProgressResult toggles them the
        // other way.
        progressLayout.setVisibility(View.GONE);
        doneLayout.setVisibility(View.VISIBLE);
        ImageView resultPic = findViewById(R.id.iv_repay_apply_result);
        TextView resultTitle = findViewById(R.id.tv_repay_apply_result);
        TextView resultTip = findViewById(R.id.tv_repay_apply_result_detail);
        HwButton okBtn = findViewById(R.id.btn_repay_apply_result_ok);
        okBtn.setOnClickListener(view -> reportOkAndFinish());
        if (isSuccess) {
            resultPic.setImageResource(R.drawable.ic_successful_normal);
            resultTitle.setText(R.string.huaweicard_repay_main_tip_apply_success);
            TextView tvResultAmt = findViewById(R.id.tv_repay_apply_result_amt);
            // A missing amt extra gives 0; the long is passed as a decimal string to the money
            // formatter.
            long amt = getIntent().getLongExtra("amt", 0);
            tvResultAmt.setText(HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(String.valueOf(amt)));
            TextView tvResultTips = findViewById(R.id.tv_repay_apply_result_tips);
            tvResultTips.setVisibility(View.VISIBLE);

            RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006107_02", "User repay success.", getIntentBankId());
        } else {
            resultPic.setImageResource(R.drawable.ic_failure_normal);
            resultTitle.setText(R.string.huaweicard_repay_main_tip_apply_failed);
            // errMsg comes straight from the intent and is not checked or replaced.
            resultTip.setText(errMsg);

            // The failure report carries errCode as read from the intent, which is null when the
            // extra is absent.
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006107_02", "User repay failed.", errCode, getIntentBankId());
        }
    }

    private void openHmsSms() {
        // The callback captures only the bank id, so it holds no reference to this activity after
        // it finishes.
        String bankId = getIntentBankId();
        FinancialRouter.getHuaweiCardManagerApi(RepayApplyResultActivity.this)
                .openWalletHmsActivity(RepayApplyResultActivity.this,
                        (errorCode, errorReason, innerCode) -> logHmsSmsResult(errorCode, errorReason, innerCode, bankId));
        BusinessBiUtil.reportBusinessBi(RepayApplyResultActivity.this, "action_repay_result_click_hms_sms", null);
    }

    /**
     * innerCode "0" takes the success branch; TextUtils.equals also accepts a null innerCode,
     * which takes the error branch.
     */
    private static void logHmsSmsResult(int errorCode, String errorReason, String innerCode, String bankId) {
        if (TextUtils.equals(innerCode, "0")) {
            LogHuaweiCard.info(TAG, errorReason, false);
            RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006107_99", "Open hms sms of wallet success.", bankId);
        } else {
            LogHuaweiCard.error(TAG, errorReason, false);
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006107_99", "Failed to open hms sms of wallet.", innerCode, bankId);
        }
    }

    /**
     * Shared by the OK buttons of both layouts, so either one reports the same event before
     * finishing.
     */
    private void reportOkAndFinish() {
        BusinessBiUtil.reportBusinessBi(this, "action_repay_result_click_ok_btn", null);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_apply_result;
    }

    private void showProgressResult() {

        progressLayout.setVisibility(View.VISIBLE);
        doneLayout.setVisibility(View.GONE);

        // 还款金额
        TextView tvResultTitle = findViewById(R.id.tv_result);
        tvResultTitle.setText(R.string.huaweicard_limit_set_success_result);
        TextView tvResultAmount = findViewById(R.id.tv_result_title);
        long amt = getIntent().getLongExtra("amt", 0);
        tvResultAmount.setText(HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(String.valueOf(amt)));

        // 处理中
        TextView tvResultProgressingTitle = findViewById(R.id.tv_result_progressing_title);
        tvResultProgressingTitle.setText(R.string.huaweicard_repay_mian_title_apply_progressing);

        // 提交时间
        TextView tvResultProgressingTipMain = findViewById(R.id.tv_result_progressing_tip_main);
        tvResultProgressingTipMain.setText(R.string.huaweicard_repay_mian_tip_apply_progressing);
        TextView tvResultProgressingTipMainSubTitle = findViewById(R.id.tv_result_progressing_tip_main_subtitle);
        // submitTime is treated as epoch milliseconds and formatted as yyyy/MM/dd HH:mm:ss in the
        // default locale and time zone; a missing extra gives 0.
        long time = getIntent().getLongExtra("submitTime", 0);
        Timestamp ts = new Timestamp(time);
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(ts);
        tvResultProgressingTipMainSubTitle.setText(date);

        // 说明
        TextView tvResultProgressingTipSecondary = findViewById(R.id.tv_result_progressing_tip_secondary);
        tvResultProgressingTipSecondary.setText(R.string.huaweicard_repay_main_tip_apply_success_detail);
        TextView tvResultProgressingTipSecondarySubtitle = findViewById(R.id.tv_result_progressing_tip_secondary_subtitle);
        // A LinkMovementMethod is needed for the ClickableSpan set by buildSuccessDetailText to
        // receive taps.
        tvResultProgressingTipSecondarySubtitle.setMovementMethod(LinkMovementMethod.getInstance());
        tvResultProgressingTipSecondarySubtitle.setText(buildSuccessDetailText());

        // 确定按钮
        HwButton okBtn = findViewById(R.id.btn_result_ok);
        okBtn.setOnClickListener(view -> reportOkAndFinish());

        // The in-progress path sends a type-1 report under the same event code used by the success
        // and failure reports.
        RepaymentReportManager.getInstance().sendBiType1("HuaweiCard_006107_02", "User repay success.", getIntentBankId());
    }

    /**
     * tip is the unformatted template, and the span starts where its placeholder begins. For
     * example, the template "See %1$s now" has % at 4, and the link "Messages" (length 8) gives
     * the span 4 to 12 in "See Messages now".
     */
    private SpannableStringBuilder buildSuccessDetailText() {
        SpannableStringBuilder style = new SpannableStringBuilder();
        String tip = getString(R.string.huaweicard_repay_main_tip_apply_success_detail_secondary_1);
        String link = getString(R.string.huaweicard_repay_main_tip_apply_success_detail_secondary_2);
        // This is the same resource as tip, formatted with the link text so the placeholder is
        // replaced.
        String text = getString(R.string.huaweicard_repay_main_tip_apply_success_detail_secondary_1, link);
        style.append(text);

        // Tapping the span runs openHmsSms, which opens the wallet page and reports the click.
        EmuiClickableSpan linkSpan = new EmuiClickableSpan(this, view -> openHmsSms());
        int start = tip.indexOf("%");
        int end = start + link.length();
        style.setSpan(linkSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    @Override
    public void onBackPressed() {
        // The back event is reported after the superclass call has handled the press.
        super.onBackPressed();
        BusinessBiUtil.reportBusinessBi(this, "action_repay_result_back", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This event is reported on every destroy, including after an OK button or a back press
        // has finished the activity.
        BusinessBiUtil.reportBusinessBi(this, "action_repay_result_destroy", null);
    }
}
