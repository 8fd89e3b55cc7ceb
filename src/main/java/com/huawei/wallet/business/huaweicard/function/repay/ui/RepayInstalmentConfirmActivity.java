/*
 * Shows a bill-instalment confirmation screen and submits the instalment once the payment password
 * is verified. init builds the views, wires the click listeners, then fills the views from a
 * parcel read from the launching intent. Amounts in that parcel are in fen and are formatted for
 * display. The annual rate shown is recomputed as the monthly rate times 12. Agreement text is
 * read from a dictionary on a pool thread and bound back on the UI thread. The confirm button
 * opens the password dialog; a verified password builds a request from the same parcel for the
 * presenter. Its failure callback, or a transaction poll after success, ends in finishWithResult,
 * which opens the result page and closes this activity.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.base.view.FinancialPopupWindow;
import com.huawei.wallet.business.huaweicard.function.repay.model.InstalmentConfirmationParcel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.InstalmentConfirmPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.InstalmentConfirmView;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.HelpActivityHelper;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.InstalmentTipsHelper;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.MessageFormat;

/**
 * 账单分期确认页面.
 *
 */
public class RepayInstalmentConfirmActivity extends BaseMvpActivity implements InstalmentConfirmView {
    /**
     * Multiplier that turns the monthly rate into the annual figure; its string form fills the
     * multiplier slot of the tip text.
     */
    public static final int MONTHS_PER_YEAR = 12;

    public static final String MONTHS_PER_YEAR_STR = String.valueOf(MONTHS_PER_YEAR);

    /**
     * Always two decimals with at least one integer digit, so 9 formats as "9.00" and 0.5 as
     * "0.50".
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#0.00");

    /**
     * Used as the log tag, as the thread-pool task tag and as the value returned by getPrefixTag.
     */
    public static final String TAG = "RepayInstalmentApplyActivity";

    /**
     * 账单分期信息确认.
     */
    public InstalmentConfirmationParcel mInstalmentConfirmation;

    /**
     * 界面控件域.
     */
    public FinancialPopupWindow tipPopupWindow;

    public ImageView annualRateTipIcon;

    /**
     * Starts empty so the popup still has text to show if initData returns early; it is replaced
     * with the sized tip string once the parcel is read.
     */
    public SpannableString annualRateTipText = new SpannableString("");

    public TextView instalmentTotalView;

    public TextView instalmentPeriodView;

    public TextView repayDeadlineView;

    public TextView monthlyRateView;

    public TextView annualRateView;

    public TextView totalInterestView;

    public TextView actualRepayView;

    public TextView customRepayAmountView;

    /**
     * Holds the deadline row, hidden whenever the parcel's deadline is not positive.
     */
    public ConstraintLayout repayDeadlineLayout;

    public TextView periodicInterestView;

    public HwButton confirmButton;

    /**
     * p层.
     */
    public InstalmentConfirmPresenter mPresenter;

    /**
     * 跳转结果页，Activity结束.
     *
     * @param status     result of request
     * @param resultCode code of result
     * @param resultDesc desc of result
     */
    private void finishWithResult(String status, String resultCode, String resultDesc) {
        // Hands the parcel on so the result page can show the same instalment details with the
        // final status.
        HuaweiCardPageJumpUtil.getInstance().jumpToInstalmentConfirmResult(this, getIntentBankId(), status, resultCode, resultDesc, mInstalmentConfirmation);
        // RESULT_OK is set whatever the status, so the caller gets OK for "FAIL" results too.
        setResult(RESULT_OK);
        finish();
    }

    @HAInstrumented
    private void onConfirmClick(View view) {
        // Repeated taps on the same view are ignored; the instrumentation call still runs on every
        // return path so each tap is counted.
        if (isDoubleClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The network is checked before the password dialog, so the user is not asked for a
        // password when the request cannot be sent.
        if (!NetworkUtil.isNetworkConnected(this)) {
            BaseLibUtil.showNetworkError(this);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        BusinessBiUtil.reportEvent(this, "action_instalment_confirm_click_ok_btn", getIntentBankId(), null);
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006203", "Click the confirm button and verify the payment password.", getIntentBankId());
        // The outcome of the dialog comes back through onPayPassVerifySuccess or
        // onPayPassVerifyFail.
        showPayPassDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onTipIconClick(View view) {
        // The popup is created in initView, so it is null only if init has not run.
        if (tipPopupWindow == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // A tap while the popup is already open does nothing instead of opening it again.
        if (tipPopupWindow.isShowing()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        tipPopupWindow.showTipBelow(annualRateTipIcon, annualRateTipText);
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        if (getIntent() == null) {
            return;
        }
        mInstalmentConfirmation = intent.getParcelableExtra("instalmentConfirmation");
        // Without a parcel the method stops here and every view keeps its layout default.
        if (mInstalmentConfirmation == null) {
            return;
        }
        HuaweiCardMoneyUtil moneyUtil = HuaweiCardMoneyUtil.getInstance();
        // 分期总金额.
        String instalmentTotalAmt = moneyUtil.fenToYuan(String.valueOf(mInstalmentConfirmation.getInstalmentTotalAmt()));
        instalmentTotalView.setText(instalmentTotalAmt);
        String periodicInterest = moneyUtil.formatFenAsCurrency(
                String.valueOf(mInstalmentConfirmation.getInstalmentPeriodicInterest())
        );
        // The per-period interest, already formatted as currency, is inserted into a string
        // template rather than shown bare.
        String periodicInterestTips = getString(R.string.huaweicard_repay_instalment_tip_amount_interest, periodicInterest);
        periodicInterestView.setText(periodicInterestTips);
        // 分期金额.
        String customRepayAmount = moneyUtil.formatFenAsCurrency(String.valueOf(mInstalmentConfirmation.getCustomRepayAmt()));
        customRepayAmountView.setText(customRepayAmount);
        // 分期期数.
        String periodTips = getString(
                R.string.huaweicard_repay_instalment_tip_amount_period,
                String.valueOf(mInstalmentConfirmation.getInstalmentPeriod())
        );
        instalmentPeriodView.setText(periodTips);
        // 还款截止日期.
        if (mInstalmentConfirmation.getDeadline() <= 0) {
            repayDeadlineLayout.setVisibility(View.GONE);
        } else {
            repayDeadlineLayout.setVisibility(View.VISIBLE);
            repayDeadlineView.setText(RepayUtils.getMonthText(getContext(), mInstalmentConfirmation.getDeadline()));
        }
        // 金额费用信息.
        String monthlyRate = mInstalmentConfirmation.getMonthlyRate();
        // The monthly rate is reformatted only when it parses as a double; otherwise the raw
        // string is shown with "%" appended, and an empty value shows as just "%".
        if (!TextUtils.isEmpty(monthlyRate)) {
            try {
                double monthlyRateDouble = Double.parseDouble(monthlyRate);
                monthlyRate = NumberUtils.formatNumber(monthlyRateDouble);
            } catch (NumberFormatException e) {
                LogHuaweiCard.info("TAG", "NumberFormatException e", false);
            }
        }
        monthlyRateView.setText(monthlyRate + "%");
        // 注释文案# 年化利率 = 月费率（每月手续费率）*12
        BigDecimal monthsPerYear = new BigDecimal(MONTHS_PER_YEAR);
        // Parses the parcel's raw monthly rate string, not the display string reformatted above.
        // For example, "0.75" × 12 = 9.00, shown as "9.00%". If the raw value is not a plain
        // decimal, the parcel's annual rate is shown instead.
        String multiplyDealMonthlyRate = mInstalmentConfirmation.getAnnualRate() + "%";
        try {
            BigDecimal monthlyRateDecimal = new BigDecimal(mInstalmentConfirmation.getMonthlyRate());
            BigDecimal multiplyPreDealMonthlyRate = monthlyRateDecimal.multiply(monthsPerYear);
            multiplyDealMonthlyRate = DECIMAL_FORMAT.format(multiplyPreDealMonthlyRate) + "%";
        } catch (NumberFormatException | NullPointerException e) {
            LogHuaweiCard.info(TAG, "monthly rate is not a plain decimal", false);
        }
        // 年化利率文案
        String annualRate = mInstalmentConfirmation.getAnnualRate() + "%";
        // The text prefix is put before both percentages, and MONTHS_PER_YEAR_STR fills the
        // multiplier between them.
        String annualRateTipTextBeforeSpan = getString(
                R.string.huaweicard_repay_instalment_interest_tip_annual_rate_explanation_v2,
                HuaweiCardCommonUtil.getTextPrefix() + multiplyDealMonthlyRate,
                MONTHS_PER_YEAR_STR,
                HuaweiCardCommonUtil.getTextPrefix() + annualRate
        );
        annualRateTipText = new SpannableString(annualRateTipTextBeforeSpan);
        // The size span covers the whole tip, so the popup draws it at the popup font size
        // whatever the text view's default is.
        int fontSize = getResources().getDimensionPixelSize(R.dimen.huaweicard_popup_font_size_s);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(fontSize);
        annualRateTipText.setSpan(absoluteSizeSpan, 0, annualRateTipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The annual rate view shows the monthly rate × 12 result. The parcel's own annual rate
        // appears inside the tip popup text, and in the view only when the monthly rate is unusable.
        annualRateView.setText(multiplyDealMonthlyRate);
        // 实际还款金额.
        String actualRepayAmount = moneyUtil.formatFenAsCurrency(String.valueOf(mInstalmentConfirmation.getActualRepayAmt()));
        actualRepayView.setText(actualRepayAmount);
        // 分期手续费总额.
        String instalmentTotalInterest = moneyUtil.formatFenAsCurrency(String.valueOf(mInstalmentConfirmation.getInstalmentTotalInterest()));
        totalInterestView.setText(instalmentTotalInterest);
    }

    private void initListener() {
        // Listeners reference fields assigned in initView, so they must be attached after it.
        confirmButton.setOnClickListener(this::onConfirmClick);
        annualRateTipIcon.setOnClickListener(this::onTipIconClick);
    }

    /**
     * init calls this first because initListener and initData write into the fields assigned here.
     */
    private void initView() {
        setTitle(R.string.huaweicard_repay_instalment);
        applyStatusBarStyle();
        instalmentTotalView = findViewById(R.id.tv_repay_instalment_confirm_instalment_total_amt);
        periodicInterestView = findViewById(R.id.tv_repay_instalment_confirm_tip_instalment_periodic_interest);
        customRepayAmountView = findViewById(R.id.tv_repay_instalment_confirm_custom_repay_amt);
        instalmentPeriodView = findViewById(R.id.tv_repay_instalment_confirm_instalment_period);
        repayDeadlineLayout = findViewById(R.id.cl_repay_instalment_confirm_repay_deadline);
        repayDeadlineView = findViewById(R.id.tv_repay_instalment_confirm_repay_deadline);
        monthlyRateView = findViewById(R.id.tv_repay_instalment_confirm_monthly_rate);
        annualRateView = findViewById(R.id.tv_repay_instalment_confirm_annual_rate);
        annualRateTipIcon = findViewById(R.id.iv_repay_instalment_confirm_tip_annual_rate);
        actualRepayView = findViewById(R.id.tv_repay_instalment_confirm_actual_repay_amt);
        totalInterestView = findViewById(R.id.tv_repay_instalment_confirm_instalment_total_interest);
        confirmButton = findViewById(R.id.btn_repay_instalment_confirm);
        // The popup width is applied again in onConfigurationChanged.
        tipPopupWindow = new FinancialPopupWindow(getContext());
        InstalmentTipsHelper instalmentTipsHelper = new InstalmentTipsHelper(this);
        TextView agreementTextView = findViewById(R.id.tv_repay_instalment_agree_instalment_protocol);
        // The dictionary lookups run on a pool thread; loadAgreementTexts posts the result back
        // with runOnUiThread, and the helper and text view are captured by the lambda.
        ThreadPoolFactory.execute(
                10010,
                TAG,
                "query_warning_tip",
                () -> loadAgreementTexts(instalmentTipsHelper, agreementTextView)
        );
        annualRateTipIcon.setImageResource(R.drawable.ic_24x24_about);
    }

    public final void applyStatusBarStyle() {
        // 设置顶部状态栏颜色
        int colorResId = getResources().getColor(R.color.huaweicard_repay_one_third_screen_bg);
        getWindow().setStatusBarColor(colorResId);
        // Above API 27 the action bar view is found through the framework's internal id, read by
        // reflection; at or below it the public ActionBar is used. In both branches a null result
        // is skipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            // 改变 ActionBar背景颜色
            View actionBarView = findViewById(
                    HuaweiCardUiUtil.getReflectIntField("com.android.internal.R$id", "action_bar")
            );
            if (actionBarView != null) {
                actionBarView.setBackground(new ColorDrawable(colorResId));
            }
        } else {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(colorResId));
            }
        }
    }

    public final void bindAgreementText(InstalmentTipsHelper instalmentTipsHelper,
                                   String personalProtocolText, String instalmentProtocolText, TextView agreementTextView) {
        // The first dictionary text goes to setCompanyName and the second to setProductName before
        // the helper builds the text for this bank id.
        instalmentTipsHelper.setCompanyName(personalProtocolText);
        instalmentTipsHelper.setProductName(instalmentProtocolText);
        CharSequence charSequence = instalmentTipsHelper.buildAgreementText(getIntentBankId());
        agreementTextView.setText(charSequence);
        // LinkMovementMethod lets clickable spans in the built text react to taps.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void loadAgreementTexts(InstalmentTipsHelper instalmentTipsHelper, TextView agreementTextView) {
        // Runs on the pool thread, so both lookups finish before any UI work is posted.
        String personalProtocolText = GetDicUtil.getDicValue(
                "huaweicard.dic",
                "citic_personal_credit_information_processing_authorization",
                0L
        );
        String instalmentProtocolText = GetDicUtil.getDicValue(
                "huaweicard.dic",
                "citic_bill_installment_terms",
                0L
        );
        // Views may only be changed on the UI thread, hence the post.
        runOnUiThread(
                () -> bindAgreementText(
                        instalmentTipsHelper,
                        personalProtocolText,
                        instalmentProtocolText,
                        agreementTextView
                )
        );
    }

    /**
     * Runs on the UI thread from onInstalmentConfirmUpdated; the poll callback cancels it through
     * hideProgress.
     */
    public final void showConfirmProgress() {
        String confirmProgress = getString(R.string.huaweicard_repay_instalment_tip_confirm_progress);
        showProgress(confirmProgress);
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "begin to add presenters", false);
        // The presenter is created lazily; onPayPassVerifySuccess repeats the same check so a
        // request always has a presenter.
        if (mPresenter == null) {
            mPresenter = new InstalmentConfirmPresenter();
        }
        addPresenter(mPresenter);
    }

    @Override
    public void onInstalmentConfirmed(HCardRepayInstalmentConfirmResponse instalmentConfirmResponse) {
        // Every response arriving here is treated as a failure: a missing errorInfo gives code
        // "-1" and an empty description, and the result page gets "FAIL".
        ErrorInfo errorInfo = instalmentConfirmResponse.getErrorInfo();
        String errorCode = errorInfo == null ? "-1" : errorInfo.getErrorCode();
        String errorDesc = errorInfo == null ? "" : errorInfo.getErrorDesc();
        LogHuaweiCard.error(TAG, MessageFormat.format("failed to confirm repayment! [errorCode = {0}]", errorCode), false);
        RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006204", "Post request of confirm instalment failed.|" +
                instalmentConfirmResponse.getResultDesc(), errorCode, getIntentBankId());
        finishWithResult("FAIL", errorCode, errorDesc);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_instalment_confirm;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // The order matters: views first, then listeners, then data that fills those views.
        initView();
        initListener();
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is reported after super.onBackPressed has run.
        BusinessBiUtil.reportEvent(this, "action_instalment_confirm_back", getIntentBankId(), null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the popup width is recomputed, and an open popup is
        // dismissed rather than left where it was.
        if (tipPopupWindow != null) {
            tipPopupWindow.applyWidth();
            if (tipPopupWindow.isShowing()) {
                tipPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The secure keyboard is applied before super.onCreate, so it is in place before the base
        // class builds the page.
        SecureKeyboardUtil.applySecureKeyboard(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusinessBiUtil.reportEvent(this, "action_instalment_confirm_destroy", getIntentBankId(), null);
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // On a double click the feedback branch is skipped, but the item still goes to super and
        // to the instrumentation.
        if (isDoubleClick(id)) {
            boolean handled = super.onOptionsItemSelected(item);
            ViewClickInstrumentation.clickOnMenuItem(this, item);
            return handled;
        }
        // Only the feedback item opens the help page; every other item falls through to the
        // superclass.
        if (id == R.id.huaweicard_feedback_menu_feedback) {
            LogHuaweiCard.info(TAG, "click huaweicard feedback menu", false);
            BusinessBiUtil.reportEvent(this, "action_cashback_click_menu", getIntentBankId(), null);
            HelpActivityHelper.getInstance().startHelpActivity(this);
        }
        boolean handled = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return handled;
    }

    @Override
    public void onPayPassVerifyFail(String viewPayResult, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(viewPayResult, verifyPwdOrQuizResponse);
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006203", "Verify the payment password failed.", getIntentBankId());
    }

    @Override
    public void onPayPassVerifySuccess(String viewPayResult, int passLength) {
        super.onPayPassVerifySuccess(viewPayResult, passLength);
        LogHuaweiCard.info(TAG, " verify success, begin to confirm repayment", false);
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006203", "Verify the payment password success.", getIntentBankId());
        // A time is recorded here and again when the presenter reports success, bracketing the
        // request.
        DevOpsTimeDelayUtil.getInstance().recordTime(System.currentTimeMillis());
        HCardRepayInstalmentConfirmRequest request = new HCardRepayInstalmentConfirmRequest(getIntentBankId());
        // Every request field comes from the parcel, and the instalment amount is the custom repay
        // amount in fen.
        request.setBillId(mInstalmentConfirmation.getBillId());
        request.setBillPeriod(mInstalmentConfirmation.getBillPeriod());
        request.setStartDate(mInstalmentConfirmation.getStartDate());
        request.setEndDate(mInstalmentConfirmation.getEndDate());
        request.setInstalmentAmt(mInstalmentConfirmation.getCustomRepayAmt());
        request.setInstalmentPeriod(String.valueOf(mInstalmentConfirmation.getInstalmentPeriod()));
        // The instalment number is sent only when the parcel has a non-empty one.
        if (!TextUtils.isEmpty(mInstalmentConfirmation.getInstalmentNo())) {
            request.setInstalmentNo(mInstalmentConfirmation.getInstalmentNo());
        }
        if (mPresenter == null) {
            mPresenter = new InstalmentConfirmPresenter();
        }
        // The presenter gets the password result and length with the request; its reply arrives at
        // onInstalmentConfirmUpdated or onInstalmentConfirmed.
        mPresenter.confirmInstalment(request, viewPayResult, passLength);
    }

    @Override
    public void setPwdCustomerView() {
        // The password dialog shows the custom repay amount at 30sp, the same value later sent as
        // the instalment amount.
        String transAmount = String.valueOf(mInstalmentConfirmation.getCustomRepayAmt());
        String transAmountStr = HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(transAmount);
        pwdCustomerView = LayoutInflater.from(this).inflate(R.layout.cashback_passwd_layout, null);
        TextView amountText = pwdCustomerView.findViewById(R.id.withdrawal_passswd_amount);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        amountText.setText(transAmountStr);
    }

    @Override
    public void onInstalmentConfirmUpdated(HCardRepayInstalmentConfirmResponse instalmentConfirmResponse) {
        DevOpsTimeDelayUtil.getInstance().recordTime(System.currentTimeMillis());
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006204", "Post request of confirm instalment success.", getIntentBankId());
        // Without a transaction id there is nothing to poll, so the page finishes with "FAIL",
        // code "-1" and the system error text.
        if (TextUtils.isEmpty(instalmentConfirmResponse.getTransactionId())) {
            LogHuaweiCard.error(TAG, "the transaction id is empty.", false);
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006204",
                    "Post request of confirm instalment failed.", "-1", getIntentBankId());
            finishWithResult("FAIL", "-1", getString(ResourceUtil.getStringResId(mContext, "paychange_error_system_error")));
            return;
        }
        // The progress dialog is posted to the UI thread because this callback does not touch
        // views directly.
        runOnUiThread(this::showConfirmProgress);
        TimeOutUtil timeOutUtil = new TimeOutUtil(getContext(), getIntentBankId());
        // TimeOutUtil polls using the transaction id; onQueryCount only logs on each round, and
        // onResult receives the final answer.
        timeOutUtil.startQuery(instalmentConfirmResponse.getTransactionId(), new TimeOutCallBack() {
            @Override
            public void onResult(String status, String resultCode, String resultDesc) {
                // An empty status returns without hiding the progress dialog or finishing the
                // page.
                if (TextUtils.isEmpty(status)) {
                    LogHuaweiCard.debug(TAG, "the result of request is empty...", false);
                    return;
                }
                // "PROCESS" means polling ended without a final status; it is only logged and then
                // passed to the result page unchanged.
                if ("PROCESS".equalsIgnoreCase(status)) {
                    LogHuaweiCard.warn(TAG, "query the result of request timeout...", false);
                }
                LogHuaweiCard.info(TAG, "finished to query the result of request...", false);
                // Hiding the progress is posted to the UI thread, while finishWithResult is called
                // straight from the callback.
                runOnUiThread(this::hideProgress);
                finishWithResult(status, resultCode, resultDesc);
            }

            @Override
            public void onQueryCount(int timeout) {
                LogHuaweiCard.debug(TAG, "querying the result of request...", false);
            }

            private void hideProgress() {
                cancelProgress();
            }
        });
    }
}
