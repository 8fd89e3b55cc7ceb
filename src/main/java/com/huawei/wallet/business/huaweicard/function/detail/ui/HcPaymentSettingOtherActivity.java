/*
 * Shows and edits two card payment settings: a small-amount exemption switch and a per-transaction
 * pay limit. On start it reads the card's total limit from shared preferences and asks
 * HcSecurityConfigPresenter for the current config, which comes back through
 * onSecurityConfigLoaded. Each change goes through requestUpdate, which records pendingAction and
 * opens the payment-password dialog. onPayPassVerifySuccess then sends the matching update, and
 * onSecurityConfigReset applies it on screen through handleUpdateSuccess. The switch and the limit
 * tip change only after that success callback, and several branches behave differently for the
 * bank id "CGB".
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.BasicInputDialogListener;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.detail.entity.HcSecurityConfig;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HcSecurityConfigPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.IHcSecurityConfigView;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.FinancialEditText;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * 卡片管理-支付设置-其他
 */
public class HcPaymentSettingOtherActivity extends BaseMvpActivity implements View.OnClickListener, IHcSecurityConfigView {

    public static final String TAG = "HcPaymentSettingOtherActivity";

    /**
     * Amount shown in the exemption subtitle text; no limit check uses it.
     */
    public static final String DEFAULT_FREE_LIMIT = "1000";

    /**
     * Values of pendingAction; they pick which update onPayPassVerifySuccess sends and how
     * handleUpdateSuccess applies the result.
     */
    public static final String ACTION_SMALL_EXEMPTION = "01";

    public static final String ACTION_PAY_LIMIT = "02";

    /**
     * Request codes passed to showDialogTip and matched again in onAlertDialogPositiveClick.
     */
    public static final int DIALOG_KEY_FREE_SETTING = 666;

    public static final int DIALOG_KEY_SINGLE_DAY_LIMIT = 777;

    /**
     * Both NO_LIMIT and UNLIMITED_LIMIT mean no per-transaction limit: refreshPayLimitTip and
     * buildPayLimitHelpText show nothing for either, and clearing the limit sends 0, or 999999999
     * for CGB.
     */
    public static final long NO_LIMIT = 0L;

    public static final long UNLIMITED_LIMIT = 999999999L;

    public HwSwitch smallExemptionSwitch;

    public TextView smallExemptionSubtitle;

    public HcBasicListItem payLimitItem;

    public FinancialEditText payLimitEditText;

    public CommonBaseDialogFragment payLimitDialog;

    public HcSecurityConfigPresenter presenter;

    /**
     * Set by requestUpdate and read after password verification and again on update success; it is
     * not reset afterwards, so a later success callback reuses the last action.
     */
    public String pendingAction;

    /**
     * Last server-confirmed exemption state; the switch is forced back to it on user presses and
     * flips only in handleUpdateSuccess.
     */
    public boolean smallExemptionEnabled = false;

    /**
     * Card total limit and the upper bound for a new per-transaction limit; the stored default "0"
     * makes any positive limit count as above total, and an unparsable value becomes
     * Long.MAX_VALUE.
     */
    public long totalLimit;

    /**
     * Current per-transaction limit, in the same unit that yuanToFenLong returns, since
     * pendingPayLimit is copied into it.
     */
    public long upperLimitPerTrans;

    /**
     * Daily limit from the server; 0 means none is known and turns off the CGB daily-limit
     * confirmation.
     */
    public long upperLimitPerDay = 0L;

    /**
     * Limit waiting for password verification and server success; it reaches upperLimitPerTrans
     * only in handleUpdateSuccess.
     */
    public long pendingPayLimit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hcard_payment_setting_other;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // Views must be bound before initData writes the subtitle and before initListener attaches
        // to them.
        initView();
        initData();
        initListener();
    }

    @Override
    public void addPresenters() {
        // Guarded so the presenter is created and registered only once, even if this is called
        // again.
        if (presenter == null) {
            presenter = new HcSecurityConfigPresenter();
            addPresenter(presenter);
        }
    }

    private void initData() {
        String freeSettingTips = getString(R.string.huaweicard_security_freesetting_tips_new, DEFAULT_FREE_LIMIT);
        smallExemptionSubtitle.setText(freeSettingTips);

        String totalLimitStr = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_total_limit", "0",
            getIntentBankId());
        // Example: a stored "500000" gives 500000, an absent entry gives 0, and a non-numeric
        // string gives Long.MAX_VALUE.
        totalLimit = NumberUtils.parseLong(totalLimitStr, Long.MAX_VALUE);

        // The result arrives later through onSecurityConfigLoaded or onSecurityConfigError.
        presenter.querySecurityConfig(getIntentBankId());
    }

    private void initListener() {
        smallExemptionSwitch.setOnClickListener(this);
        smallExemptionSwitch.setOnCheckedChangeListener(
            (CompoundButton buttonView, boolean isChecked) -> onSmallExemptionCheckedChanged(buttonView, isChecked));
        payLimitItem.setOnClickListener(this);
    }

    private void initView() {
        setTitle(getString(R.string.huaweicard_namage_security_management_new));

        smallExemptionSwitch = findViewById(R.id.switch_small_exemption_setting);
        smallExemptionSubtitle = findViewById(R.id.tv_small_exemption_setting_subtitle);
        payLimitItem = findViewById(R.id.cv_pay_limit_setting);

        // CGB cards hide the pay limit row, so its click listener is never reached for them.
        if (StringUtil.isEqual(getIntentBankId(), "CGB")) {
            payLimitItem.setVisibility(View.GONE);
        }
    }

    public final CharSequence buildPayLimitHelpText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // No help text without an active limit; these are the same three cases as in
        // refreshPayLimitTip.
        if (upperLimitPerTrans == NO_LIMIT
            || upperLimitPerTrans == UNLIMITED_LIMIT
            || upperLimitPerTrans > totalLimit) {
            return "";
        }

        // The first % in the raw template marks where the formatted amount starts in limitStr,
        // provided the text before the placeholder is unchanged by formatting.
        int helpStart = getString(R.string.huaweicard_pay_limit_setting_dialog_help_v2).indexOf("%");
        String limitStr = getString(R.string.huaweicard_pay_limit_setting_dialog_help_v2,
            HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(String.valueOf(upperLimitPerTrans)));
        String clearStr = getString(R.string.wb_accessibility_clear);
        // The order here is the formatted help text, one space, then the clear label; the span
        // offsets below rely on exactly this layout.
        builder.append(limitStr + " " + clearStr);

        int colorResId = getResources().getColor(R.color.wallet_text_primary, getTheme());
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(colorResId);
        // Colors only the amount, e.g. with helpStart 6 and an 8-character formatted amount,
        // indices 6 to 13 are colored.
        builder.setSpan(whiteSpan, helpStart, helpStart
            + HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(String.valueOf(upperLimitPerTrans)).length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The single space is drawn as a transparent zero-height rectangle of a fixed dimension
        // width, giving a set gap before the clear label.
        ShapeDrawable mShape = new ShapeDrawable(new RectShape());
        mShape.setIntrinsicWidth(getResources().getDimensionPixelSize(R.dimen.wallet_dimens_text_horizontal));
        mShape.setIntrinsicHeight(0);
        mShape.setBounds(0, 0, mShape.getIntrinsicWidth(), mShape.getIntrinsicHeight());
        mShape.getPaint().setColor(Color.TRANSPARENT);
        // The space sits right after limitStr, e.g. a 20-character limitStr puts it at index 20
        // and the clear label at 21 onward.
        int blankStart = limitStr.length();
        ImageSpan blankSpan = new ImageSpan(mShape, ImageSpan.ALIGN_BASELINE);
        builder.setSpan(blankSpan, blankStart, blankStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tapping the clear label closes the dialog and requests a no-limit update.
        EmuiClickableSpan textBtn = new EmuiClickableSpan(this, view -> onClearPayLimitClick(view));
        int textStart = limitStr.length() + 1;
        builder.setSpan(textBtn, textStart, textStart + clearStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public final void showPayLimitDialog() {
        String formattedLimit = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(
            String.valueOf(totalLimit));
        // A fresh themed edit text is built for every dialog, with a generated id so it does not
        // collide with ids from the layout resources.
        payLimitEditText = new FinancialEditText(new ContextThemeWrapper(this, R.style.PayLimitEditText), null, 0);
        payLimitEditText.setId(View.generateViewId());

        BasicInputDialogListener listener =
            new BasicInputDialogListener.Builder(this).setEditText(payLimitEditText)
                .setTitle(getString(R.string.huaweicard_pay_limit_setting_dialog_title))
                .setMessage(buildPayLimitHelpText())
                .setHint(getString(R.string.huaweicard_pay_limit_setting_dialog_hint, formattedLimit))
                .setHelpMessage(getString(R.string.huaweicard_pay_limit_setting_dialog_help_s2))
                .setValidators(new ArrayList<Function<String, CharSequence>>() {
                    {
                        // Both validators read the amount from payLimitEditText rather than the
                        // lambda argument, and return null when the amount passes their check.
                        add(input -> validatePositive(input));
                        add(input -> validateNotExceedTotal(formattedLimit, input));
                    }

                    public final CharSequence validatePositive(String input) {
                        if (HuaweiCardMoneyUtil.getInstance().yuanToFenLong(payLimitEditText.getInputNumber()) <= 0) {
                            return "";
                        } else {
                            return null;
                        }
                    }

                    // Amounts above totalLimit get an error naming the formatted total; an amount
                    // equal to the total passes.
                    public final CharSequence validateNotExceedTotal(String formattedLimit, String input) {
                        if (HuaweiCardMoneyUtil.getInstance().yuanToFenLong(payLimitEditText.getInputNumber()) > totalLimit) {
                            return getString(R.string.huaweicard_pay_limit_setting_dialog_error, formattedLimit);
                        } else {
                            return null;
                        }
                    }
                })
                .setPositiveButtonText(getString(R.string.hwpay_sure)).setPositiveListener(
                (DialogInterface dialog, int which) -> onPayLimitConfirmClick(dialog, which))
                .setNegativeButtonText(getString(R.string.hwpay_cancel)).setNegativeListener(
                (DialogInterface dialog, int which) -> onPayLimitCancelClick(dialog, which)).build();

        // Kept in a field so onClearPayLimitClick and onPause can dismiss it.
        payLimitDialog = new CommonBaseDialogFragment(listener);
        payLimitDialog.show(getSupportFragmentManager(), "input_limit");
    }

    /**
     * Falls back to a generic system error text when no message is given; unlike showUpdateError
     * it leaves any progress indicator open.
     */
    public final void showLoadError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getString(ResourceUtil.getStringId(mContext, "paychange_error_system_error"));
        }
        showToast(errorMsg);
    }

    /**
     * Closes the progress shown in onPayPassVerifySuccess before toasting the error, or a generic
     * message when the error is empty.
     */
    public final void showUpdateError(String errorMsg) {
        cancelProgress();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getString(ResourceUtil.getStringId(mContext, "paychange_error_system_error"));
        }
        showToast(errorMsg);
    }

    public final void applySecurityConfig(HcSecurityConfig config) {
        // Only "1" counts as enabled; any other value, including null, turns the switch off.
        smallExemptionEnabled = "1".equals(config.getSmallExemptionFlag());
        smallExemptionSwitch.setChecked(smallExemptionEnabled);

        // Limits are applied only when the per-transaction value is present; otherwise the
        // previous values and tip stay as they were.
        if (config.getUpperLimitPerTrans() != null) {
            upperLimitPerTrans = config.getUpperLimitPerTrans();
            // A missing daily limit becomes 0, which disables the CGB daily-limit check.
            upperLimitPerDay = config.getUpperLimitPerDay() != null
                ? config.getUpperLimitPerDay()
                : 0L;
            refreshPayLimitTip();
        }
    }

    public final void handleUpdateSuccess() {
        cancelProgress();
        if (ACTION_SMALL_EXEMPTION.equals(pendingAction)) {
            LogHuaweiCard.info(TAG, "begin to invert flag of small_exemption...", false);
            // Flips the local state instead of re-reading the server, matching the inverted flag
            // sent in onPayPassVerifySuccess.
            smallExemptionEnabled = !smallExemptionEnabled;
            smallExemptionSwitch.setChecked(smallExemptionEnabled);
        } else if (ACTION_PAY_LIMIT.equals(pendingAction)) {
            LogHuaweiCard.info(TAG, "begin to update pay limit...", false);
            // The success toast differs for a cleared limit (0 or 999999999) and a set amount.
            if (pendingPayLimit == NO_LIMIT || pendingPayLimit == UNLIMITED_LIMIT) {
                showToast(getString(R.string.huaweicard_pay_limit_setting_success_s2));
            } else {
                showToast(getString(R.string.huaweicard_pay_limit_setting_success));
            }
            upperLimitPerTrans = pendingPayLimit;
            refreshPayLimitTip();
            // For CGB the config is fetched again, so upperLimitPerDay and the switch follow the
            // server after the change.
            if (TextUtils.equals(getIntentBankId(), "CGB")) {
                presenter.querySecurityConfig(getIntentBankId());
            }
        } else {
            LogHuaweiCard.info(TAG, "the other condition", false);
        }
    }

    public final void refreshPayLimitTip() {
        // Example: with totalLimit 100000, a limit of 50000 is shown with a currency symbol, while
        // 0, 999999999 or 150000 clear the tip.
        if (upperLimitPerTrans == NO_LIMIT || upperLimitPerTrans == UNLIMITED_LIMIT || upperLimitPerTrans > totalLimit) {
            payLimitItem.setRightTip("");
        } else {
            String formattedLimit = HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(
                String.valueOf(upperLimitPerTrans));
            payLimitItem.setRightTip(formattedLimit);
        }
    }

    @HAInstrumented
    public final void onSmallExemptionCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked changes not caused by a press, such as setChecked calls from code, pass through
        // untouched.
        if (!smallExemptionSwitch.isPressed()) {
            ViewClickInstrumentation.clickOnView(buttonView);
            return;
        }
        // A user press is undone at once: the switch goes back to smallExemptionEnabled and
        // changes only after the server confirms the update.
        smallExemptionSwitch.setChecked(smallExemptionEnabled);
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Fast repeated taps are dropped but still reported to the analytics hook.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (view.getId() == R.id.switch_small_exemption_setting) {
            LogHuaweiCard.info(TAG, "click small_exemption_switch...", false);
            // Android's CompoundButton toggles the switch, and so triggers the reset above, before
            // calling this click listener; after a pressed tap the checked state therefore matches
            // smallExemptionEnabled, and only that state shows the tip dialog first.
            if (smallExemptionSwitch.isChecked()) {
                int messageResId = R.string.huaweicard_manager_setting_free_tip;
                String message = getString(messageResId);
                if (TextUtils.equals("CGB", getIntentBankId())) { // CGB需要区分展示信息
                    message = getString(R.string.huaweicard_manager_setting_free_tip_cgb,
                        1000);
                }
                String title = getString(R.string.huaweicard_repay_auto_tips);
                String sure = getString(R.string.hwpay_sure);
                String cancel = getString(R.string.hwpay_cancel);
                showDialogTip(DIALOG_KEY_FREE_SETTING, title, message, sure, cancel, false);
            } else {
                // In this state the tip dialog is skipped and the flow goes straight to password
                // verification.
                requestUpdate(ACTION_SMALL_EXEMPTION);
            }
            BusinessBiUtil.reportBiSimple(this, "click_small_exemption_switch", getIntentBankId());
        } else if (view.getId() == R.id.cv_pay_limit_setting) {
            LogHuaweiCard.info(TAG, "click pay_limit_block...", false);
            showPayLimitDialog();
            BusinessBiUtil.reportBiSimple(this, "click_pay_limit_menu", getIntentBankId());
        } else {
            LogHuaweiCard.info(TAG, "click else", false);
        }
        // Both paths through this method end by reporting the click to analytics.
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onClearPayLimitClick(View view) {
        LogHuaweiCard.info(TAG, "click the clear button", false);
        // Dismissed before the network check, so the dialog also closes when offline.
        payLimitDialog.dismiss();
        if (NetworkUtil.isNetworkConnected(this)) {
            // Zero clears the limit for all other banks.
            pendingPayLimit = 0;
            if (TextUtils.equals(getIntentBankId(), "CGB")) {
                pendingPayLimit = UNLIMITED_LIMIT; // CGB清除限额时设置为最大值
            }
            requestUpdate(ACTION_PAY_LIMIT);
            BusinessBiUtil.reportBiSimple(this, "click_clear_pay_limit_btn", getIntentBankId());
        } else {
            showToast(getString(R.string.card_network_fail));
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onPayLimitConfirmClick(DialogInterface dialog, int whichButton) {
        LogHuaweiCard.info(TAG, "click confirm_button of pay_limit_dialog...", false);
        if (NetworkUtil.isNetworkConnected(this)) {
            // The typed amount is read when confirm is pressed and converted with yuanToFenLong,
            // matching the unit of the other limit fields.
            pendingPayLimit = HuaweiCardMoneyUtil.getInstance().yuanToFenLong(payLimitEditText.getInputNumber());

            // CGB only: e.g. a daily limit of 500000 and a new limit of 800000 ask for
            // confirmation first; a daily limit of 0 skips this check.
            if (TextUtils.equals(getIntentBankId(), "CGB")
                && upperLimitPerDay > 0
                && pendingPayLimit > upperLimitPerDay) {
                showSingleDayLimitConfirm();
            } else {
                requestUpdate(ACTION_PAY_LIMIT);
            }
            BusinessBiUtil.reportBiSimple(this, "click_update_pay_limit_btn", getIntentBankId());
        } else {
            showToast(getString(R.string.card_network_fail));
        }
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    @HAInstrumented
    public final void onPayLimitCancelClick(DialogInterface dialog, int whichButton) {
        LogHuaweiCard.info(TAG, "cancel setting pay limit...", false);
        BusinessBiUtil.reportBiSimple(this, "close_pay_limit_dialog", getIntentBankId());
        ViewClickInstrumentation.clickOnDialog(dialog, whichButton);
    }

    @Override
    public void onPayPassVerifySuccess(String bankId, int quizAnswersCount) {
        super.onPayPassVerifySuccess(bankId, quizAnswersCount);
        // The flag sent is the inverse of the confirmed state, "0" when on and "1" when off; the
        // limit is left null so only the flag changes.
        if (ACTION_SMALL_EXEMPTION.equals(pendingAction)) {
            showProgress(getString(R.string.huaweicard_get_entity_card_loading));
            LogHuaweiCard.info(TAG, "begin to update small exemption flag...", false);
            String flag = smallExemptionEnabled ? "0" : "1";
            presenter.updateSecurityConfig(getIntentBankId(), new HcSecurityConfig(flag, null), bankId, quizAnswersCount);
            BusinessBiUtil.reportBiSimple(this, "submit_update_small_exemption_set_req", getIntentBankId());
        } else if (ACTION_PAY_LIMIT.equals(pendingAction)) {
            showProgress(getString(R.string.huaweicard_get_entity_card_loading));
            LogHuaweiCard.info(TAG, "begin to update pay limit...", false);
            // Sends only the limit, with the flag left null.
            presenter.updateSecurityConfig(getIntentBankId(), new HcSecurityConfig(null, pendingPayLimit), bankId,
                quizAnswersCount);
            BusinessBiUtil.reportBiSimple(this, "submit_update_pay_limit_req", getIntentBankId());
        } else {
            LogHuaweiCard.info(TAG, "the other condition", false);
        }
    }

    @Override
    public void onPayPassVerifyFail(String bankId, VerifyPwdOrQuizResponse errorInfo) {
        super.onPayPassVerifyFail(bankId, errorInfo);
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        if (requestCode == DIALOG_KEY_FREE_SETTING) {
            LogHuaweiCard.debug(TAG, "onAlertDialogPositiveClick,action is DIALOG_KEY_FREE_SETTING", false);
            requestUpdate(ACTION_SMALL_EXEMPTION);
        } else if (requestCode == DIALOG_KEY_SINGLE_DAY_LIMIT) {
            LogHuaweiCard.debug(TAG, "onAlertDialogPositiveClick,action is DIALOG_KEY_SINGLE_DAY_LIMIT", false);
            requestUpdate(ACTION_PAY_LIMIT);
        }
    }

    public final void requestUpdate(String action) {
        // The action must be stored before the password dialog opens, since onPayPassVerifySuccess
        // decides what to send from it.
        pendingAction = action;
        showPayPassDialog();
    }

    public final void showSingleDayLimitConfirm() {
        // The message shows the daily limit and the requested limit, both formatted without a
        // currency symbol.
        String onceLimit = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(
            String.valueOf(upperLimitPerDay));
        String payLimit = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(
            String.valueOf(pendingPayLimit));
        String message = getString(R.string.huaweicard_single_day_limit_setting_dialog_title, onceLimit, payLimit);
        String title = getString(R.string.huaweicard_repay_auto_tips);
        String sure = getString(R.string.hwpay_sure);
        String cancel = getString(R.string.hwpay_cancel);
        showDialogTip(DIALOG_KEY_SINGLE_DAY_LIMIT, title, message, sure, cancel, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On foldable devices the visible pay limit row re-applies its view attributes after a
        // configuration change; CGB skips this because the row is hidden.
        if (WalletPhoneStateUtil.isFoldableDevice() && payLimitItem != null) {
            if (!StringUtil.isEqual("CGB", getIntentBankId())) {
                payLimitItem.setViewAttribute();
                payLimitItem.invalidate();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set up before super.onCreate, so it runs ahead of the base activity's creation steps.
        SecureKeyboardUtil.initSecureKeyboard(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open limit dialog when the activity pauses; the next row tap builds a new one.
        if (payLimitDialog != null && !payLimitDialog.isHidden()) {
            payLimitDialog.dismiss();
        }
    }

    @Override
    public void onSecurityConfigLoaded(HcSecurityConfig config) {
        // Presenter callbacks are moved to the UI thread before any view is touched.
        runOnUiThread(() -> applySecurityConfig(config));
    }

    @Override
    public void onSecurityConfigReset() {
        // The reset callback is the update-success path and applies pendingAction on screen.
        runOnUiThread(() -> handleUpdateSuccess());
    }

    @Override
    public void onSecurityConfigUpdateResult(String querySecurityConfig, String errorMsg) {
        runOnUiThread(() -> showUpdateError(errorMsg));
    }

    @Override
    public void onSecurityConfigError(String querySecurityConfig, String errorMsg) {
        runOnUiThread(() -> showUpdateError(errorMsg));
    }

}
