/*
 * Screen for changing a card's credit limit in one of three modes, chosen by the "type" intent
 * extra: temporary limit, raise fixed limit, or lower fixed limit. On init it reads the cached
 * limit-query response from queryPresenter, derives the bounds and current limits, and sets up the
 * input range, labels and dates. Every amount change re-runs updateConfirmButton. Confirm can
 * first show a close dialog in temporary mode; it then reports a BI event, marks the window secure
 * and asks for the pay password. A verified password submits through adjustmentPresenter, a
 * successful submit triggers a fresh limit query, and that query's result opens the success page;
 * a submit error opens the fail page.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.presenter.HCardLimitAdjustmentPresenter;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.presenter.HCardLimitQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.view.HCardLimitQuery;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.view.HCardLimitSet;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitSetResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.utils.LimitManageUtils;
import com.huawei.wallet.business.huaweicard.function.limitmanage.view.LimitInputLayout;
import com.huawei.wallet.business.huaweicard.function.limitmanage.view.SoftKeyBoardListener;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.math.BigDecimal;

public class LimitManageAdjustmentActivity extends BaseMvpActivity implements View.OnClickListener,
    HCardLimitSet.HCardLimitSetView, HCardLimitQuery.HCardLimitQueryView, LimitInputLayout.OnAmountChangeListener,
    DatePickerDialog.OnDateSetListener {

    /**
     * Request code shared by showDialogTip in shouldShowCloseDialog and the check in
     * onAlertDialogPositiveClick, which is how the positive click is matched to the close dialog.
     */
    public static final int REQUEST_CODE_CLOSE_DIALOG = 100;

    /**
     * Stripped from yyyy-MM-dd texts in onDateSet so a date can be compared as a plain yyyyMMdd
     * number.
     */
    public static final String SEPARATOR = "-";

    public static final String TAG = "LimitManageAdjustment";

    /**
     * Intent extra key holding one of the TYPE_ values below; any other value only produces log
     * lines in each branch.
     */
    public static final String TYPE_KEY = "type";

    public static final String TYPE_TEMP = "3";

    public static final String TYPE_INCREASE = "2";

    public static final String TYPE_REDUCE = "1";

    public TextView currentLimitText;

    public TextView minAmountText;

    public TextView upToTitleText;

    public TextView upToAmountText;

    public TextView currentQuotaText;

    public LinearLayout temporaryQuotaLayout;

    public LinearLayout adjustableTipsLayout;

    public TextView effectiveDateText;

    public TextView expirationDateText;

    public LimitInputLayout limitInputLayout;

    public TextView tipsOneText;

    public TextView tipsTwoText;

    public TextView tipsThreeText;

    public HwButton confirmButton;

    public HCardLimitAdjustmentPresenter adjustmentPresenter;

    public HCardLimitQueryPresenter queryPresenter;

    /**
     * Read from the intent in initViewByType before any early return, and used as the branch key
     * by every mode-dependent method.
     */
    public String limitType;

    public String title;

    /**
     * Only filled in temporary mode; in the other modes it stays 0.
     */
    public long tempLimit;

    /**
     * minLimit and maxLimit bound the input, are clamped to at least 0 in initLimitValues, and are
     * compared directly with getCustomAmtCent, so they share its unit.
     */
    public long minLimit;

    public long maxLimit;

    public long totalLimit;

    /**
     * Also drives the close-dialog and cancel-flag check, where an amount at or below it that
     * equals minLimit counts as dropping the temporary limit.
     */
    public long curFixedLimit;

    /**
     * initViewByType dereferences queryPresenter, so both presenters have to exist before init
     * runs.
     */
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

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Views are bound first because initData and the keyboard listener both reach into them.
     */
    @Override
    public void init() {
        LogHuaweiCard.info(TAG, "init", false);
        currentLimitText = findViewById(R.id.huaweicard_limit_curfixed_tv);
        minAmountText = findViewById(R.id.huaweicard_limit_manage_min_amount_text);
        upToTitleText = findViewById(R.id.huaweicard_limit_adjustable_up_to_title_tv);
        upToAmountText = findViewById(R.id.huaweicard_limit_adjustable_up_to_tv);
        currentQuotaText = findViewById(R.id.limit_manage_adjustment_current_quota_tv);
        temporaryQuotaLayout = findViewById(R.id.huaweicard_limit_manage_temporary_quota_ll);
        adjustableTipsLayout = findViewById(R.id.huaweicard_limit_adjustable_tips_ll);
        effectiveDateText = findViewById(R.id.huaweicard_limit_adjustable_effective);
        expirationDateText = findViewById(R.id.huaweicard_limit_adjustable_expiration);
        limitInputLayout = findViewById(R.id.limit_manage_limit_asbar);
        tipsOneText = findViewById(R.id.huaweicard_limit_adjustable_tips_one);
        tipsTwoText = findViewById(R.id.huaweicard_limit_adjustable_tips_two);
        tipsThreeText = findViewById(R.id.huaweicard_limit_adjustable_tips_three);
        confirmButton = findViewById(R.id.huaweicard_limit_adjustable_confirm);
        // With right-to-left layout the two date texts are aligned to the start edge.
        if (HuaweiCardUiUtil.isRtlLayout()) {
            effectiveDateText.setGravity(Gravity.START);
            expirationDateText.setGravity(Gravity.START);
        }
        if (BaseActionBarUtil.isDarkTheme(getContext())) {
            adjustableTipsLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.detail_function_bg_dark));
        }
        initData();
        setSoftKeyBoardListener();
    }

    /**
     * initViewByType must run first: it sets limitType and the bounds that updateConfirmButton
     * checks for the starting amount.
     */
    private void initData() {
        initViewByType();
        updateConfirmButton(limitInputLayout.getCustomAmtCent());
        limitInputLayout.setEnable(true);
        limitInputLayout.setOnAmountChangeListener(this);
        // Format arguments 1, 2 and 3 number the three tips.
        tipsOneText.setText(getString(R.string.huaweicard_limit_actual_evaluation_one, 1));
        tipsTwoText.setText(getString(R.string.huaweicard_limit_actual_evaluation_two, 2));
        tipsThreeText.setText(getString(R.string.huaweicard_limit_actual_evaluation_three, 3));
        confirmButton.setOnClickListener(this);
        // The third tip is shown only for one bank id from the intent and hidden for every other
        // one.
        if ("CITIC".equals(getIntentBankId())) {
            tipsThreeText.setVisibility(View.VISIBLE);
        } else {
            tipsThreeText.setVisibility(View.GONE);
        }
    }

    /**
     * With no cached response it returns after setting limitType, leaving every bound at 0; since
     * each known mode then needs maxLimit above 0, the confirm button stays disabled.
     */
    public final void initViewByType() {
        limitType = new SafeIntent(getIntent()).getStringExtra(TYPE_KEY);
        HCardLimitQueryResponse limitResponse = queryPresenter.getCachedResponse(getIntentBankId());
        if (limitResponse == null) {
            return;
        }
        // The adjustment unit from the server goes through getPowerOfTen before the input layout
        // gets it.
        long unit = LimitManageUtils.getLong(limitResponse.getAdjustmentUnit());
        long unitPower = LimitManageUtils.getPowerOfTen(unit);
        initLimitValues(limitResponse);
        limitInputLayout.setAdjustmentUnit(unitPower);
        limitInputLayout.setRange(new BigDecimal(minLimit), new BigDecimal(maxLimit));
        String minAmtStr = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(String.valueOf(minLimit));
        String maxAmtStr = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(String.valueOf(maxLimit));
        // Temporary mode: an existing temporary limit (above 0) is the starting amount and the
        // label offers lowering it; otherwise the fixed limit is the start. The effective date is
        // today and the expiration comes from the server's yyyyMMdd date, reformatted.
        if (TYPE_TEMP.equals(limitType)) {
            title = getString(R.string.huaweicard_limit_adjust_quota);
            setTitle(title);
            if (tempLimit > 0) {
                minAmountText.setText(getString(R.string.huaweicard_limit_adjustable_down_to));
                limitInputLayout.setCustomAmtCent(tempLimit);
                currentLimitText.setText(HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(
                        limitResponse.getMinTempLimit()));
            } else {
                minAmountText.setText(getString(R.string.huaweicard_limit_now_fixed_amount));
                limitInputLayout.setCustomAmtCent(curFixedLimit);
                currentLimitText.setText(HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(
                        limitResponse.getCurFixedLimit()));
            }
            upToTitleText.setText(getString(R.string.huaweicard_limit_adjustable_up_to));
            temporaryQuotaLayout.setVisibility(View.VISIBLE);
            adjustableTipsLayout.setVisibility(View.VISIBLE);
            upToAmountText.setText(maxAmtStr);
            effectiveDateText.setText(HuaweiCardDateUtil.formatCurrentTime("yyyy-MM-dd"));
            expirationDateText.setText(LimitManageUtils.convertDateFormat(limitResponse.getApplyTempExpireDate(),
                "yyyyMMdd", "yyyy-MM-dd"));
        } else if (TYPE_INCREASE.equals(limitType)) {
            title = getString(R.string.huaweicard_limit_increase_fixed_quota);
            setTitle(title);
            upToTitleText.setText(getString(R.string.huaweicard_limit_adjustable_up_to));
            upToAmountText.setText(maxAmtStr);
            limitInputLayout.setCustomAmtCent(minLimit);
            currentLimitText.setText(minAmtStr);
        } else if (TYPE_REDUCE.equals(limitType)) {
            title = getString(R.string.huaweicard_limit_reduce_fixed_amount);
            setTitle(title);
            upToTitleText.setText(getString(R.string.huaweicard_limit_adjustable_down_to));
            upToAmountText.setText(minAmtStr);
            limitInputLayout.setCustomAmtCent(maxLimit);
            currentLimitText.setText(maxAmtStr);
            currentQuotaText.setVisibility(View.VISIBLE);
        } else {
            LogHuaweiCard.info(TAG, "initType mType = " + limitType, false);
        }
    }

    /**
     * Raising mode uses the current fixed limit as its floor and lowering mode uses it as its
     * ceiling. Negative results are clamped to 0; for example, a min of -5 becomes 0.
     */
    public final void initLimitValues(HCardLimitQueryResponse response) {
        totalLimit = LimitManageUtils.getLong(response.getTotalLimit());
        curFixedLimit = LimitManageUtils.getLong(response.getCurFixedLimit());
        if (TYPE_TEMP.equals(limitType)) {
            tempLimit = LimitManageUtils.getLong(response.getTempLimit());
            minLimit = LimitManageUtils.getLong(response.getMinTempLimit());
            maxLimit = LimitManageUtils.getLong(response.getMaxTempLimit());
        } else if (TYPE_INCREASE.equals(limitType)) {
            minLimit = curFixedLimit;
            maxLimit = LimitManageUtils.getLong(response.getMaxFixedLimit());
        } else if (TYPE_REDUCE.equals(limitType)) {
            minLimit = LimitManageUtils.getLong(response.getMinFixedLimit());
            maxLimit = curFixedLimit;
        } else {
            LogHuaweiCard.info(TAG, "initValue nothings", false);
        }
        minLimit = minLimit > 0 ? minLimit : 0;
        maxLimit = maxLimit > 0 ? maxLimit : 0;
    }

    /**
     * Posts to the UI thread so callers off the main thread can use it. Note that the first two
     * arguments reach showSuccessPage in swapped positions, matching that method's parameter
     * order.
     */
    public final void jumpToSuccess(final String customLimit, final String totalLimit, final String effectiveTime,
        final String expirationTime, final boolean isCancel) {
        LogHuaweiCard.info(TAG, "jumpToSuccess", false);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSuccessPage(totalLimit, customLimit, effectiveTime, expirationTime, isCancel);
            }
        });
    }

    /**
     * All values travel as intent extras to LimitManageSuccess; finish() removes this form from
     * the back stack.
     */
    public final void showSuccessPage(String total, String customLimit, String effectiveTime, String expirationTime,
        boolean provisionCancel) {
        cancelProgress();
        SafeIntent intent = new SafeIntent(new Intent(LimitManageAdjustmentActivity.this,
            LimitManageSuccess.class));
        intent.putExtra("LIMIT_TYPE", limitType);
        intent.putExtra("TOTAL", total);
        intent.putExtra("CustomAmtCent", customLimit);
        intent.putExtra("EFFECTIVE_TIME", effectiveTime);
        intent.putExtra("EXPIRATION_TIME", expirationTime);
        intent.putExtra("PROVISION_CANCEL", provisionCancel);
        SafeStartActivityUtil.startActivityPlain(LimitManageAdjustmentActivity.this, intent);
        finish();
    }

    /**
     * The subtitle depends on the mode, while title is whatever initViewByType set and stays null
     * if it returned early or saw an unknown type.
     */
    public final void showFailPage(final String error) {
        cancelProgress();
        String subtitle = getString(R.string.huaweicard_limit_curfixed_failed);
        if (TYPE_TEMP.equals(limitType)) {
            subtitle = getString(R.string.huaweicard_limit_temp_failed);
        }
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false, title, subtitle, error, "");
    }

    @Override
    public void onClickView(View view) {
        int viewId = view.getId();
        if (viewId == R.id.huaweicard_limit_adjustable_confirm) {
            // When the close dialog is shown, the flow resumes from onAlertDialogPositiveClick
            // instead of here.
            if (shouldShowCloseDialog()) {
                return;
            }
            reportAdjustmentBi();
            // The window is marked secure before the password dialog; onPayPassVerifySuccess and
            // onPayPassVerifyFail clear the flag again.
            HwSecureScreen.setSecure(getWindow(), true);
            showPayPassDialog();
        } else if (viewId == R.id.huaweicard_limit_adjustable_effective) {
            LimitManageUtils.showDatePicker(LimitManageAdjustmentActivity.this, effectiveDateText, LimitManageAdjustmentActivity.this);
        } else if (viewId == R.id.huaweicard_limit_adjustable_expiration) {
            LimitManageUtils.showDatePicker(LimitManageAdjustmentActivity.this, expirationDateText, LimitManageAdjustmentActivity.this);
        } else {
            LogHuaweiCard.info(TAG, "onClick no view", false);
        }
    }

    /**
     * User edits and programmatic changes both re-evaluate the confirm button.
     */
    @Override
    public void onAmountChangedByUser(long amount) {
        updateConfirmButton(amount);
    }

    @Override
    public void onAmountChanged(long amount) {
        updateConfirmButton(amount);
    }

    /**
     * 是否展示关闭弹窗
     *
     * @return boolean
     */
    public final boolean shouldShowCloseDialog() {
        if (!TYPE_TEMP.equals(limitType)) {
            return false;
        }
        boolean shouldShow = curFixedLimit >= limitInputLayout.getCustomAmtCent()
            && minLimit == limitInputLayout.getCustomAmtCent();
        if (shouldShow) {
            showDialogTip(REQUEST_CODE_CLOSE_DIALOG, "", getResources().getString(R.string.huaweicard_limit_temp_close_dialog),
                    getResources().getString(R.string.hwpay_sure),
                    getResources().getString(R.string.cancel), false);
        }
        return shouldShow;
    }

    /**
     * Accepting the close dialog runs the same BI, secure-window and password steps as a confirm
     * click that needed no dialog.
     */
    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        if (REQUEST_CODE_CLOSE_DIALOG == requestCode) {
            reportAdjustmentBi();
            HwSecureScreen.setSecure(getWindow(), true);
            showPayPassDialog();
        }
    }

    /**
     * Each mode reports its own click event, tagged with the bank id from the intent.
     */
    public final void reportAdjustmentBi() {
        if (TYPE_TEMP.equals(limitType)) {
            BusinessBiUtil.reportBiWithExtras(this, "action_click_adjustment_temp",
                getIntentBankId(), null);
        } else if (TYPE_INCREASE.equals(limitType)) {
            BusinessBiUtil.reportBiWithExtras(this,
                "action_click_adjustment_curFixed_up", getIntentBankId(), null);
        } else if (TYPE_REDUCE.equals(limitType)) {
            BusinessBiUtil.reportBiWithExtras(this,
                "action_click_adjustment_curFixed_down", getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(TAG, "setBi mType = " + limitType, false);
        }
    }

    /**
     * Raising uses a strict lower bound and lowering a strict upper bound, because the current
     * fixed limit sits on that edge and choosing it would change nothing. An unknown mode leaves
     * the button's state as it was.
     */
    public final void updateConfirmButton(long customAmtCent) {
        if (TYPE_TEMP.equals(limitType)) {
            updateTempConfirmState(customAmtCent);
        } else if (TYPE_INCREASE.equals(limitType)) {
            confirmButton.setEnabled(minLimit >= 0 && maxLimit > 0
                && customAmtCent > minLimit && customAmtCent <= maxLimit);
        } else if (TYPE_REDUCE.equals(limitType)) {
            confirmButton.setEnabled(minLimit >= 0 && maxLimit > 0
                && customAmtCent >= minLimit && customAmtCent < maxLimit);
        } else {
            LogHuaweiCard.info(TAG, "updateStatus mType = " + limitType, false);
        }
    }

    /**
     * minPass and maxPass also reject the current temporary limit and the total limit. tempPass
     * rejects the fixed limit when no temporary limit exists. For example, min 5000, max 20000,
     * temp 0, fixed 10000 and total 10000 disable 10000 but enable 15000.
     */
    public final void updateTempConfirmState(long customAmtCent) {
        boolean minPass = minLimit >= 0 && customAmtCent >= minLimit && customAmtCent != tempLimit;
        boolean maxPass = maxLimit > 0 && customAmtCent <= maxLimit && customAmtCent != totalLimit;
        boolean tempPass = tempLimit > 0 || customAmtCent != curFixedLimit;
        confirmButton.setEnabled(minPass && maxPass && tempPass);
    }

    /**
     * The picked year, month and day arguments are not read; the check works on the texts
     * currently shown in the two date views, and only in temporary mode.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        if (TYPE_TEMP.equals(limitType)) {
            String effectiveDate = effectiveDateText.getText().toString();
            String expirationDate = expirationDateText.getText().toString();
            // When the date helper's check on the shown effective and expiration texts succeeds, a
            // toast is shown and confirm is disabled until a later date pick passes.
            if (HuaweiCardDateUtil.isEarlierThanWithFormat(effectiveDate, expirationDate, "yyyy-MM-dd")) {
                SecureKeyboardUtil.showToast(getContext(), R.string.huaweicard_limit_expiration_compared);
                confirmButton.setEnabled(false);
                return;
            } else {
                // Removing the separators turns yyyy-MM-dd into a yyyyMMdd number whose numeric
                // order matches date order, so it can be compared with today's compact date.
                long effectiveTime = LimitManageUtils.getLong(effectiveDate.replace(SEPARATOR, ""));
                long currentTime = LimitManageUtils.getLong(HuaweiCardDateUtil.getCurrentDateCompact());
                if (effectiveTime < currentTime) {
                    SecureKeyboardUtil.showToast(getContext(), R.string.huaweicard_limit_expiration_compared_time);
                    confirmButton.setEnabled(false);
                    return;
                }
            }
            // Once both date checks pass, the button goes back to the normal amount rules.
            updateConfirmButton(limitInputLayout.getCustomAmtCent());
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs before the mode-specific BI event is reported.
        super.onBackPressed();
        if (TYPE_TEMP.equals(limitType)) {
            BusinessBiUtil.reportBiWithExtras(this,
                "action_click_adjustment_temp_back", getIntentBankId(), null);
        } else if (TYPE_INCREASE.equals(limitType)) {
            BusinessBiUtil.reportBiWithExtras(this,
                "action_click_adjustment_curFixed_up_back", getIntentBankId(), null);
        } else if (TYPE_REDUCE.equals(limitType)) {
            BusinessBiUtil.reportBiWithExtras(this,
                "action_click_adjustment_curFixed_down_back", getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(TAG, "onBackPressed mType = " + limitType, false);
        }
    }

    /**
     * The timer start set here lets the delay of the submit call be measured. The amount goes as a
     * string and the dates as the texts shown in the two date views.
     */
    @Override
    public void onPayPassVerifySuccess(String cipher, int keyId) {
        LogHuaweiCard.info(TAG, "passWd verify success.", false);
        super.onPayPassVerifySuccess(cipher, keyId);
        HwSecureScreen.setSecure(getWindow(), false);
        showProgress(mContext.getResources().getString(R.string.huaweicard_limit_progress));
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        adjustmentPresenter.submitLimit(limitType, String.valueOf(limitInputLayout.getCustomAmtCent()),
            effectiveDateText.getText().toString(), expirationDateText.getText().toString(), cipher, keyId,
            getIntentBankId());
    }

    @Override
    public void onPayPassVerifyFail(String cipher, VerifyPwdOrQuizResponse verifyResponse) {
        // The secure flag is cleared before the base class handles the failure.
        HwSecureScreen.setSecure(getWindow(), false);
        super.onPayPassVerifyFail(cipher, verifyResponse);
    }

    /**
     * A successful submit refreshes the limits, using the response's temporary effective and
     * expiry dates; the refreshed data arrives in onQueryResult.
     */
    @Override
    public void onSetSuccess(HCardLimitSetResponse response) {
        queryPresenter.queryLimit(response.getTempEffectDate(), response.getTempExpireDate(),
            getIntentBankId());
    }

    /**
     * Posts to the UI thread so the fail page and progress handling run on the main thread.
     */
    @Override
    public void onSetError(String error) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFailPage(error);
            }
        });
    }

    @Override
    public void onQuerySuccess(HCardLimitQueryResponse response) {

    }

    /**
     * A null response ends here with no page change. Otherwise the chosen amount and the new total
     * are encrypted before becoming intent extras, and the cancel flag reuses the
     * shouldShowCloseDialog condition.
     */
    @Override
    public void onQueryResult(String effectiveTime, String expirationTime, HCardLimitQueryResponse response) {
        if (response == null) {
            return;
        }
        String encrypt = CommonAegisAESManager.getInstance().encryptAegisPersistentString(
            String.valueOf(limitInputLayout.getCustomAmtCent()));
        String totalAmt = CommonAegisAESManager.getInstance().encryptAegisPersistentString(response.getTotalLimit());
        jumpToSuccess(encrypt, totalAmt, effectiveTime, expirationTime,
            curFixedLimit >= limitInputLayout.getCustomAmtCent() && minLimit == limitInputLayout.getCustomAmtCent());
    }

    @Override
    public void onQueryError(String code, String message) {

    }

    /**
     * Tells the input layout whether to show its unit text: false while the soft keyboard is
     * shown, true once it is hidden.
     */
    public final void setSoftKeyBoardListener() {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown() {
                LogHuaweiCard.info(TAG, "setSoftKeyBoardListener keyBoardHide", false);
                getLimitInputLayout(LimitManageAdjustmentActivity.this).updateUnitText(false);
            }

            @Override
            public void onKeyboardHidden() {
                LogHuaweiCard.info(TAG, "setSoftKeyBoardListener keyBoardShow", false);
                getLimitInputLayout(LimitManageAdjustmentActivity.this).updateUnitText(true);
            }
        });
    }

    /**
     * Secure keyboard mode is switched on ahead of the base onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.enableSecureKeyboard(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Static accessor the keyboard listener's anonymous class uses to reach the input layout
     * through the activity.
     */
    public static LimitInputLayout getLimitInputLayout(LimitManageAdjustmentActivity aActivity) {
        return aActivity.limitInputLayout;
    }
}
