/*
 * Runs the cashback withdrawal screen. It reads the available cashback and the limits from the
 * launching intent, then shows either a count-limited amount row or a period-limited editable
 * amount. The user can type any amount up to maxAmount. A confirm click checks the amount and the
 * network and opens the payment-password dialog; after the password passes, the presenter submits
 * the withdrawal, an SMS verification screen is started for result, and an OK result triggers the
 * asynchronous withdrawal. Presenter callbacks then open WithdrawResultActivity on success or
 * failure, or set needQueryResult on timeout so backToCaller asks the caller to re-query.
 * withdrawAmount and maxAmount are shared by the text watcher, the click handler and the password
 * step.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.KeyBoardUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.view.FinancialPopupWindow;
import com.huawei.wallet.business.huaweicard.function.card.ui.HCardSendMessageActivity;
import com.huawei.wallet.business.huaweicard.function.card.ui.HCardSendMessageIntentData;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackUtils;
import com.huawei.wallet.business.huaweicard.function.cashback.entity.CashBackPageData;
import com.huawei.wallet.business.huaweicard.function.cashback.presenter.WithdrawPresenter;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackWithdrawRespose;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.inter.WithdrawInterface;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Acts as its own click, text and focus listener. Several presenter callbacks go through
 * runOnUiThread before touching views.
 */
public class WithdrawActivity extends BaseMvpActivity implements WithdrawInterface, View.OnClickListener,
    TextWatcher, View.OnFocusChangeListener {
    /**
     * Log tag for every message here; getPrefixTag also returns it.
     */
    public static final String LOG_TAG22 = "WithdrawActivity";

    public static final String KEY_TOTAL_WITHDRAW_TIMES = "totalWithdrawTimes";

    public static final String KEY_REMAIN_WITHDRAW_TIMES = "remainWithdrawTimes";

    public static final String KEY_CASHBACK_AMT = "cashbackAmt";

    /**
     * This key and the six below it are read only when isBankFunctionEnabled is true.
     */
    public static final String KEY_REMAIN_PERIOD_CASH_BACK = "remainPeriodCashBack";

    public static final String KEY_REMAIN_PERIOD_WITHDRAWAL = "remainPeriodWithdrawal";

    public static final String KEY_REMAIN_NATURAL_MONTH = "remainNaturalMonth";

    public static final String KEY_REMAIN_CLEAR_DATE = "remainClearDate";

    /**
     * The two clear-amount keys and the next clear date are optional. Their presence is tested
     * with hasExtra, so an absent extra becomes null rather than 0 or an empty string.
     */
    public static final String KEY_CURR_TO_CLEAR_AMT = "currToClearAmt";

    public static final String KEY_NEXT_TO_CLEAR_AMT = "nextToClearAmt";

    public static final String KEY_NEXT_TO_CLEAR_DATE = "nextToClearDate";

    public static final int DEFAULT_SCALE = 2;

    /**
     * Equal to Long.MAX_VALUE. setWithdrawAmountInfo caps the displayed and withdrawable amount at
     * it.
     */
    public static final Long MAX_WITHDRAW_AMOUNT = 9223372036854775807L;

    //金额校验
    public static final Pattern AMOUNT_PATTERN = Pattern.compile("^[0-9]*(\\.[0-9]{0,2})?$");

    /**
     * Fee rate inserted into the withdraw tip by initData when the withdrawable amount is
     * positive.
     */
    public static final String CASHBACK_FEE_RATE_TEXT = "1%";

    /**
     * Shows the count-mode amount that setWithdrawAmountInfo formats for display.
     */
    public TextView withdrawAmountText;

    /**
     * Made visible only in the branch where the cashback exceeds MAX_WITHDRAW_AMOUNT.
     */
    public TextView notifyInfoText;

    /**
     * Hidden by refreshRemainTimes when totalWithdrawTimes is 0 or less.
     */
    public TextView remainTimesText;

    /**
     * Total cashback from the intent, in the same units as maxAmount. A value of 0 or less makes
     * initIntent request finish().
     */
    public Long cashbackAmt = 0L;

    /**
     * Upper bound for a typed amount. The text watcher and the confirm click both compare against
     * it.
     */
    public Long maxAmount = 0L;

    /**
     * Amount to submit. It starts as the maximum and is replaced by the typed value on a valid
     * confirm click. setPwdCustomerView displays it and presenter.withdraw sends it.
     */
    public Long withdrawAmount = 0L;

    public HwButton okButton;

    /**
     * Created in addPresenters. initView and the password and SMS callbacks call it, so it must
     * exist before init runs.
     */
    public WithdrawPresenter presenter;

    public TextView titleText;

    public TextView subtitleText;

    public TextView valueLabel;

    /**
     * Stays hidden unless both a stored hotline and a bank name are found.
     */
    public TextView hotLineText;

    // 可提金额输入框
    public EditText amountEditText;

    // 清零时间提示
    public TextView clearTimeTipText;

    // 已提现金额
    public TextView amountWithdrewText;

    /**
     * 提现提示布局
     */
    public LinearLayout withdrawTipLayout;

    /**
     * 提现提示文本
     */
    public TextView withdrawTipText;

    /**
     * 提示图标
     */
    public HwImageView tipIcon;

    /**
     * 提现规则标题布局
     */
    public LinearLayout rulesTitleLayout;

    /**
     * 提现规则说明文本
     */
    public TextView ruleDetailsText;

    /**
     * 提示弹框
     */
    public FinancialPopupWindow popupWindow;

    /**
     * 是否按周期展示可提现金额
     */
    public boolean isBankFunctionEnabled;

    /**
     * 权益信息
     */
    public RewardInfo rewardInfo;

    /**
     * Positive values show the remaining-times line; 0 or less hides it.
     */
    public int totalWithdrawTimes;

    /**
     * Every call that enables okButton passes hasRemainTimes(), so a value of 0 keeps the button
     * disabled.
     */
    public int remainWithdrawTimes;

    /**
     * Period-mode cap: initAmountByPeriod sets maxAmount to the lesser of cashbackAmt and this
     * value.
     */
    public int remainPeriodCashBack;

    /**
     * Shown in the period limit text. Its sum with remainPeriodCashBack is shown as the period
     * total.
     */
    public int remainPeriodWithdrawal;

    /**
     * Month string parsed with pattern yyyyMM to date the period limit line.
     */
    public String naturalMonth;

    public String clearDate;

    @Nullable
    public Long currToClearAmt;

    @Nullable
    public Long nextToClearAmt;

    @Nullable
    public String nextToClearDate;

    /**
     * Set from the withdraw response and passed to the SMS screen. onActivityResult then hands it
     * to startAsyncWithdraw and resets it to an empty string.
     */
    public String transactionId;

    /**
     * Sent back as queryTag by backToCaller. It is set true on timeout and reset to false before
     * each withdraw request.
     */
    public boolean needQueryResult;

    /**
     * Written on a pool thread by loadCashBackRule. Until it arrives, a tip click only logs.
     */
    public String cashBackRule;

    /**
     * Input-filter logic. It builds the text as it would look after the edit by splicing the
     * inserted slice into dest between dstart and dend. It accepts the edit by returning null only
     * if that text matches AMOUNT_PATTERN; otherwise it returns an empty string, which drops the
     * insertion. For example, dest "12.3" with "4" appended gives "12.34" and is kept, while a
     * further "5" would give "12.345" and is refused. Deletions splice an empty slice and are
     * checked the same way.
     */
    public static CharSequence filterAmountInput(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        String inputStr = source.toString().substring(start, end);

        String resultStr = dest.toString();
        resultStr = resultStr.substring(0, dstart) + inputStr + resultStr.substring(dend);

        if (AMOUNT_PATTERN.matcher(resultStr).matches()) {
            return null;
        }
        return "";
    }

    /**
     * The zero check relies on withdrawAmount already set by initData, so this must run after it.
     * The field stays editable, but the button starts disabled when nothing is withdrawable.
     */
    private void bindClickListeners() {
        okButton.setOnClickListener(this);
        withdrawTipLayout.setOnClickListener(this);
        rulesTitleLayout.setOnClickListener(this);
        if (withdrawAmount == 0) {
            okButton.setEnabled(false);
        }
    }

    /**
     * Fills labels and amounts, starts the rule loads, then builds the hotline line. If the stored
     * hotline or the bank name is empty it returns early, which also skips the withdraw tip text
     * and the white dark-mode tint below.
     */
    private void initData() {
        valueLabel.setText(getString(ResourceUtil.getStringId(mContext, "paychange_withdraw_value")));
        initAmountView(cashbackAmt);
        initRules();
        String bankId = getIntentBankId();
        String hotLine = HuaweiCardSPUtil.getInstance(this).getString("huawei_custom_hot_line", "", bankId);
        String bankName = HuaweiCardUiUtil.getBankName(this, bankId);

        if (TextUtils.isEmpty(hotLine) || TextUtils.isEmpty(bankName)) {
            hotLineText.setVisibility(View.GONE);
            return;
        }

        String hotLineMsg = this.getString(R.string.huaweicard_equity_customer_service_hotline, hotLine, bankName);
        SpannableString ssb = new SpannableString(hotLineMsg);
        // Only the hotline substring is made clickable; tapping it passes the number to
        // callHotLine.
        SpanUtil.setClickableSpan(ssb, getResources().getColor(R.color.wallet_revision_theme_color, getTheme()),
                content -> callHotLine(hotLine, content), hotLine);

        // A link movement method is what lets the clickable span receive taps inside the TextView.
        LocalLinkMovementMethod method = LocalLinkMovementMethod.getInstance();
        method.setPressedColor(getApplication().getResources().getColor(R.color.wt_license_click_h5, getTheme()));

        hotLineText.setMovementMethod(method);

        hotLineText.setText(ssb);
        hotLineText.setVisibility(View.VISIBLE);

        String text;
        // withdrawAmount is the value initAmountView just set, so a zero cap shows the unable tip
        // instead of the fee tip.
        if (withdrawAmount <= 0) {
            text = getString(R.string.huaweicard_withdraw_unable_tip);
        } else {
            text = getString(R.string.huaweicard_withdraw_tip, CASHBACK_FEE_RATE_TEXT);
        }
        withdrawTipText.setText(text);
        boolean isDarkMode = BaseActionBarUtil.isDarkMode(getContext());
        // Replaces the tint initView chose for dark mode with plain white.
        if (isDarkMode) {
            tipIcon.setColorFilter(Color.WHITE);
        }
    }

    /**
     * Must run before initView, which picks the layout by isBankFunctionEnabled. When cashbackAmt
     * is 0 or less, finish() is requested, but the remaining extras are still read and init
     * continues.
     */
    private void initIntent() {
        isBankFunctionEnabled = BankFunctionsetUtil.getInstance(this).isFunctionSupported("1033",
                getIntentBankId());

        SafeIntent intent = new SafeIntent(this.getIntent());
        cashbackAmt = intent.getLongExtra(KEY_CASHBACK_AMT, 0L);
        if (cashbackAmt <= 0) {
            LogHuaweiCard.info(LOG_TAG22, "total withdraw is 0", false);
            finish();
        }
        totalWithdrawTimes = intent.getIntExtra(KEY_TOTAL_WITHDRAW_TIMES, 0);
        remainWithdrawTimes = intent.getIntExtra(KEY_REMAIN_WITHDRAW_TIMES, 0);

        if (isBankFunctionEnabled) {
            remainPeriodCashBack = intent.getIntExtra(KEY_REMAIN_PERIOD_CASH_BACK, 0);
            remainPeriodWithdrawal = intent.getIntExtra(KEY_REMAIN_PERIOD_WITHDRAWAL, 0);
            naturalMonth = intent.getStringExtra(KEY_REMAIN_NATURAL_MONTH);
            clearDate = intent.getStringExtra(KEY_REMAIN_CLEAR_DATE);
            if (intent.hasExtra(KEY_CURR_TO_CLEAR_AMT)) {
                currToClearAmt = intent.getLongExtra(KEY_CURR_TO_CLEAR_AMT, 0L);
            } else {
                currToClearAmt = null;
            }
            if (intent.hasExtra(KEY_NEXT_TO_CLEAR_AMT)) {
                nextToClearAmt = intent.getLongExtra(KEY_NEXT_TO_CLEAR_AMT, 0L);
            } else {
                nextToClearAmt = null;
            }
            if (intent.hasExtra(KEY_NEXT_TO_CLEAR_DATE)) {
                nextToClearDate = intent.getStringExtra(KEY_NEXT_TO_CLEAR_DATE);
            } else {
                nextToClearDate = null;
            }
        }
    }

    /**
     * Binds views and sets up the tip popup, whose more link opens the reward detail page. Period
     * mode shows the editable layout and the rule details; count mode shows the fixed amount row
     * and hides the rules.
     */
    private void initView() {
        setTitle(R.string.huaweicard_cashback_withdraw);

        withdrawAmountText = findViewById(R.id.withdraw_amount);

        notifyInfoText = findViewById(R.id.notify_info);

        remainTimesText = findViewById(R.id.withdrawn_remain_times);

        okButton = findViewById(R.id.withdrawn_ok_button);

        titleText = findViewById(R.id.hcard_title);

        subtitleText = findViewById(R.id.hcard_subtitle);

        valueLabel = findViewById(R.id.textView);

        hotLineText = findViewById(R.id.withdrawn_hot_line);

        LinearLayout withdrawByTimes = findViewById(R.id.ll_withdraw_amount);

        ConstraintLayout withdrawByPeriod = findViewById(R.id.main_layout);

        TextView withdrawAmountTitle = findViewById(R.id.tv_title);

        amountEditText = findViewById(R.id.huaweicard_cashback_can_be_withdraw);

        clearTimeTipText = findViewById(R.id.huaweicard_cashback_clear_time_tip);

        amountWithdrewText = findViewById(R.id.tv_amount_withdrew);

        withdrawTipLayout = findViewById(R.id.ll_withdraw_tip);
        withdrawTipText = findViewById(R.id.tv_withdraw_tip);
        tipIcon = findViewById(R.id.iv_tip_ic);
        LinearLayout rulesDetailLayout = findViewById(R.id.ll_withdraw_rules);
        rulesTitleLayout = findViewById(R.id.ll_withdraw_rules_title);
        ruleDetailsText = findViewById(R.id.tv_rule_details);
        popupWindow = new FinancialPopupWindow(getContext());
        popupWindow.setShowMoreText(getString(R.string.hauweicard_equity_detail_rule_no_translator));
        popupWindow.setShowMoreListener(this::jumpToRewardDetail);

        // Until showRewardInfo stores a non-null rewardInfo, the popup's more link and the rules
        // title click do nothing.
        presenter.queryCashbackUrl(getIntentBankId());

        if (isBankFunctionEnabled) {
            withdrawByTimes.setVisibility(View.GONE);
            withdrawByPeriod.setVisibility(View.VISIBLE);
            rulesDetailLayout.setVisibility(View.VISIBLE);
        } else {
            withdrawByTimes.setVisibility(View.VISIBLE);
            withdrawByPeriod.setVisibility(View.GONE);
            rulesDetailLayout.setVisibility(View.GONE);
        }

        boolean isDarkMode = BaseActionBarUtil.isDarkMode(this);
        // Tints the tip icon to the theme's dark primary text color in dark mode and black
        // otherwise; SRC_ATOP keeps the icon's shape.
        if (isDarkMode) {
            tipIcon.setColorFilter(getResources().getColor(R.color.emui_color_text_primary_dark, getTheme()),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            tipIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }

        // For this one bank id the amount title is replaced. getIdentifier returns an int id, so
        // setText treats it as a string resource.
        if (StringUtil.isEqual(getIntentBankId(), "CGB")) {
            withdrawAmountTitle.setText(
                    this.getResources().getIdentifier("paychange_withdraw_value", "string", mContext.getPackageName())
            );
        }
    }

    /**
     * Serves as the network-error callback: it closes the progress dialog and toasts the network
     * error.
     */
    @Override
    public void showLoading() {
        LogHuaweiCard.info(LOG_TAG22, "Net Error", false);
        this.cancelProgress();
        SecureKeyboardUtil.showToast(this, R.string.huaweipay_network_error);
    }

    /**
     * Serves as the timeout callback. On the UI thread it closes progress, sets needQueryResult
     * and toasts that the result is still processing; it then reports a timeout event.
     */
    @Override
    public void hideLoading() {
        LogHuaweiCard.info(LOG_TAG22, "Withdraw TimeOut", false);
        this.runOnUiThread(this::showWithdrawTimeout);
        DevOpsBiUtil.report("HuaweiCard_009", "HuaweiCard_009006", "-1",
            "withdraw activity withdraw timeOut", "", "2", new BiExtendData(getIntentBankId(), null));
    }

    /**
     * Always returns RESULT_CANCELED. The caller can tell a timed-out withdrawal from a plain exit
     * only by the queryTag extra.
     */
    public final void backToCaller() {
        LogHuaweiCard.info(LOG_TAG22, "backActivity, needQuery" + this.needQueryResult, false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("queryTag", needQueryResult);
        setResult(RESULT_CANCELED, intent);
        LogHuaweiCard.info(LOG_TAG22, "back", false);
        finish();
    }

    /**
     * A remaining count of 0 or less means no withdrawal may be started.
     */
    public final boolean hasRemainTimes() {
        return remainWithdrawTimes > 0;
    }

    /**
     * Both dictionary reads run on the thread pool, with the numeric ids passed as given. The
     * withdraw rule is posted back to the UI through updateRuleText. The cashback rule is only
     * stored in a field, so a tip click before it loads finds it empty.
     */
    public final void initRules() {
        ThreadPoolFactory.execute(10030, LOG_TAG22, "init withdraw rule",
                this::loadWithdrawRule);
        ThreadPoolFactory.execute(10020, LOG_TAG22, "init cashback rule",
                this::loadCashBackRule);
    }

    /**
     * Does nothing, including sending no analytics event, while rewardInfo is still null.
     */
    public final void jumpToRewardDetail() {
        if (rewardInfo != null) {
            HuaweiCardPageJumpUtil.getInstance()
                    .openDarkThemeH5Page(this, rewardInfo.getName(), rewardInfo.getDetailUrl(),
                            getIntentBankId(), false);
            BusinessBiUtil.reportEvent(this,
                    "action_click_huaweicard",
                    getIntentBankId(), null);
        }
    }

    /**
     * A fast repeated tap or an empty number is ignored before dialing.
     */
    public final void callHotLine(String hotLine, String content) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info("onClick isFastDoubleClick", false);
            return;
        }
        if (TextUtils.isEmpty(hotLine)) {
            return;
        }
        PhoneNumberUtils.callPhone(getContext(), hotLine);
    }

    /**
     * Runs on a pool thread, so the text goes through updateRuleText to be set on the UI thread.
     */
    public final void loadWithdrawRule() {
        final String rule = HuaweiCardCommonUtil.getDicValue("huaweicard.dic", "huaweicard_withdrawl_rule",
                getIntentBankId(), "language", "default");
        updateRuleText(rule);
    }

    /**
     * Runs on a pool thread and writes the field directly; onClick reads it later on the UI
     * thread.
     */
    public final void loadCashBackRule() {
        this.cashBackRule = HuaweiCardCommonUtil.getDicValue("huaweicard.dic",
                "huaweicard_cashback_rule", getIntentBankId(), "language", "default");
    }

    /**
     * needQueryResult becomes true, so a later back press tells the caller to re-query the result.
     */
    public final void showWithdrawTimeout() {
        this.cancelProgress();
        this.needQueryResult = true;
        SecureKeyboardUtil.showToast(this, getString(R.string.huaweicard_withdraw_failed_process));
    }

    public final void setRuleText(String rule) {
        ruleDetailsText.setText(rule);
    }

    /**
     * First step after the password check. A null response or an empty transaction id only closes
     * progress. Otherwise the id is saved and the SMS verification screen is started for result
     * with retry on. Progress stays open across that step; onActivityResult closes it only on a
     * non-OK result.
     */
    @Override
    public void showWithdrawResult(CashBackWithdrawRespose response) {
        if (response == null || TextUtils.isEmpty(response.getTransactionId())) {
            LogHuaweiCard.info(LOG_TAG22, "verifyPhoneNum transactionId is empty", false);
            this.cancelProgress();
            return;
        }
        LogHuaweiCard.info(LOG_TAG22, "verifyPhoneNum begin", false);

        transactionId = response.getTransactionId();

        HCardSendMessageIntentData intentData = new HCardSendMessageIntentData();
        intentData.setTitle(getString(R.string.huaweicard_cashback_withdraw));
        intentData.setCardType(getString(R.string.huaweicard_sms_sent, response.getMobileNo()));
        intentData.setSmsType(SmsType.CASH_BACK_WITHDRAW);
        intentData.setSmsCode("");
        intentData.setTransactionId(transactionId);
        intentData.setRetry(true);
        intentData.setForResult(true);

        try {
            HCardSendMessageActivity.startForResult(this, intentData);
        } catch (ActivityNotFoundException e) {
            LogHuaweiCard.error(LOG_TAG22, "click verifyPhoneNum but activity not found", false);
        }
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
    }

    /**
     * Opens the result screen with success false and the error description. It also sets the same
     * intent as a cancelled result with queryTag true, then finishes.
     */
    public final void showWithdrawFail(String errorDesc) {
        this.cancelProgress();
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("success", false);
        intent.putExtra("result", getString(R.string.huaweicard_cashback_withdraw_fail));
        intent.putExtra("resultDesc", errorDesc);
        intent.putExtra("queryTag", true);
        intent.putExtra("withdrawAmt", withdrawAmount);
        intent.setClass(this, WithdrawResultActivity.class);
        startActivity(intent);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Same flow as the failure path but with RESULT_OK. The amount shown is withdrawAmount, the
     * value confirmed before the password step.
     */
    public final void showWithdrawSuccess() {
        this.cancelProgress();
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("success", true);
        intent.putExtra("result", getString(ResourceUtil.getStringId(mContext,
                "paychange_withdraw_result_success")));
        intent.putExtra("resultDesc", getString(R.string.huaweicard_cashback_withdraw_hcard_success_tip,
            getString(R.string.huaweicard_detail_bill)));
        intent.putExtra("withdrawAmt", withdrawAmount);
        intent.putExtra("queryTag", true);
        intent.setClass(this, WithdrawResultActivity.class);
        startActivity(intent);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The async withdrawal callback switches to the success screen on the UI thread.
     */
    @Override
    public void showWithdrawStarted() {
        LogHuaweiCard.info(LOG_TAG22, "withdrawSuccess", false);
        this.runOnUiThread(this::showWithdrawSuccess);
    }

    /**
     * Count-mode path: shows the amount and makes it both the default and the cap. The button is
     * enabled only if times remain. An amount above MAX_WITHDRAW_AMOUNT is capped to it, and the
     * note then states both the total and the cap.
     */
    public final void setWithdrawAmountInfo(Long amount) {
        HuaweiCardMoneyUtil util = HuaweiCardMoneyUtil.getInstance();
        if (amount <= MAX_WITHDRAW_AMOUNT) {
            withdrawAmountText.setText(util.formatDisplayAmount(util.fenToYuan(amount.toString())));
            notifyInfoText.setVisibility(View.GONE);
            withdrawAmount = amount;
            maxAmount = amount;
            boolean hasRemainTimes = hasRemainTimes();
            okButton.setEnabled(hasRemainTimes);
        } else {
            withdrawAmountText.setText(util.formatDisplayAmount(util.fenToYuan(String.valueOf(MAX_WITHDRAW_AMOUNT))));
            String notifyInfo = getString(R.string.huaweicard_cashback_total_to_be_withdrawn_other,
                    util.formatDisplayAmount(util.fenToYuan(String.valueOf(cashbackAmt))),
                    util.formatDisplayAmount(util.fenToYuan(String.valueOf(MAX_WITHDRAW_AMOUNT))));
            notifyInfoText.setText(notifyInfo);
            notifyInfoText.setVisibility(View.VISIBLE);
            withdrawAmount = MAX_WITHDRAW_AMOUNT;
            maxAmount = MAX_WITHDRAW_AMOUNT;
            okButton.setEnabled(hasRemainTimes());
        }
    }

    /**
     * The null check keeps a single presenter if this is called again.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(LOG_TAG22, "addPresenters", false);
        if (presenter == null) {
            presenter = new WithdrawPresenter();
            this.addPresenter(presenter);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashback_withdrawn;
    }

    /**
     * Starts with the button disabled and withdrawAmount at 0. The mode-specific call then sets
     * withdrawAmount and maxAmount and may enable the button. The field is pre-filled before the
     * filter and the two watchers (this activity and the inner one) are attached, so the pre-fill
     * is neither filtered nor watched.
     */
    public final void initAmountView(Long amount) {
        okButton.setEnabled(false);
        withdrawAmount = 0L;
        String bankName = HuaweiCardUiUtil.getBankName(this, getIntentBankId());
        String serviceName = HuaweiCardUiUtil.getServiceName(this, getIntentBankId());
        String title = getString(R.string.huaweicard_withdraw_bank_name, bankName, serviceName);
        titleText.setText(title);
        subtitleText.setText(getString(R.string.huaweicard_withdraw_suggestion_text_new));
        if (isBankFunctionEnabled) {
            initAmountByPeriod(amount);
        } else {
            setWithdrawAmountInfo(amount);
        }
        amountEditText.setText(HuaweiCardMoneyUtil.getInstance().formatDecimalAmount(String.valueOf(withdrawAmount), false));
        amountEditText.setOnFocusChangeListener(this);
        amountEditText.addTextChangedListener(this);
        amountEditText.setFilters(new InputFilter[]{
                (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> {
                    // 校验输入的金额
                    return filterAmountInput(source, start, end, dest, dstart, dend);
                }
        });
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                HuaweiCardMoneyUtil util = HuaweiCardMoneyUtil.getInstance();
                String content = s.toString();
                // A leading dot gets a 0 so ".5" parses like "0.5"; the pattern allows such input.
                if (content.startsWith(".")) {
                    content = "0" + content;
                }
                // -1 is the fallback when parsing fails, which lands in the disabling branch. With
                // maxAmount 5000, input converting to 6000 shows the over-limit error and disables
                // the button; input converting to 3000 enables it if times remain.
                long inputAmount = util.yuanToFen(content, -1L);
                if (inputAmount <= 0L) {
                    okButton.setEnabled(false);
                } else if (inputAmount > maxAmount) {
                    // The error is posted rather than set inside the callback, so it is applied
                    // after the current text change completes.
                    amountEditText.post(() -> showOverLimitError(util, inputAmount));
                    okButton.setEnabled(false);
                } else {
                    okButton.setEnabled(hasRemainTimes());
                }
            }

            private void showOverLimitError(HuaweiCardMoneyUtil util, long inputAmount) {
                amountEditText.setError(getContext().getString(R.string.withdraw_over_limit,
                        util.fenToYuan(String.valueOf(inputAmount)),
                        util.fenToYuan(String.valueOf(maxAmount))));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When totalWithdrawTimes is positive, this shows the count and applies hasRemainTimes to
        // the button again.
        refreshRemainTimes();
    }

    /**
     * Builds the clear-date tip from the period fields. It sets withdrawAmount and maxAmount to
     * the lesser of the cashback and remainPeriodCashBack: cashback 8000 with remainPeriodCashBack
     * 5000 gives 5000, while cashback 3000 gives 3000. The limit line shows the month, the period
     * total (5000 + 2000 withdrawn = 7000) and the withdrawn part.
     */
    public final void initAmountByPeriod(@NonNull Long cashbackAmt) {
        HuaweiCardMoneyUtil util = HuaweiCardMoneyUtil.getInstance();
        Calendar calendar = HuaweiCardDateUtil.parseCalendar(naturalMonth, "yyyyMM");
        CashBackPageData pageData = new CashBackPageData();
        pageData.setCashbackAmtData(cashbackAmt);
        pageData.setClearDate(clearDate);
        pageData.setNaturalMonth(naturalMonth);
        pageData.setCurrToClearAmt(currToClearAmt);
        pageData.setNextToClearAmt(nextToClearAmt);
        pageData.setNextToClearDate(nextToClearDate);
        String clearDateTip = CashBackUtils.buildClearTips(pageData, true).toString();
        clearTimeTipText.setText(clearDateTip);
        if (cashbackAmt <= remainPeriodCashBack) {
            withdrawAmount = cashbackAmt;
            maxAmount = cashbackAmt;
        } else {
            withdrawAmount = (long) remainPeriodCashBack;
            maxAmount = (long) remainPeriodCashBack;
        }
        boolean hasRemainTimes = hasRemainTimes();
        okButton.setEnabled(hasRemainTimes);

        // Formats only month and year, with an abbreviated month and no day.
        String formatDate = DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY
                        | DateUtils.FORMAT_ABBREV_MONTH);
        String withdrawFormatValue = getString(
                R.string.huaweicard_withdraw_amount_withdrawl_tip,
                util.formatAmount(String.valueOf(remainPeriodWithdrawal)));
        String amountWithdrew = getString(R.string.huaweicard_withdraw_limit,
                formatDate,
                util.formatAmount(String.valueOf(remainPeriodCashBack + remainPeriodWithdrawal)),
                withdrawFormatValue);
        amountWithdrewText.setText(amountWithdrew);
    }

    /**
     * The plural form and the shown number both come from remainWithdrawTimes.
     */
    public final void refreshRemainTimes() {
        if (totalWithdrawTimes <= 0) {
            remainTimesText.setVisibility(View.GONE);
        } else {
            remainTimesText.setVisibility(View.VISIBLE);
            remainTimesText.setText(getResources().getQuantityString(R.plurals.huaweicard_cashback_withdraw_remain_times,
                    remainWithdrawTimes, remainWithdrawTimes));
            boolean hasRemainTimes = hasRemainTimes();
            okButton.setEnabled(hasRemainTimes);
        }
    }

    /**
     * Safe to call from the pool thread in loadWithdrawRule because the view update is posted to
     * the UI thread.
     */
    public final void updateRuleText(String rule) {
        this.runOnUiThread(() -> setRuleText(rule));
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return LOG_TAG22;
    }

    /**
     * Order matters: initIntent sets the mode and amounts, initView binds views and picks the
     * layout, initData fills them and sets withdrawAmount, and bindClickListeners reads that
     * amount.
     */
    @Override
    public void init() {
        LogHuaweiCard.info(LOG_TAG22, "init", false);
        initIntent();
        initView();
        initData();
        bindClickListeners();
    }

    /**
     * Posts showWithdrawFail to the UI thread; only errorDesc reaches the result screen.
     */
    @Override
    public void showWithdrawError(String code, String errorDesc) {
        LogHuaweiCard.info(LOG_TAG22, "withdrawFail", false);
        this.runOnUiThread(() -> showWithdrawFail(errorDesc));
    }

    /**
     * Handles only request code 99. An OK result submits the async withdrawal with the
     * transactionId saved in showWithdrawResult and then resets it. Any other result closes the
     * progress dialog. Both outcomes report an event whose code is "0" for OK and "-2" otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(LOG_TAG22, "onActivityResult|requestCode：" + requestCode + " resultCode: " + resultCode, false);
        if (requestCode == 99) {
            String resultCodeStr;
            if (resultCode == RESULT_OK) {
                resultCodeStr = "0";
                presenter.startAsyncWithdraw(transactionId, getIntentBankId());
                transactionId = "";
            } else {
                cancelProgress();
                resultCodeStr = "-2";
            }
            DevOpsBiUtil.report("HuaweiCard_009", "HuaweiCard_009009", resultCode != RESULT_OK ? "-1" : "0",
                    resultCode == RESULT_OK ? "get sms success" : "get sms fail", String.valueOf(resultCode),
                    resultCodeStr, new BiExtendData(getIntentBankId(), null));
        } else {
            LogHuaweiCard.info(LOG_TAG22, "other else", false);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
    }

    /**
     * Back always goes through backToCaller so queryTag reaches the caller.
     */
    @Override
    public void onBackPressed() {
        backToCaller();
    }

    /**
     * A fast repeated tap is dropped but still passed to the click instrumentation. Every path
     * calls clickOnView exactly once.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // Checks the typed amount again, because the watcher only toggles the button; an invalid
        // amount is only logged. A valid amount replaces withdrawAmount before the password
        // dialog, so the password view and the withdraw request both use it.
        if (viewId == R.id.withdrawn_ok_button) {
            HuaweiCardMoneyUtil util = HuaweiCardMoneyUtil.getInstance();
            String amountStr = util.formatDecimalAmount(amountEditText.getText().toString(), false);
            long enterAmount = util.yuanToFen(amountStr, -1L);
            if (StringUtil.isEmpty(amountStr)
                    || enterAmount > maxAmount
                    || enterAmount <= 0) {
                LogHuaweiCard.info(LOG_TAG22, "Invalid withdraw amount", false);
            } else {
                withdrawAmount = enterAmount;
                // Without a network connection the user gets a toast and stays on the page with
                // the typed amount kept.
                if (!NetworkUtil.isNetworkConnected(getContext())) {
                    LogHuaweiCard.info(LOG_TAG22, "Net Error", false);
                    SecureKeyboardUtil.showToast(this, R.string.huaweipay_network_error);
                } else {
                    this.amountEditText.clearFocus();
                    LogHuaweiCard.info(LOG_TAG22, "withdrawn ok btn click", false);
                    KeyBoardUtils.hideKeyboard(this);
                    this.showPayPassDialog();
                    BusinessBiUtil.reportEvent(this,
                            "action_withdraw_page_click_ok_btn",
                            getIntentBankId(), null);
                }
            }
        } else if (viewId == R.id.ll_withdraw_tip) {
            // Before loadCashBackRule has stored a rule, the tip popup is not shown.
            if (TextUtils.isEmpty(cashBackRule)) {
                LogHuaweiCard.error(LOG_TAG22, "cashBackRule is null", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            popupWindow.showTipBelow(withdrawTipLayout, cashBackRule);
        } else if (viewId == R.id.ll_withdraw_rules_title) {
            jumpToRewardDetail();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Re-applies the popup width for the new configuration and closes it if it is open.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (popupWindow != null) {
            popupWindow.applyWidth();
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * The secure flag is set before the base onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.setSecureFlag(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Reports the page-finish event on every destroy, whatever way the screen was left.
     */
    @Override
    public void onDestroy() {
        BusinessBiUtil.reportEvent(this, "action_withdraw_page_finish",
                getIntentBankId(), null);
        super.onDestroy();
    }

    /**
     * The underline is fully opaque when focused and 0.05 otherwise. Only the amount field
     * registers this listener.
     */
    @Override
    @HAInstrumented
    public void onFocusChange(View view, boolean focus) {
        View underLine = this.findViewById(R.id.huaweicard_cashback_under_line);
        if (focus) {
            underLine.setAlpha(1f);
        } else {
            underLine.setAlpha(0.05f);
        }
        ViewScrollInstrumentation.focusChangeOnView(view, focus);
    }

    /**
     * The toolbar arrow takes the same route as back, so queryTag is returned the same way.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        backToCaller();
    }

    /**
     * Base handling runs first; this override only logs the error code and reports the failure
     * event.
     */
    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(errorCode, response);
        LogHuaweiCard.error(LOG_TAG22, "the errorCode is " + errorCode, false);
        BusinessBiUtil.reportEvent(this, "action_withdraw_page_payment_verification_fail",
                getIntentBankId(), null);
    }

    /**
     * Shows a progress dialog that stays open until the SMS, result or timeout paths close it.
     * needQueryResult is reset so an earlier timeout does not carry into this attempt. The
     * password, the verify way, withdrawAmount and the literal "2" go straight to
     * presenter.withdraw.
     */
    @Override
    public void onPayPassVerifySuccess(String passWd, int verifyWay) {
        super.onPayPassVerifySuccess(passWd, verifyWay);
        LogHuaweiCard.info(LOG_TAG22, "passWd verify success.", false);
        KeyBoardUtils.hideKeyboard(this);
        this.showProgress(this.getString(R.string.huaweicard_cashback_withdraw_in_progress));
        BusinessBiUtil.reportEvent(this, "action_withdraw_page_payment_verification_success",
                getIntentBankId(), null);
        needQueryResult = false;
        presenter.withdraw(getIntentBankId(), "2", withdrawAmount, passWd, verifyWay);
    }

    /**
     * Builds the view shown in the password dialog, with withdrawAmount formatted for display, and
     * stores it in the inherited pwdCustomerView field.
     */
    @SuppressLint("InflateParams")
    @Override
    public void setPwdCustomerView() {
        String amount = HuaweiCardMoneyUtil.getInstance().formatDisplayAmount(HuaweiCardMoneyUtil.getInstance().fenToYuan(String.valueOf(withdrawAmount)));
        View customView = LayoutInflater.from(this).inflate(R.layout.cashback_passwd_layout, null);
        TextView textView = customView.findViewById(R.id.withdrawal_passswd_amount);
        textView.setText(amount);
        pwdCustomerView = customView;
    }

    /**
     * Stores the reward info used by jumpToRewardDetail; a null value keeps that method a no-op.
     */
    @Override
    public void showRewardInfo(RewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }
}
