/*
 * Lets a user change a card's credit limit in one of three modes chosen by the "type" intent
 * extra: raising or lowering the fixed limit, or setting a temporary limit. On init the screen
 * reads a cached limit query response for the bank id, derives bounds into fields, configures the
 * amount input and labels, and from then on enables confirm only for amounts the current mode
 * accepts. Confirm reports a click event and opens the payment password dialog; a verified
 * password calls submitLimit on the adjustment presenter. Its result callbacks post tasks to the
 * UI thread that end in onLimitSetSuccess or onLimitSetFailed.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.presenter.HCardLimitAdjustmentPresenter;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.presenter.HCardLimitQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.view.HCardLimitSet;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitSetResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.utils.LimitManageUtils;
import com.huawei.wallet.business.huaweicard.function.limitmanage.view.LimitInputLayout;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.math.BigDecimal;

import unnamed.SetLimitFailTask;
import unnamed.SetLimitSuccessTask;

public class LimitManageAdjustment extends BaseMvpActivity
    implements View.OnClickListener, HCardLimitSet.HCardLimitSetView, LimitInputLayout.OnAmountChangeListener,
    DatePickerDialog.OnDateSetListener {
    /**
     * fixed limit adjust up
     */
    public static final String FIXED_AMOUNT_UP = "2";

    /**
     * fixed limit adjust down
     */
    public static final String FIXED_AMOUNT_DOWN = "1";

    /**
     * temporarily provisional quota
     */
    public static final String PROVISION = "3";

    /**
     * adjustment type
     */
    public static final String TYPE = "type";

    /**
     * Used in two ways: as the sign prefix of a negative valid limit in computeLimits, and as the
     * date separator stripped in onDateSet.
     */
    public static final String HORIZONTAL = "-";

    private static final String TAG = "LimitManageAdjustment";

    /**
     * adjust type
     */
    private String adjustType;

    /**
     * adjusument function title
     */
    private String title;

    /**
     * available limit of credit card
     */
    private long availableLimit;

    /**
     * quota min amount
     */
    private long minAmount;

    /**
     * quota max amount
     */
    private long maxAmount;

    /**
     * temporarily provisional quota
     */
    private long tempLimit;

    /**
     * Current fixed quota
     */
    private long curFixedLimit;

    /**
     * Shows the starting limit: curFixedLimit in temporary mode, minAmount when raising and
     * maxAmount when lowering; in both fixed modes that bound was copied from curFixedLimit.
     */
    private TextView curFixedView;

    private LimitInputLayout limitInput;

    private TextView upToTitleView;

    /**
     * Shows the far end of the move: maxAmount when raising or in temporary mode, minAmount when
     * lowering.
     */
    private TextView upToValueView;

    private TextView currentQuotaView;

    /**
     * Made visible only in temporary mode, where the effective and expiration dates apply.
     */
    private LinearLayout temporaryQuotaLayout;

    private TextView effectiveView;

    private TextView expirationView;

    private TextView tipsOneView;

    private TextView tipsTwoView;

    private HwButton confirmButton;

    /**
     * Used here only to read a cached query response; the change itself is sent through
     * adjustmentPresenter.
     */
    private HCardLimitQueryPresenter queryPresenter;

    private HCardLimitAdjustmentPresenter adjustmentPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        adjustmentPresenter = new HCardLimitAdjustmentPresenter();
        queryPresenter = new HCardLimitQueryPresenter();
        addPresenter(adjustmentPresenter);
        addPresenter(queryPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_limit_manage_adjustment;
    }

    @Override
    public void init() {
        LogHuaweiCard.info(TAG, "init", false);
        curFixedView = findViewById(R.id.huaweicard_limit_curfixed_tv);
        upToTitleView = findViewById(R.id.huaweicard_limit_adjustable_up_to_title_tv);
        upToValueView = findViewById(R.id.huaweicard_limit_adjustable_up_to_tv);
        currentQuotaView = findViewById(R.id.limit_manage_adjustment_current_quota_tv);
        temporaryQuotaLayout = findViewById(R.id.huaweicard_limit_manage_temporary_quota_ll);
        effectiveView = findViewById(R.id.huaweicard_limit_adjustable_effective);
        expirationView = findViewById(R.id.huaweicard_limit_adjustable_expiration);
        limitInput = findViewById(R.id.limit_manage_limit_asbar);
        tipsOneView = findViewById(R.id.huaweicard_limit_adjustable_tips_one);
        tipsTwoView = findViewById(R.id.huaweicard_limit_adjustable_tips_two);
        confirmButton = findViewById(R.id.huaweicard_limit_adjustable_confirm);
        // In dark theme the tips container gets the dark background drawable.
        if (BaseActionBarUtil.getDarkTheme(getContext())) {
            View limitLinearLayout = findViewById(R.id.huaweicard_limit_adjustable_tips_ll);
            limitLinearLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.detail_function_bg_dark));
        }

        setupViews();
    }

    private void setupViews() {
        // bindLimitData must run first, since it sets adjustType and the bounds that
        // updateConfirmEnabled reads.
        bindLimitData();
        // The amount listener is attached only after the initial amount is set, so the button
        // state for that amount is computed here directly.
        updateConfirmEnabled(limitInput.getCustomAmtCent());
        limitInput.setEnable(true);
        limitInput.setOnAmountChangeListener(this);
        tipsOneView.setText(getString(R.string.huaweicard_limit_actual_evaluation_one, 1));
        tipsTwoView.setText(getString(R.string.huaweicard_limit_actual_evaluation_two, 2));
        confirmButton.setOnClickListener(this);
    }

    private void bindLimitData() {
        // adjustType is stored before the cache check, so it stays set even when the early return
        // skips all bounds.
        adjustType = getIntent().getStringExtra(LimitManageAdjustment.TYPE);
        HCardLimitQueryResponse respCache = queryPresenter.getCachedResponse(getIntentBankId());
        // Without a cached response every bound stays 0, so updateConfirmEnabled sees maxAmount <=
        // 0 and keeps confirm disabled in all three modes.
        if (respCache == null) {
            return;
        }

        long adjustmentUnit = LimitManageUtils.getPowerOfTen(
            LimitManageUtils.getLong(respCache.getAdjustmentUnit()));
        // Bounds must be computed before setRange and the labels below, which read them.
        computeLimits(respCache, adjustmentUnit);

        limitInput.setAdjustmentUnit(adjustmentUnit);
        // The input's lower bound is the larger of minAmount and availableLimit: minAmount 20000
        // with availableLimit 70000 gives a range starting at 70000.
        limitInput.setRange(
            new BigDecimal(Math.max(minAmount, availableLimit)), new BigDecimal(maxAmount));
        String minAmtStr = HuaweiCardMoneyUtil
            .getInstance().formatFenCashThousand(String.valueOf(minAmount));
        String maxAmtStr = HuaweiCardMoneyUtil
            .getInstance().formatFenCashThousand(String.valueOf(maxAmount));
        // Temporary mode starts the input at the maximum temporary limit, shows today as the
        // effective date, and takes the expiration from the response, converted from yyyyMMdd to
        // yyyy-MM-dd.
        if (PROVISION.equals(adjustType)) {
            title = getString(R.string.huaweicard_limit_adjust_quota);
            setTitle(title);
            upToTitleView.setText(getString(R.string.huaweicard_limit_adjustable_up_to));
            temporaryQuotaLayout.setVisibility(View.VISIBLE);
            curFixedView
                .setText(HuaweiCardMoneyUtil.getInstance().formatFenCashThousand(
                    String.valueOf(curFixedLimit)));

            upToValueView.setText(maxAmtStr);
            limitInput.setCustomAmtCent(
                maxAmount);
            effectiveView.setText(HuaweiCardDateUtil.formatCurrentTime("yyyy-MM-dd"));
            expirationView.setText(LimitManageUtils.convertDateFormat(respCache.getApplyTempExpireDate(), "yyyyMMdd",
                "yyyy-MM-dd"));
        } else if (FIXED_AMOUNT_UP.equals(adjustType)) {
            title = getString(R.string.huaweicard_limit_increase_fixed_quota);
            setTitle(title);
            upToTitleView.setText(getString(R.string.huaweicard_limit_adjustable_up_to));
            curFixedView.setText(minAmtStr);
            upToValueView.setText(maxAmtStr);
            // Starting at minAmount, the current fixed limit, leaves confirm disabled until the
            // amount is raised above it.
            limitInput.setCustomAmtCent(
                minAmount);
        } else if (FIXED_AMOUNT_DOWN.equals(adjustType)) {
            title = getString(R.string.huaweicard_limit_reduce_fixed_amount);
            setTitle(title);
            upToTitleView.setText(getString(R.string.huaweicard_limit_adjustable_down_to));
            curFixedView.setText(maxAmtStr);
            upToValueView.setText(minAmtStr);
            // Starting at maxAmount, the current fixed limit, leaves confirm disabled until the
            // amount is lowered below it.
            limitInput.setCustomAmtCent(
                maxAmount);
            // The current-quota label is shown only when lowering.
            currentQuotaView.setVisibility(View.VISIBLE);
        } else {
            LogHuaweiCard.info(TAG, "initType mType = " + adjustType, false);
        }
    }

    /**
     * Fills availableLimit, curFixedLimit, minAmount, maxAmount and, in temporary mode, tempLimit
     * from the response strings through LimitManageUtils.getLong. It needs adjustType already set
     * and a non-null valid limit string; adjustmentUnit is not read here.
     */
    private void computeLimits(HCardLimitQueryResponse respCache, long adjustmentUnit) {
        String validLimit = respCache.getValidLimit();
        long validLimitVal;
        // A leading "-" is handled by hand: "-5000" splits into "" and "5000", so validLimitVal
        // becomes -5000.
        if (validLimit.startsWith(HORIZONTAL)) {
            String tlt = validLimit.split(HORIZONTAL)[1];
            long usedLimit = LimitManageUtils.getLong(tlt);
            validLimitVal = 0 - usedLimit;
        } else {
            validLimitVal = LimitManageUtils.getLong(validLimit);
        }
        // availableLimit is the total minus the valid limit: total 100000 with valid 30000 gives
        // 70000, while valid -5000 gives 105000.
        availableLimit = LimitManageUtils.getLong(
            respCache.getTotalLimit()) - validLimitVal;

        curFixedLimit = LimitManageUtils.getLong(respCache.getCurFixedLimit());

        if (PROVISION.equals(adjustType)) {
            tempLimit = LimitManageUtils.getLong(respCache.getTempLimit());
            minAmount = LimitManageUtils.getLong(respCache.getMinTempLimit());
            // A zero minimum or maximum temporary limit falls back to the total limit: min 0 with
            // total 50000 makes minAmount 50000.
            minAmount = minAmount == 0 ? LimitManageUtils.getLong(respCache.getTotalLimit())
                : minAmount;

            maxAmount = LimitManageUtils.getLong(respCache.getMaxTempLimit());
            maxAmount = maxAmount == 0 ? LimitManageUtils.getLong(respCache.getTotalLimit())
                : maxAmount;
        } else if (FIXED_AMOUNT_UP.equals(adjustType)) {
            // Raising spans from the current fixed limit up to the response's maximum; lowering
            // spans from the response's minimum up to the current fixed limit.
            minAmount = curFixedLimit;
            maxAmount = LimitManageUtils.getLong(respCache.getMaxFixedLimit());
        } else if (FIXED_AMOUNT_DOWN.equals(adjustType)) {
            minAmount = LimitManageUtils.getLong(respCache.getMinFixedLimit());
            maxAmount = curFixedLimit;
        } else {
            LogHuaweiCard.info(TAG, "initValue nothings", false);
        }
        // Negative results are clamped to 0. For an unknown type, minAmount and maxAmount keep
        // their earlier values, which start at 0.
        minAmount = minAmount <= 0 ? 0 : minAmount;
        maxAmount = maxAmount <= 0 ? 0 : maxAmount;
        availableLimit = availableLimit <= 0 ? 0 : availableLimit;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The double-click guard runs before any dispatch, so a rapid second tap on any view is
        // dropped.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info("repayClick isFastDoubleClick", false);
            return;
        }
        if (id == R.id.huaweicard_limit_adjustable_confirm) {
            // The click event is reported before the password dialog opens; the submission itself
            // waits for onPayPassVerifySuccess.
            reportAdjustBi();
            showPayPassDialog();
        } else if (id == R.id.huaweicard_limit_adjustable_effective) {
            LimitManageUtils.showDatePicker(this, effectiveView, this);
        } else if (id == R.id.huaweicard_limit_adjustable_expiration) {
            LimitManageUtils.showDatePicker(this, expirationView, this);
        } else {
            LogHuaweiCard.info(TAG, "onClick no view", false);
        }
    }

    /**
     * Sends one click event per mode; an unknown type only logs.
     */
    private void reportAdjustBi() {
        if (PROVISION.equals(adjustType)) {
            BusinessBiUtil.reportBusinessBi(this, "action_click_adjustment_temp",
                null);
        } else if (FIXED_AMOUNT_UP.equals(adjustType)) {
            BusinessBiUtil.reportBusinessBi(this, "action_click_adjustment_curFixed_up",
                null);
        } else if (FIXED_AMOUNT_DOWN.equals(adjustType)) {
            BusinessBiUtil.reportBusinessBi(this, "action_click_adjustment_curFixed_down",
                null);
        } else {
            LogHuaweiCard.info(TAG, "setBi mType = " + adjustType, false);
        }
    }

    @Override
    public void onPayPassVerifySuccess(String payPassKey, int cvvUsageState) {
        LogHuaweiCard.info(TAG, "passWd verify success.", false);
        // Base handling runs first, then a progress dialog stays up until a result handler cancels
        // it.
        super.onPayPassVerifySuccess(payPassKey, cvvUsageState);

        showProgress(mContext.getResources().getString(R.string.huaweicard_limit_progress));
        // Sends the mode, the chosen amount as decimal text, both date labels as displayed, the
        // password key, the cvv state and the bank id. The date labels are sent in every mode.
        adjustmentPresenter
            .submitLimit(adjustType, String.valueOf(limitInput.getCustomAmtCent()),
            effectiveView.getText().toString(), expirationView.getText().toString(),
            payPassKey, cvvUsageState, getIntentBankId());
    }

    @Override
    public void onSetSuccess(final HCardLimitSetResponse limitResp) {
        // View updates happen on the UI thread: the response is handed to a SetLimitSuccessTask
        // posted through runOnUiThread.
        runOnUiThread(new SetLimitSuccessTask(this, limitResp));
    }

    private void onLimitSetSuccess(HCardLimitSetResponse limitResp) {
        // Temporary mode opens the success page with encrypted amounts and the response's dates;
        // fixed modes open the shared result page with a waiting-for-bank message. Both paths then
        // finish this screen.
        cancelProgress();
        if (PROVISION.equals(adjustType)) {
            SafeIntent intent = new SafeIntent(new Intent(this, LimitManageAdjustmentSuccess.class));
            intent.putExtra("TOTAL",
                CommonAegisAESManager.getInstance().encryptAegisPersistent(String.valueOf(limitInput.getCustomAmtCent())));
            // AVALIABLE carries the chosen amount minus availableLimit: 80000 chosen with
            // availableLimit 70000 gives 10000.
            long available = limitInput.getCustomAmtCent() - availableLimit;
            intent.putExtra("AVALIABLE",
                CommonAegisAESManager.getInstance().encryptAegisPersistent(String.valueOf(available)));
            intent.putExtra("EFFECTIVE_TIME", limitResp.getTempEffectDate());
            intent.putExtra("EXPIRATION_TIME", limitResp.getTempExpireDate());
            startActivity(intent);
            finish();
        } else {
            String message;
            if (FIXED_AMOUNT_UP.equals(adjustType)) {
                message = getString(R.string.huaweicard_limit_increase_waiting_bank_effect,
                    HuaweiCardMoneyUtil.getInstance().formatFenCashThousandWithUnit(
                        String.valueOf(limitInput.getCustomAmtCent())));
            } else {
                message = getString(R.string.huaweicard_limit_reduce_waiting_bank_effect,
                    HuaweiCardMoneyUtil.getInstance().formatFenCashThousandWithUnit(
                        String.valueOf(limitInput.getCustomAmtCent())));
            }
            HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, true, title,
                getString(R.string.huaweicard_limit_set_success_result), message, "1");
            finish();
        }
    }

    @Override
    public void onSetError(final String flag) {
        // Like onSetSuccess, the failure is posted to the UI thread, here as a SetLimitFailTask.
        runOnUiThread(new SetLimitFailTask(this, flag));
    }

    /**
     * Opens the failure result page with the message; unlike the success path, this screen is not
     * finished, so the user comes back to it.
     */
    private void onLimitSetFailed(String message) {
        cancelProgress();
        HuaweiCardPageJumpUtil.getInstance()
            .jumpToResultPageWithFlag(this, false, title,
            getString(R.string.huaweicard_limit_set_success_result_failed), message, "");
    }

    /**
     * Programmatic and user changes are treated alike: both rerun the current mode's check.
     */
    @Override
    public void onAmountChanged(long changeAmount) {
        updateConfirmEnabled(changeAmount);
    }

    @Override
    public void onAmountChangedByUser(long changeAmount) {
        updateConfirmEnabled(changeAmount);
    }

    /**
     * Each mode accepts a different range. Raising needs minAmount < amount <= maxAmount; lowering
     * needs minAmount <= amount < maxAmount. With a current fixed limit of 30000 and a maximum of
     * 50000, raising rejects 30000, accepts 40000 and 50000, and rejects 50001. An unknown type
     * leaves the button as it is.
     */
    private void updateConfirmEnabled(long changeAmount) {
        if (PROVISION.equals(adjustType)) {
            updateConfirmEnabledTemp(changeAmount);
        } else if (FIXED_AMOUNT_UP.equals(adjustType)) {
            if (
                minAmount < 0 || maxAmount <= 0 || changeAmount <= minAmount
                    || changeAmount > maxAmount
            ) {
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
            }
        } else if (FIXED_AMOUNT_DOWN.equals(adjustType)) {
            if (
                minAmount < 0 || maxAmount <= 0 || changeAmount < minAmount
                    || changeAmount >= maxAmount
            ) {
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
            }
        } else {
            LogHuaweiCard.info(TAG, "updateStatus mType = " + adjustType, false);
        }
    }

    /**
     * Temporary mode accepts minAmount < amount <= maxAmount and also rejects an amount equal to
     * the current tempLimit, so the same temporary limit cannot be submitted again.
     */
    private void updateConfirmEnabledTemp(long changeAmount) {
        if (
            minAmount < 0 || maxAmount <= 0 || changeAmount <= minAmount
                || changeAmount > maxAmount || changeAmount == tempLimit
        ) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the mode's back event is reported.
        super.onBackPressed();
        if (PROVISION.equals(adjustType)) {
            BusinessBiUtil.reportBusinessBi(this,
                "action_click_adjustment_temp_back", null);
        } else if (FIXED_AMOUNT_UP.equals(adjustType)) {
            BusinessBiUtil.reportBusinessBi(this,
                "action_click_adjustment_curFixed_up_back", null);
        } else if (FIXED_AMOUNT_DOWN.equals(adjustType)) {
            BusinessBiUtil.reportBusinessBi(this,
                "action_click_adjustment_curFixed_down_back", null);
        } else {
            LogHuaweiCard.info(TAG, "onBackPressed mType = " + adjustType, false);
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Only temporary mode checks dates; other modes ignore the picker. The year, month and day
        // arguments are not read; the checks use the two labels' text.
        if (PROVISION.equals(adjustType)) {
            // When isEarlierThanWithFormat returns true for the effective and expiration labels, a
            // dialog is shown, confirm is disabled and the remaining checks are skipped.
            if (HuaweiCardDateUtil
                .isEarlierThanWithFormat(effectiveView.getText().toString(),
                expirationView.getText().toString(), "yyyy-MM-dd")
                ) {
                SecureKeyboardUtil.showOpenDialog(getContext(), R.string.huaweicard_limit_expiration_compared);
                confirmButton.setEnabled(false);
                return;
            }
            // Dashes are stripped so a yyyy-MM-dd label becomes an eight-digit number, which is
            // compared with getCurrentDateString read the same way; an earlier effective date
            // disables confirm.
            if (LimitManageUtils.getLong(
                effectiveView.getText().toString().replace(HORIZONTAL, ""))
                < LimitManageUtils
                .getLong(HuaweiCardDateUtil.getCurrentDateString())
                ) {
                SecureKeyboardUtil.showOpenDialog(getContext(),
                    R.string.huaweicard_limit_expiration_compared_time);
                confirmButton.setEnabled(false);
                return;
            }
            // With both date checks passed, the amount rules decide, which can re-enable a button
            // that an earlier date choice disabled.
            updateConfirmEnabled(limitInput.getCustomAmtCent());
        }
    }

    /**
     * These static methods forward to the private result handlers, giving code that holds an
     * instance a way to reach them.
     */
    public static void handleLimitSetSuccess(final LimitManageAdjustment context,
        final HCardLimitSetResponse limitResp) {
        context.onLimitSetSuccess(limitResp);
    }

    public static void handleLimitSetFailed(final LimitManageAdjustment context,
        final String message) {
        context.onLimitSetFailed(message);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

}
