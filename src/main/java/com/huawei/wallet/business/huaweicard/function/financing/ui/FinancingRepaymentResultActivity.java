/*
 * Displays the result of enabling financing. It reads plan times, fund, bank, billing and
 * repayment values from an intent bundle and writes each non-empty value into its view. init reads
 * the intent first; initView then looks up the views, builds the styled expected-plan text, tints
 * the tip icon and calls refreshViews; only after that does initListener make this activity the
 * click listener. onClick shows a tip popup, finishes with RESULT_OK, or opens
 * FinancingLearnMoreActivity. A configuration change resizes the popup and dismisses it.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.FinancialPopupWindow;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialPlan;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.Calendar;
import java.util.Locale;

public class FinancingRepaymentResultActivity extends BaseMvpActivity {
    public static final String TAG = "FinancingRepaymentResultActivity";

    /**
     * This and DEDUCTION_DAY are the two day-of-month values shown in the reminder when the parsed
     * billing day is 29.
     */
    public static final int FIRST_DAY = 1;

    public static final int DEDUCTION_DAY = 29;

    /**
     * Built only when the intent bundle exists; it carries the three step times that are shown as
     * slash dates.
     */
    public FinancialPlan financialPlan;

    public String accountBank;

    /**
     * Parsed by showEffectiveTime; a value that is empty or not four characters long leaves the
     * effective-date text unchanged.
     */
    public String effectDate;

    public String fundName;

    public String repaymentType;

    /**
     * Kept as the raw bundle string; refreshViews converts it with parseBillingDay, which adds
     * one.
     */
    public String billingDay;

    public String repaymentDate;

    public HwImageView tipIcon;

    public HwButton backButton;

    public HwTextView learnMoreText;

    public HwTextView enableStepOneText;

    public HwTextView enableStepTwoText;

    public HwTextView enableStepThreeText;

    public HwTextView bankNameText;

    public HwTextView effectDateText;

    public HwTextView financingPlanText;

    public HwTextView partnerText;

    public HwTextView enableStepOneDateText;

    public HwTextView enableStepTwoDateText;

    public HwTextView enableStepThreeDateText;

    public HwTextView payAmountResultText;

    public HwTextView payDateResultText;

    public HwTextView repayDateResultText;

    public HwTextView payDateTipText;

    public RelativeLayout learnMoreLayout;

    /**
     * Created in initView before the listeners are attached, so the tip click always has a popup
     * to show.
     */
    public FinancialPopupWindow popupWindow;

    /**
     * Reads every value from the bundle stored under financialResultBundle. If the bundle is
     * absent, all fields stay null and refreshViews leaves the layout's default texts.
     */
    private void initIntent() {
        Intent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getBundleExtra("financialResultBundle");
        if (bundle != null) {
            LogHuaweiCard.info(TAG, "bundle is not null", false);
            financialPlan = new FinancialPlan();
            financialPlan.setTransferTime(bundle.getString("applyTime"));
            financialPlan.setFirstcalcProfitTime(bundle.getString("startAccountTime"));
            financialPlan.setFirstReceiveProfitTime(bundle.getString("incomeTime"));
            fundName = bundle.getString("fundName");
            effectDate = bundle.getString("effectDate");
            accountBank = bundle.getString("accountBank");
            repaymentType = bundle.getString("repaymentType");
            billingDay = bundle.getString("billingDay");
            repaymentDate = bundle.getString("repaymentDate");
        }
    }

    /**
     * Must run after initView, which looks these views up; this activity's onClick handles all
     * three.
     */
    private void initListener() {
        tipIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        learnMoreLayout.setOnClickListener(this);
    }

    private void initView() {
        learnMoreText = findViewById(R.id.learn_more);
        enableStepOneText = findViewById(R.id.enable_step_one);
        enableStepTwoText = findViewById(R.id.enable_step_two);
        enableStepThreeText = findViewById(R.id.enable_step_three);
        bankNameText = findViewById(R.id.bank_name);
        tipIcon = findViewById(R.id.iv_tip_ic);
        effectDateText = findViewById(R.id.effect_date);
        financingPlanText = findViewById(R.id.tv_financing_plan);
        partnerText = findViewById(R.id.tv_partner);
        enableStepOneDateText = findViewById(R.id.enable_step_one_date);
        enableStepTwoDateText = findViewById(R.id.enable_step_two_date);
        enableStepThreeDateText = findViewById(R.id.enable_step_three_date);
        backButton = findViewById(R.id.back_assessment);
        payAmountResultText = findViewById(R.id.tv_pay_amount_result);
        payDateResultText = findViewById(R.id.tv_pay_date_result);
        repayDateResultText = findViewById(R.id.tv_repay_date_result);
        payDateTipText = findViewById(R.id.tv_pay_date_tip);
        learnMoreLayout = findViewById(R.id.rl_learn_more);
        popupWindow = new FinancialPopupWindow(getContext());
        // The step and link labels are looked up by resource name at run time instead of through R
        // constants.
        learnMoreText.setText(ResourceUtil.getStringId(mContext, "transportation_less_space_detail"));
        enableStepOneText.setText(ResourceUtil.getStringId(mContext, "paychange_finance_detail_in"));
        enableStepTwoText.setText(ResourceUtil.getStringId(mContext, "paychange_finance_detail_in_progress"));
        enableStepThreeText.setText(ResourceUtil.getStringId(mContext, "paychange_finance_detail_income_arrive"));
        // The plan text is built once here and does not depend on intent data.
        SpannableStringBuilder spannableStringBuilder = buildExpectedPlanText();
        financingPlanText.setText(spannableStringBuilder);
        // In dark theme the icon is tinted with the dark primary text color; otherwise it is
        // tinted with a fixed ARGB color constant.
        if (BaseActionBarUtil.isDarkTheme(this)) {
            tipIcon.setColorFilter(getResources().getColor(R.color.emui_color_text_primary_dark),
                    PorterDuff.Mode.SRC_ATOP);
        }
        else {
            tipIcon.setColorFilter(-16777216, PorterDuff.Mode.SRC_ATOP);
        }
        // Must come after the lookups above, because it writes into those views.
        refreshViews();
    }

    /**
     * Each value is written only when non-empty, so a missing value leaves the layout's default
     * text in place.
     */
    public final void refreshViews() {
        if (financialPlan != null) {
            if (!TextUtils.isEmpty(financialPlan.getTransferTime())) {
                enableStepOneDateText.setText(HuaweiCardDateUtil.formatToSlashDate(financialPlan.getTransferTime()));
            }
            if (!TextUtils.isEmpty(financialPlan.getFirstcalcProfitTime())) {
                enableStepTwoDateText.setText(HuaweiCardDateUtil.formatToSlashDate(
                        financialPlan.getFirstcalcProfitTime()));
            }
            if (!TextUtils.isEmpty(financialPlan.getFirstReceiveProfitTime())) {
                enableStepThreeDateText.setText(HuaweiCardDateUtil.formatToSlashDate(
                        financialPlan.getFirstReceiveProfitTime()));
            }
        }
        if (!TextUtils.isEmpty(fundName)) {
            partnerText.setText(getString(R.string.huaweicard_financial_fund_name, fundName));
        }
        if (!TextUtils.isEmpty(accountBank)) {
            bankNameText.setText(accountBank);
        }
        // Only the presence of repaymentType is checked; any non-empty value sets the same label.
        if (!TextUtils.isEmpty(repaymentType)) {
            payAmountResultText.setText(R.string.huaweicard_financial_current_bill_amount_new);
        }
        if (!TextUtils.isEmpty(billingDay)) {
            // parseBillingDay returns the bundle value plus one. A billing day of "28" gives 29,
            // which fills the reminder with the labels for day 29 and day 1 and makes it visible.
            // "5" gives 6 and no reminder, and a non-numeric value gives 0, which never matches.
            int billingDayNum = parseBillingDay(billingDay);
            if (billingDayNum == 29) {
                payDateTipText.setText(
                        getString(R.string.huaweicard_financial_deduction_day_reminder,
                                HuaweiCardDateUtil.getDayOfMonthLabel(getContext(), DEDUCTION_DAY),
                                HuaweiCardDateUtil.getDayOfMonthLabel(getContext(), FIRST_DAY)));
                payDateTipText.setVisibility(View.VISIBLE);
            }
            // The shown payment day is the same incremented value, parsed a second time.
            payDateResultText.setText(getString(R.string.huaweicard_repay_date_month, String.valueOf(parseBillingDay(billingDay))));
        }
        if (!TextUtils.isEmpty(repaymentDate)) {
            // The repayment date is shown as received, without the increment.
            repayDateResultText.setText(getString(R.string.huaweicard_repay_date_month, repaymentDate));
        }
        showEffectiveTime();
    }

    /**
     * Chooses between two effective-time strings by comparing the month in effectDate with the
     * current month. For "0305" the month is 3 and the day becomes "5"; in March the current-month
     * text is used with that day's label, and in any other month the next-time text. Non-digit
     * characters raise NumberFormatException, which is caught and logged, leaving the text
     * unchanged.
     */
    public final void showEffectiveTime() {
        if (TextUtils.isEmpty(effectDate)) {
            LogHuaweiCard.info(TAG, "effectDate is empty", false);
            return;
        }
        // effectDate holds the month in its first two digits and the day in the last two
        if (effectDate.length() != 4) {
            LogHuaweiCard.info(TAG, "effectDate is incorrect format", false);
            return;
        }
        try {
            int month = Integer.parseInt(effectDate.substring(0, 2));
            String dayStr = effectDate.substring(2, 4);
            // A leading zero is dropped from the day, so "05" becomes "5".
            if (dayStr.indexOf("0") == 0) {
                dayStr = dayStr.substring(1, 2);
            }
            Calendar calendar = Calendar.getInstance();
            // Calendar months start at 0, hence the +1 before comparing with the 1-based month
            // from effectDate.
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            if (month == currentMonth) {
                effectDateText.setText(getString(R.string.huaweicard_financial_effective_time,
                        HuaweiCardDateUtil.getDayOfMonthLabel(this, Integer.parseInt(dayStr))));
            }
            else {
                effectDateText.setText(getString(R.string.huaweicard_financial_effective_next_time,
                        HuaweiCardDateUtil.getDayOfMonthLabel(this, Integer.parseInt(dayStr))));
            }
        }
        catch (NumberFormatException e) {
            LogHuaweiCard.info(TAG, "Integer parseInt is NumberFormatException", false);
        }
    }

    /**
     * Fills the expected-plan format with the revenue string, then gives the inserted part a
     * color, a 12dp text size and normal weight. The spans start at the first '%' in the format,
     * which is where the inserted text begins when that '%' is the placeholder. For example,
     * format "Plan %s now" with income "X" gives "Plan X now", with spans over indices 5 to 6.
     */
    public final SpannableStringBuilder buildExpectedPlanText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String format = mContext.getString(R.string.huaweicard_financial_expected_plan);
        String income = mContext.getString(R.string.huaweicard_financial_revenue);
        // Locale.ROOT keeps the formatting independent of the device locale.
        ssb.append(String.format(Locale.ROOT, format, income));
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(mContext.getResources()
                .getColor(R.color.wallet_subtab_text_off));
        int percentIndex = format.indexOf("%");
        ssb.setSpan(foregroundSpan, percentIndex, percentIndex + income.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(UiUtil.dpToPx(mContext, 12.0f));
        ssb.setSpan(sizeSpan, percentIndex, percentIndex + income.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
        ssb.setSpan(styleSpan, percentIndex, percentIndex + income.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Returns the parsed day plus one, or 0 when the string is not an integer; "28" gives 29 and
     * "x" gives 0.
     */
    public final int parseBillingDay(String day) {
        int billingDay = 0;
        try {
            billingDay = Integer.parseInt(day) + 1;
        }
        catch (NumberFormatException e) {
            LogHuaweiCard.info(TAG, "NumberFormatException", false);
        }
        return billingDay;
    }

    /**
     * No presenter is registered; this screen only displays the intent data.
     */
    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_financing_repayment_result;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        initIntent();
        initView();
        initListener();
    }

    /**
     * Every path ends by notifying the analytics click hook, including the early return for
     * repeated clicks.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Repeated clicks are detected per view id.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.info("FinancingRepaymentResultActivity", "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.iv_tip_ic) {
            LogHuaweiCard.info("FinancingRepaymentResultActivity", "click tip", false);
            popupWindow.showTipAbove(view, getResources().getString(R.string.huaweicard_financial_popwindow_tip));
        }
        else if (view.getId() == R.id.back_assessment) {
            LogHuaweiCard.info("FinancingRepaymentResultActivity", "click done back", false);
            // Reports the finish event, then returns RESULT_OK to the caller before closing.
            BusinessBiUtil.reportBiWithExtras(this, "huaweicard_financial_open_success_page_finish", getIntentBankId(), null);
            setResult(RESULT_OK);
            finish();
        }
        else if (view.getId() == R.id.rl_learn_more) {
            LogHuaweiCard.info("FinancingRepaymentResultActivity", "click learn more", false);
            BusinessBiUtil.reportBiWithExtras(this, "huaweicard_financial_financial_detial", getIntentBankId(), null);
            // Opens the learn-more screen with no extras.
            Intent intent = new SafeIntent(null);
            intent.setClass(getContext(), FinancingLearnMoreActivity.class);
            startActivity(intent);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup width is recalculated for the new configuration, and a popup that is showing
        // is dismissed.
        if (popupWindow != null) {
            popupWindow.applyWidth();
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
