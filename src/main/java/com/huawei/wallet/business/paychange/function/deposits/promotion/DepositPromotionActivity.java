/*
 * Lets the user join a deposit promotion. It reads the promotion, base rate, balance and product
 * from the launching intent, then shows an amount ruler. Each time the amount changes, it
 * recomputes the expected income and whether the balance covers that amount. Depending on the
 * result, the main button either opens a recharge screen for the shortfall or asks for the payment
 * password and then signs the deposit through DepositSignPresenter. Fields carry the shared state:
 * the ruler listener and recharge results rewrite selectedAmount, acctBalance and needRecharge,
 * and pendingAction records which step is waiting on password verification. init must run
 * loadExtras, then initView, then setupRuler, because each reads what the previous one set.
 */
package com.huawei.wallet.business.paychange.function.deposits.promotion;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.base.util.rulerselector.RulerSelectorView;
import com.huawei.wallet.business.paychange.base.util.rulerselector.ValueChangeListener;
import com.huawei.wallet.business.paychange.base.view.ToolBarHeaderActivity;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositRecordData;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositPromotionInfo;
import com.huawei.wallet.business.paychange.function.deposits.request.model.ProductSign;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.DepositSignInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositSignPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.DepositSignSuccessActivity;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositSignViewInterface;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Implements the sign view interface so that DepositSignPresenter can report back through
 * showSignResult and showSignDetail; showSignError and showRecordList are left empty here.
 */
public class DepositPromotionActivity extends ToolBarHeaderActivity implements DepositSignViewInterface {
    /**
     * Stored in pendingAction before the password prompt; onPayPassVerifySuccess compares it
     * ignoring case to decide whether to send the sign request.
     */
    public static final String ACTION_SIGN = "Sign";

    /**
     * Used when the promotion's profit day count is missing or cannot be parsed.
     */
    public static final int DEFAULT_PROFIT_DAYS = 30;

    /**
     * Identifies the join-or-leave dialog, so the shared alert callbacks react only to this
     * dialog.
     */
    public static final int DIALOG_ID_BENEFIT_NOTIFY = 2000;

    public static final String KEY_ACCT_BALANCE = "AcctBalance";

    public static final String KEY_INTEREST_RATE = "InterestRate";

    public static final String KEY_PROMOTION_INFO = "depositPromotionInfo";

    /**
     * Returned to onActivityResult after RechargeActivity finishes; only a result code of 1000
     * with an intent changes the balance.
     */
    public static final int REQUEST_CODE_RECHARGE = 1000;

    /**
     * Used when DepositSignSuccessActivity returns; its result code is forwarded to this screen's
     * caller.
     */
    public static final int REQUEST_CODE_SIGN_SUCCESS = 1001;

    public static final String TAG = "DepositPromotionActivity";

    /**
     * The other pendingAction value, set when the copy link in the recharge hint is tapped; after
     * verification it copies the card number instead of signing.
     */
    public static final String VALUE_COPY_CARD_NUM = "CopyCardNum";

    /**
     * Balance in yuan as a string; converted from the cents passed in the extras and increased
     * after each successful recharge.
     */
    public String acctBalance;

    public String baseRate;

    public String bankId;

    public RulerSelectorView amountSelector;

    public TextView amountView;

    public TextView nameView;

    public Button nextButton;

    public int minValue;

    public TextView activeTimeView;

    public TextView acctBalanceView;

    public TextView ruleView;

    public TextView totalAnnualRateView;

    public TextView needAddAmountView;

    public TextView dontJoinView;

    public TextView profitDescView;

    public TextView incomeAmountView;

    public TextView needRechargeGuideView;

    public ImageView headImage;

    public LinearLayout rechargeNotifyLayout;

    /**
     * True when the selected amount in cents exceeds the balance in cents; it decides both the
     * button label and which branch joinPromotion takes.
     */
    public boolean needRecharge;

    public int interval = 1000;

    public int maxValue;

    public String productId;

    public String productName;

    public DepositPromotionInfo promotionInfo;

    public DepositSignInterface signPresenter;

    /**
     * Shortfall in cents; only updated while needRecharge is true, so it can hold a stale value
     * otherwise.
     */
    public int rechargeValue;

    /**
     * Selected amount in whole yuan; it is multiplied by 100 wherever cents are needed, as in
     * refreshBalanceState and the sign request.
     */
    public int selectedAmount;

    /**
     * Sum of the base and promotion rates, in percent; updateProfit divides it by 100.
     */
    public float totalInterestRate;

    public String totalInterestRateText;

    /**
     * Null until first set, which matches neither action, so a verification callback before any
     * click does nothing.
     */
    public String pendingAction;

    public int profitDays = DEFAULT_PROFIT_DAYS;

    /**
     * Binds the views and fills in the parts that do not depend on the ruler. It needs
     * promotionInfo and totalInterestRateText from loadExtras. The amount text shows the raw
     * default value here, and setupRuler later overwrites it with the parsed amount.
     */
    private void initView() {
        setTitleText(R.string.paychange_join_activity);
        setToolbarBackground(getResources().getDrawable(R.drawable.deposit_promotion_head_top_bg));
        nameView = DepositPromotionActivity.this.findViewById(R.id.deposit_promotion_name);
        nameView.setText(promotionInfo.getPromotionName());
        totalAnnualRateView = DepositPromotionActivity.this.findViewById(R.id.deposit_promotion_total_annual_rate);
        totalAnnualRateView.setText(totalInterestRateText);
        activeTimeView = DepositPromotionActivity.this.findViewById(R.id.deposit_promotion_active_time);
        activeTimeView.setText(getResources().getString(R.string.paychange_deposit_promotion_date, formatActiveDate()));
        ruleView = DepositPromotionActivity.this.findViewById(R.id.deposit_promotion_rule);
        amountView = DepositPromotionActivity.this.findViewById(R.id.deposit_promotion_amount);
        amountView.setText(
                PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(promotionInfo.getDefaultValue()));
        amountSelector = DepositPromotionActivity.this.findViewById(R.id.deposit_promotion_amount_selector);
        profitDescView = DepositPromotionActivity.this.findViewById(R.id.deposit_promotion_profit_desc);
        incomeAmountView = DepositPromotionActivity.this.findViewById(R.id.deposit_promotion_income_amount);
        rechargeNotifyLayout = DepositPromotionActivity.this.findViewById(R.id.deposit_promotion_recharge_notify);
        acctBalanceView = DepositPromotionActivity.this.findViewById(R.id.deposit_promotion_acct_balance);
        needAddAmountView = DepositPromotionActivity.this.findViewById(R.id.deposit_promotion_need_add_amount);
        needRechargeGuideView = (TextView) DepositPromotionActivity.this.findViewById(R.id.need_recharge_text_guide);
        nextButton = DepositPromotionActivity.this.findViewById(R.id.deposit_promotion_next_btn);
        int halfScreenWidth = UiUtil.getScreenWidth(this) / 2;
        nextButton.setMinWidth(halfScreenWidth);
        nextButton.setOnClickListener(view -> {
            joinPromotion();
            ViewClickInstrumentation.clickOnView(view);
        });
        dontJoinView = DepositPromotionActivity.this.findViewById(R.id.deposit_promotion_dont_join);
        dontJoinView.setOnClickListener(this::onDontJoinClick);
    }

    @HAInstrumented
    private void onDontJoinClick(View view) {
        showExitDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Returns false when the promotion, base rate, converted balance or product id is missing or
     * empty, and init then finishes the activity. Product name and bankId are optional, and bankId
     * falls back to an empty string. The total rate is computed only on success, because initView
     * shows its text.
     */
    private boolean loadExtras() {
        Bundle mBundle = new SafeIntent(getIntent()).getExtras();
        if (mBundle != null) {
            promotionInfo = mBundle.getParcelable(KEY_PROMOTION_INFO);
            baseRate = mBundle.getString(KEY_INTEREST_RATE);
            acctBalance = PaychangeMoneyUtil.getInstance()
                    .centsToYuan(mBundle.getString(KEY_ACCT_BALANCE));
            productId = mBundle.getString("productIdBundleKey");
            productName = mBundle.getString("productNameBundleKey");
            bankId = mBundle.getString("bankId", "");
        }
        if (promotionInfo == null || TextUtils.isEmpty(baseRate) || TextUtils.isEmpty(acctBalance)
                || TextUtils.isEmpty(productId)) {
            return false;
        }
        computeTotalInterest();
        return true;
    }

    /**
     * Formats the date profitDays away, as PaychangeDateUtil computes it, in yyyy/MM/dd form. It
     * must run after setupRuler has assigned profitDays.
     */
    public final String formatProfitDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        return PaychangeDateUtil.getInstance().formatDateOffset(profitDays, simpleDateFormat);
    }

    /**
     * Converts the promotion's start and end dates from yyyy-MM-dd to yyyy/MM/dd and joins them
     * with a hyphen.
     */
    public final String formatActiveDate() {
        SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String promotionStartDate = PaychangeDateUtil.getInstance()
                .convertDateFormat(promotionInfo.getStartDate(), sourceDateFormat, simpleDateFormat);
        String promotionEndDate = PaychangeDateUtil.getInstance()
                .convertDateFormat(promotionInfo.getEndDate(), sourceDateFormat, simpleDateFormat);
        return promotionStartDate + "-" + promotionEndDate;
    }

    /**
     * Parses the ruler settings, falling back to a minimum of 1000, a default of 10000, an
     * interval of 1000 and 30 profit days when a value is unparsable. The maximum comes from
     * computeMaxAmount. The listener keeps the amount text, balance state and income in step with
     * the ruler.
     */
    public final void setupRuler() {
        minValue = StringUtil.parseInt(promotionInfo.getMinValue(), 1000);
        selectedAmount = StringUtil.parseInt(promotionInfo.getDefaultValue(), 10000);
        interval = StringUtil.parseInt(promotionInfo.getInterval(), 1000);
        maxValue = computeMaxAmount();
        // Assigned before updateProfit and formatProfitDate run below, so both use the promotion's
        // day count rather than the default.
        profitDays = StringUtil.parseInt(promotionInfo.getProfitDays(), DEFAULT_PROFIT_DAYS);
        updateProfit();
        amountView.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(String.valueOf(selectedAmount)));
        amountSelector.setSelectorValue(minValue, maxValue, selectedAmount, interval, interval * 5);
        amountSelector.setValueChangeListener(new ValueChangeListener() {
            @Override
            public void onValueChanged(int amount) {
                selectedAmount = amount;
                amountView.setText(PaychangeMoneyUtil.getInstance()
                        .formatThousandsWithYenSign(String.valueOf(selectedAmount)));
                refreshBalanceState();
                updateProfit();
            }
        });
        ruleView.setOnClickListener(this::openLicenseAgreement);
        profitDescView.setText(getResources().getString(
                R.string.paychange_deposit_promotion_total_profit, formatProfitDate()));
        // Called once here so the button label and recharge hint match the starting amount before
        // any ruler change.
        refreshBalanceState();
        // Created here; onPayPassVerifySuccess creates another only if this one is still null.
        signPresenter = new com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositSignPresenter(this, getContext());
    }

    /**
     * Opens the promotion's rule page in LicenseAgreeActivity by passing the promotion URL under
     * the license URL key.
     */
    @HAInstrumented
    public final void openLicenseAgreement(View view) {
        SafeIntent licenseIntent = new SafeIntent(new Intent());
        licenseIntent.setClass(this, LicenseAgreeActivity.class);
        licenseIntent.setAction("action.license.url");
        Bundle bundle = new Bundle();
        bundle.putString("payChangeBundleKeyLicenseUrl", promotionInfo.getPromotionUrl());
        licenseIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(this, licenseIntent);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Shared by the main button and the dialog's positive action. When a recharge is needed, it
     * passes the balance converted back to cents, encrypts both the balance and the account name,
     * and passes the shortfall; onActivityResult handles the outcome. Otherwise it records the
     * sign action before the password prompt, so that the verification callback knows to sign.
     */
    public final void joinPromotion() {
        if (needRecharge) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("account_type", MultiPayChangeAccountManage.getInstance().getAccountType(bankId));
            intent.putExtra("paychange_balance",
                    CommonAegisAESManager.getInstance().encryptAegisPersistentString(
                            PaychangeMoneyUtil.getInstance().yuanToCentsString(acctBalance)));
            intent.putExtra("bankId", bankId);
            intent.putExtra("eidName",
                    CommonAegisAESManager.getInstance().encryptAegisPersistentString(
                            MultiPayChangeAccountManage.getInstance().getAccountName(bankId)));
            intent.putExtra("RECHARGE_VALUE",
                    String.valueOf(rechargeValue));             // 充值金额单位：分
            intent.setClass(this, RechargeActivity.class);
            SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_RECHARGE);
        } else {
            pendingAction = ACTION_SIGN;
            showPayPassPrompt();
        }
    }

    /**
     * Converts the promotion's max, min and interval from yuan to cents, takes the total minus the
     * sold amount (each defaulting to 100000 when unparsable), and snaps that amount down to the
     * minimum plus whole intervals. The result is the lower of that value and the maximum, divided
     * by 100.
     */
    public final int computeMaxAmount() {
        int min = PaychangeMoneyUtil.getInstance().yuanToCentsInt(promotionInfo.getMaxValue());
        int min2 = PaychangeMoneyUtil.getInstance().yuanToCentsInt(promotionInfo.getMinValue());
        int interval = PaychangeMoneyUtil.getInstance().yuanToCentsInt(promotionInfo.getInterval());
        int availableCents = (int) PaychangeNumberUtil
                .subtractAmounts(StringUtil.parseFloat(promotionInfo.getTotalAmount(), 100000.0f),
                        StringUtil.parseFloat(promotionInfo.getSoldAmount(), 100000.0f));
        // Example: available 350000, min2 100000, interval 100000 gives (250000 / 100000) * 100000
        // + 100000 = 300000; with a max of 5000000 the method returns 300000 / 100 = 3000. An
        // interval of zero cents makes this division throw ArithmeticException.
        int maxValue = ((availableCents - min2) / interval * interval) + min2;
        // When even the minimum cannot be reached, the promotion maximum from the first line is
        // returned, divided by 100 like the result below.
        if (maxValue < min2) {
            return min / 100;
        }
        return Math.min(min, maxValue) / 100;
    }

    /**
     * Simple interest for profitDays on a 365-day year, formatted to two decimals. Example: 10000
     * at a total rate of 3.5 over 30 days gives 10000 * 0.035 * 30 / 365 = 28.767…, shown with two
     * decimal places.
     */
    public final void updateProfit() {
        String incomeAmount = PaychangeNumberUtil.formatWithScale(
                String.valueOf((((float) selectedAmount) * (totalInterestRate / 100.0f) * profitDays) / 365.0f), 2);
        incomeAmountView.setText(incomeAmount);
    }

    /**
     * Back does not close the screen directly; it shows the benefit dialog, which decides between
     * joining and leaving.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        showExitDialog();
    }

    /**
     * Choosing to join in the benefit dialog runs the same flow as the main button, including the
     * recharge branch.
     */
    @Override
    public void onAlertDialogPositiveClick(int i) {
        super.onAlertDialogPositiveClick(i);
        if (i == DIALOG_ID_BENEFIT_NOTIFY) {
            joinPromotion();
        }
    }

    /**
     * Declining closes the screen with result code 11001, so the caller can tell that the user
     * left without joining.
     */
    @Override
    public void onAlertDialogNegativeClick(int i) {
        super.onAlertDialogNegativeClick(i);
        if (i == DIALOG_ID_BENEFIT_NOTIFY) {
            setResult(11001);
            finish();
        }
    }

    /**
     * Builds the dialog text from the promotion name, the profit days and the formatted total
     * rate, with join-now and don't-join as its two buttons.
     */
    public final void showExitDialog() {
        String dialogContent = getResources()
                .getString(R.string.paychange_deposit_promotion_notify_benefit, promotionInfo.getPromotionName(),
                        String.valueOf(profitDays), totalInterestRateText);
        showDialogTip(DIALOG_ID_BENEFIT_NOTIFY, null, dialogContent,
                getResources().getString(R.string.paychange_join_immediately),
                getResources().getString(R.string.paychange_dont_join), false, true);
    }

    /**
     * Builds the recharge hint, making only the copy label inside it colored and tappable. The
     * label is found case-insensitively, and the string resource must contain it, since otherwise
     * relativeStart is -1 when the spans are set. Tapping the label records the copy action and
     * asks for the password first.
     */
    public final void setupRechargeHint() {
        String copyText = getResources().getString(R.string.paychange_copy_cardnum);
        String content = getResources().getString(
                R.string.paychange_deposit_promotion_recharge_desc_new, copyText);
        int relativeStart = content.toLowerCase(Locale.ENGLISH).indexOf(copyText.toLowerCase(Locale.ENGLISH));
        int relativeEnd = relativeStart + copyText.length();
        SpannableStringBuilder styledBuilder = new SpannableStringBuilder(content);
        int copyTextColor = getResources().getColor(R.color.wallet_revision_theme_color);
        styledBuilder.setSpan(new ForegroundColorSpan(copyTextColor), relativeStart, relativeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledBuilder.setSpan(new ClickableSpan() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                pendingAction = VALUE_COPY_CARD_NUM;
                showPayPassPrompt();
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Overrides the link's draw color and removes the default link underline.
                textPaint.setColor(getResources().getColor(R.color.wallet_accent));
                textPaint.setUnderlineText(false);
            }
        }, relativeStart, relativeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        needRechargeGuideView.setText(styledBuilder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight hides the tap highlight on the label.
        needRechargeGuideView.setMovementMethod(LinkMovementMethod.getInstance());
        needRechargeGuideView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Example: a selected amount of 10000 against a balance of "2500.50" compares 1000000 with
     * 250050 cents. A recharge is needed, rechargeValue becomes 749950 and 7499.50 is shown. Equal
     * amounts count as covered, and the button then reads join immediately.
     */
    public final void refreshBalanceState() {
        needRecharge = (selectedAmount * 100) > PaychangeMoneyUtil.getInstance().yuanToCentsInt(acctBalance);
        acctBalanceView.setText(getResources().getString(R.string.paychange_deposit_promotion_balance_notify,
                PaychangeMoneyUtil.getInstance().formatYenAmount(acctBalance)));
        if (needRecharge) {
            rechargeNotifyLayout.setVisibility(View.VISIBLE);
            int cents = PaychangeMoneyUtil.getInstance().yuanToCentsInt(acctBalance);
            rechargeValue = (selectedAmount * 100) - cents;
            String yuanAmount = PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(rechargeValue));
            needAddAmountView.setText(PaychangeMoneyUtil.getInstance().formatYenAmount(yuanAmount));
            setupRechargeHint();
            nextButton.setText(getResources().getString(R.string.paychange_deposit_promotion_gotorecharge));
        } else {
            rechargeNotifyLayout.setVisibility(View.GONE);
            nextButton.setText(getResources().getString(R.string.paychange_join_immediately));
        }
    }

    /**
     * A recharge result is applied only with result code 1000 and a non-null intent; a cancelled
     * or failed recharge leaves the balance unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_RECHARGE) {
            if (resultCode != 1000) {
                return;
            }
            if (intent == null) {
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String realRecharge = PaychangeMoneyUtil.getInstance()
                    .centsToYuan(safeIntent.getStringExtra("RealRechargeValue"));
            // RealRechargeValue arrives in cents, is converted to yuan and added to the balance.
            // The refresh may then switch the button from recharge to join.
            acctBalance = PaychangeMoneyUtil.getInstance().add(acctBalance, realRecharge);
            refreshBalanceState();
        } else if (DepositPromotionActivity.REQUEST_CODE_SIGN_SUCCESS == requestCode) {
            // Forwards the success page's result code to this screen's caller and closes, so both
            // screens leave together.
            setResult(resultCode, new SafeIntent(new Intent()));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The secure window is set up before the layout is added and before any view is bound.
        SecureKeyboardUtil.initSecureWindow(this);
        addContentLayout(R.layout.deposit_promotion_activity_layout);
        init();
        com.huawei.wallet.customview.util.UiUtil.applyCurrentPadding(findViewById(R.id.root));
    }

    /**
     * If the required extras are missing, the activity finishes before any view is touched, since
     * initView and setupRuler dereference promotionInfo.
     */
    public void init() {
        if (loadExtras()) {
            initView();
            setupRuler();
        } else {
            finish();
        }
    }

    /**
     * Unparsable rates count as 0. Example: base rate "1.5" plus promotion rate "2.0" gives 3.5,
     * formatted as a percent with two decimals.
     */
    public final void computeTotalInterest() {
        //基准利率+营销利率
        totalInterestRate = PaychangeNumberUtil
                .addAmounts(StringUtil.parseFloat(baseRate, 0.0f),
                        StringUtil.parseFloat(promotionInfo.getPromotionInterest(), 0.0f));
        LogPayChange.logWarn(TAG, "the totalInterestRate is " + totalInterestRate, false);
        totalInterestRateText = PaychangeNumberUtil.formatPercentWithScale(String.valueOf(totalInterestRate), 2);
    }

    @Override
    public void showSignError(String string) {
    }

    @Override
    public void onPayPassVerifyFail(String responseCode, VerifyPwdOrQuizResponse response) {
        LogPayChange.logWarn(TAG, "the errorcode is " + responseCode, false);
    }

    /**
     * Branches on pendingAction: the copy action copies the card number, and the sign action sends
     * a promotion sign request using the verification token and scene.
     */
    @Override
    public void onPayPassVerifySuccess(String token, int payPassVerifyScene) {
        if (VALUE_COPY_CARD_NUM.equalsIgnoreCase(pendingAction)) {
            copyCardNumToClipboard();
        } else if (ACTION_SIGN.equalsIgnoreCase(pendingAction)) {
            String udid = PhoneDeviceUtil.getUdid(this);
            if (signPresenter == null) {
                signPresenter = new DepositSignPresenter(this, getContext());
            }
            ProductSign productSign = new ProductSign();
            productSign.setSignType("PROMOTION");
            productSign.setProductId(productId);
            // The amount is sent in cents; a selection of 10000 becomes 1000000.
            productSign.setPromotionAmount(100 * selectedAmount);
            productSign.setPromotionType("2");
            // Without a device id, no request is sent and no progress is shown, so the screen
            // stays as it is.
            if (!TextUtils.isEmpty(udid)) {
                showProgress(getString(R.string.nfc_loading));
                signPresenter.signDeposit(udid, productSign, token, payPassVerifyScene);
            }
        }
    }

    /**
     * Copies the bank card number of the current bankId and shows a toast, only when the clipboard
     * service is a ClipboardManager.
     */
    private void copyCardNumToClipboard() {
        Object systemService = getSystemService(Context.CLIPBOARD_SERVICE);
        if (systemService instanceof ClipboardManager) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", MultiPayChangeAccountManage.getInstance().getAccountBankNum(bankId)));
            SecureKeyboardUtil.showToast(DepositPromotionActivity.this, getResources().getString(R.string.paychange_manage_bank_detail_copy_success));
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showRecordList(List<DepositRecordData> list) {
    }

    /**
     * Returns the bankId read from the extras; showSignResult also passes it to the failure page.
     */
    @Override
    public String getBankId6() {
        return bankId;
    }

    /**
     * Closes the progress and opens the shared result page in its failure state with the sign-fail
     * title, the server error message, the error code and the cause message, each message falling
     * back to a default server-error string.
     */
    @Override
    public void showSignResult(DepositSignResponse response) {
        cancelProgress();
        String errorCodeMsg = response.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID));
        String string = getString(R.string.paychange_deposit_sign_fail);
        String errorCode = response.getErrorCode();
        String causeCodeMsg = response.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error));
        PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(false,
                string, string, errorCodeMsg, errorCode,
                causeCodeMsg, "", getBankId6()));
    }

    /**
     * Closes the progress and opens the success page with the product, promotion name, rates,
     * amount and profit days; onActivityResult forwards that page's result.
     */
    @Override
    public void showSignDetail(DepositSignResponse response) {
        cancelProgress();
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("payChangeBundleKeyProductName", productName);
        intent.putExtra("bankId", bankId);
        intent.putExtra("source", "DepositPromotion");
        intent.putExtra("PromotionName", promotionInfo.getPromotionName());
        intent.putExtra("TotalRate", String.valueOf(totalInterestRate));//总年化利率
        intent.putExtra("PromotionBuyAmount",
                PaychangeMoneyUtil.getInstance().yuanToCentsString(String.valueOf(selectedAmount))); //转入金额  单位：分
        intent.putExtra("BaseRate", String.valueOf(baseRate));                     //基准利率
        intent.putExtra("ProfitDate", profitDays);     //收益期    单位：天
        intent.setClass(mContext, DepositSignSuccessActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_SIGN_SUCCESS);
    }
}
