/*
 * Lets the user view the bill day and repay day of a card and change the bill day, or, for the
 * "LITE" bank id, shows only fixed default days. On start the activity asks the query presenter
 * for the current settings, and the result fills the day texts, the allowed-day picker and the
 * permission state. Picking a new day first runs a trial query; its result feeds a confirmation
 * dialog, then a payment password check, then the config presenter's save. A successful save opens
 * a result page for a request code, and its return triggers a fresh settings query. Presenter
 * callbacks hop to the UI thread before touching views.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.repay.entity.EditBillDateInfo;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetConfigPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingConfigView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayDayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;
import com.huawei.wallet.business.huaweicard.function.repay.view.EditBillDateDialog;
import com.huawei.wallet.business.huaweicard.function.repay.view.RepayDataDialog;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.time.Month;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * Acts as the view for both repay presenters and as the click listener for the bill day text, its
 * arrow icon and the confirm button.
 */
public class RepayDateModifyActivity extends BaseMvpActivity implements RepaySettingQueryView, RepaySettingConfigView, View.OnClickListener {
    /**
     * Value of the queried bill day permission that means the bill day may be changed; any other
     * value, null included, is treated as not allowed.
     */
    public static final String PERMISSION_ALLOWED = "0";

    /**
     * Passed as a format argument into the third and fourth tip strings.
     */
    public static final int VALUE_TWO = 2;

    public static final int VALUE_ONE = 1;

    /**
     * Starting bill day before any query returns, and the bill day shown in the "LITE" layout.
     */
    public static final int DEFAULT_VALUE_ONE = 1;

    public static final String TAG = "RepayDateModifyActivity";

    public static final int MIN_HEIGHT_DP_NORMAL = 48;

    public static final int MIN_HEIGHT_DP_TIP = 64;

    /**
     * Request code used when opening the success page; onActivityResult ignores results for any
     * other code.
     */
    public static final int REQUEST_CODE_MODIFY = 65013;

    public static final String FLAG_ONE = "1";

    /**
     * Repay day shown in the "LITE" tip text, while autoHintText gets the same number through
     * String.valueOf(5).
     */
    public static final String VALUE_FIVE = "5";

    /**
     * Bundle key under which onSaveInstanceState stores the picked day when the confirm button is
     * enabled.
     */
    public static final String KEY_SAVE_BILL_DATE_OLD = "saveBillDateOld";
    /**
     * 功能对应的图标
     */
    public ImageView functionImage;

    /**
     * 账单日
     */
    public TextView billDateText;

    /**
     * 到账日
     */
    public TextView repayDateText;

    /**
     * 功能提示文字
     */
    public TextView repayTipsText;

    /**
     * Card holding the fixed dates, made visible only in the "LITE" layout.
     */
    public HwAdvancedCardView liteDateCardView;

    /**
     * 提示文字框
     */
    public HwAdvancedCardView liteTipsCardView;

    /**
     * "LITE"-only hint that shows the fixed repay day.
     */
    public TextView autoHintText;

    /**
     * "LITE"-only text that shows the fixed bill day.
     */
    public TextView liteBillDateText;

    /**
     * 修改账单日第二个提示文字
     */
    public TextView repayTipsTwo;

    /**
     * 修改账单日第三个提示文字
     */
    public TextView repayTipsThree;

    /**
     * 修改账单日第四个提示文字
     */
    public TextView repayTipsFour;

    /**
     * Sends the new bill day, together with the verified password, to be saved; its outcome comes
     * back through onSettingConfigDone or onSettingConfigError.
     */
    public RepaySetConfigPresenter configPresenter;

    /**
     * Runs both the settings query (answered by onSettingQueried) and the bill day trial (answered
     * by onRepayDayTrial or onSettingQueryNotice).
     */
    public RepaySetQueryPresenter queryPresenter;

    /**
     * 账单日
     */
    public int billDayValue = DEFAULT_VALUE_ONE;

    /**
     * 到账日
     */
    public int repayDayValue;

    /**
     * Picked bill day as a two-digit string, padded in the picker callback; used for the trial
     * query and as the fallback new day in the confirmation dialog.
     */
    public String newBillDay;

    /**
     * New repay day taken from the last trial response, or "" when the trial gave none;
     * jumpToFinishActivity adds it to the result page only when it is non-empty.
     */
    public String newRepayDay;

    /**
     * 提交按钮
     */
    public HwButton confirmButton;

    /**
     * 账单日不可修改时的提示
     */
    public TextView repayDateHintText;

    /**
     * 账单日约束layout
     */
    public ConstraintLayout layoutRepayDate;

    /**
     * 账单日右侧图标，可修改时显示
     */
    public ImageView billRightImage;

    /**
     * Banner shown only while the query reports a bill day that has not yet taken effect.
     */
    public LinearLayout billMarqueeLayout;

    /**
     * Scrolling text of that banner; initView selects it so the text can scroll.
     */
    public TextView billMarqueeText;

    /**
     * Created on first use in showBillDateDialog and then reused, with new arguments set before
     * each show.
     */
    public EditBillDateDialog editBillDateDialog;

    /**
     * Day picker whose options come from the query response; its selected value is the day that
     * gets saved and shown on the result page. It is only created outside "LITE" mode.
     */
    public RepayDataDialog repayDayDialog;

    /**
     * Last settings query response; the picker callback compares against its bill day, and
     * showBillDateDialog needs it to be non-null.
     */
    public RepaySettingQueryResponse repaySettingResponse;

    public View repayDayLine;

    /**
     * Longest repay period passed to the picker for the "CGB" bank id when the query gives none.
     */
    public final String defaultRepayPeriod = "20";

    /**
     * Binds the views and chooses between two layouts by bank id. The "LITE" branch shows fixed
     * texts and returns early, so it creates no picker, sets no bill day listeners and sends no
     * query. Every other bank id gets the tips, the picker and a settings query.
     */
    private void initView() {
        functionImage = findViewById(R.id.huaweicard_function_img);
        billDateText = findViewById(R.id.repay_set_date_bill_text);
        repayDateText = findViewById(R.id.repay_set_date_repayment_text);
        repayTipsText = findViewById(R.id.repay_set_repayment_tips_text);
        liteDateCardView = findViewById(R.id.lite_repay_set_date_cardView);
        liteTipsCardView = findViewById(R.id.lite_repay_set_date_tips_cardView);
        autoHintText = findViewById(R.id.huaweicard_Lite_repay_set_auto_hint_new);
        liteBillDateText = findViewById(R.id.lite_repay_set_date_bill_text);
        repayTipsTwo = findViewById(R.id.repay_set_date_repayment_tips_two);
        repayTipsThree = findViewById(R.id.repay_set_date_repayment_tips_three);
        repayTipsFour = findViewById(R.id.repay_set_date_repayment_tips_four);
        billMarqueeText = findViewById(R.id.repay_set_bill_marquee_tv);
        billMarqueeLayout = findViewById(R.id.repay_set_bill_marquee_layout);
        billRightImage = findViewById(R.id.repay_set_bill_right_img);
        confirmButton = findViewById(R.id.repay_setting_bill_confirm);
        repayDateHintText = findViewById(R.id.hint_repay_date);
        layoutRepayDate = findViewById(R.id.layout_repay_date);
        repayDayLine = findViewById(R.id.repay_day_line);
        ConstraintLayout layout = findViewById(R.id.repay_set_date_repayment_ll);
        confirmButton.setOnClickListener(this);
        // In "LITE" mode the confirm button and the bill day row are hidden, so the only click
        // listener set in this branch is on a view that is gone.
        if (TextUtils.equals("LITE", getIntentBankId())) {
            // LITE 模式
            repayTipsText.setText(getContext().getString(R.string.huaweicard_lite_bill_and_repay_date, DEFAULT_VALUE_ONE+"", VALUE_FIVE));
            confirmButton.setVisibility(View.GONE);
            liteDateCardView.setVisibility(View.VISIBLE);
            liteTipsCardView.setVisibility(View.VISIBLE);
            repayDayLine.setVisibility(View.GONE);
            findViewById(R.id.huaweicard_repay_set_auto_hint_new).setVisibility(View.GONE);
            findViewById(R.id.repay_set_date_repayment_tips_ll).setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            layoutRepayDate.setVisibility(View.GONE);

            billRightImage.setVisibility(View.GONE);
            confirmButton.setText(R.string.wb_confirm);

            setDayText(autoHintText, String.valueOf(5));
            setDayText(liteBillDateText, String.valueOf(DEFAULT_VALUE_ONE));
            return;
        }
        // In dark mode the tips box, the banner and the function icon are restyled.
        boolean hwDarkMode = BaseActionBarUtil.isDarkMode(getContext());
        if (hwDarkMode) {
            findViewById(R.id.repay_set_date_repayment_tips_ll).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.detail_function_bg_dark));
            billMarqueeLayout.setBackgroundResource(R.color.huaweicard_detail_function_bg_dark);
            functionImage.setColorFilter(Color.WHITE);
        }
        billMarqueeText.setSelected(true);
        //第二项文案
        String repayOne = getString(R.string.huaweicard_repay_bill_tips_text_two, VALUE_ONE, getString(R.string.huaweicard_title));
        repayTipsTwo.setText(repayOne);
        //第三项文案
        String repayTwo = getString(R.string.huaweicard_repay_date_tips_text_new_three, VALUE_TWO);
        repayTipsThree.setText(repayTwo);
        //第四项文案
        if (TextUtils.equals("CGB", getIntentBankId())) {
            String repayThree = getString(R.string.huaweicard_repay_bill_tips_text_four_cgb, 3, VALUE_ONE);
            repayTipsFour.setText(repayThree);
        } else {
            String repayThree = getString(R.string.huaweicard_repay_bill_tips_text_four, 3, VALUE_TWO, VALUE_ONE);
            repayTipsFour.setText(repayThree);
        }

        repayDayDialog = new RepayDataDialog();
        billDateText.setOnClickListener(this);
        billRightImage.setOnClickListener(this);

        // The bill day controls stay disabled until the query result arrives and
        // applyBillDayPermission enables them.
        resetBillDayViews();
        queryPresenter.querySettings(getIntentBankId());
    }

    /**
     * Shows or hides the editing affordances for the bill day. When editing is not allowed, it
     * shows a bank-specific reason if RepayUtils gives one and makes the row 64dp tall to fit it,
     * otherwise 48dp. It then asks for a redraw with postInvalidate.
     */
    private void applyBillDayPermission(boolean billDayPermission, String notAllowedReason) {
        if (billDayPermission) {
            billRightImage.setVisibility(ImageView.VISIBLE);
            billDateText.setEnabled(true);
            repayDateHintText.setVisibility(View.GONE);
            layoutRepayDate.setMinimumHeight(UiUtil.dp2px(this, MIN_HEIGHT_DP_NORMAL));
        } else {
            LogHuaweiCard.info(TAG, "querySuccess not billDayPermission", false);
            billRightImage.setVisibility(ImageView.GONE);
            billDateText.setEnabled(false);
            String hintMessage = RepayUtils.getBillSetHint(getContext(), getIntentBankId(), notAllowedReason);
            if (TextUtils.isEmpty(hintMessage)) {
                repayDateHintText.setVisibility(View.GONE);
                layoutRepayDate.setMinimumHeight(UiUtil.dp2px(this, MIN_HEIGHT_DP_NORMAL));
            } else {
                repayDateHintText.setVisibility(View.VISIBLE);
                repayDateHintText.setText(hintMessage);
                layoutRepayDate.setMinimumHeight(UiUtil.dp2px(this, MIN_HEIGHT_DP_TIP));
            }
        }
        layoutRepayDate.postInvalidate();
    }

    /**
     * Sets the title and builds the views; presenters must already exist, because initView calls
     * queryPresenter.
     */
    @Override
    public void init() {
        setTitle(R.string.huaweicard_repay_date_repayment);
        initView();
    }

    /**
     * Both presenters are registered with the base activity, which is expected to attach them
     * before init runs the query.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        configPresenter = new RepaySetConfigPresenter();
        queryPresenter = new RepaySetQueryPresenter();
        addPresenter(configPresenter);
        addPresenter(queryPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_date_modify;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * The secure window setup runs before super.onCreate, so it is already in place when the base
     * activity's creation steps run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.initSecureWindow(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs when the success page returns under REQUEST_CODE_MODIFY. It first shows the last known
     * values again, then re-queries so the screen reflects the saved bill day.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_MODIFY) {
            return;
        }
        if (queryPresenter != null) {
            setDayText(repayDateText, String.valueOf(this.repayDayValue));
            setDayText(billDateText, String.valueOf(this.billDayValue));
            queryPresenter.querySettings(getIntentBankId());
        }
    }

    /**
     * Handles taps on the bill day text and its arrow. Each exit path calls
     * ViewClickInstrumentation.clickOnView so every tap is recorded, including the early returns.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogHuaweiCard.info(TAG, "onClick confirm", false);
        // Guard order: fast repeat taps, then a lost network, then a unification flow handled by
        // CardManager; any of these ends the click before the picker opens.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info(TAG, "repayClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!this.networkConnected) {
            BaseLibUtil.showNetworkError(this);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (CardManager.dealUnifiedWithDialog(this, true, getIntentBankId())) {
            LogHuaweiCard.info(TAG, "deal unification", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.repay_set_date_bill_text || viewId == R.id.repay_set_bill_right_img) {
            LogHuaweiCard.info(TAG, "click bill date", false);
            BusinessBiUtil.reportEvent(this, "action_repayment_set_date_select", getIntentBankId(), null);
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            RepaymentReportManager.getInstance().sendBiCustom("HuaweiCard_006111", "0", "", "", "0",
                    getIntentBankId());
            // The picker callback checks the network itself, because the picker can stay open
            // after the click check ran.
            repayDayDialog.showDialog(getContext(), (pickerView, position) -> {
                if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getAppContext())) {
                    ToastManager.showToast(this, R.string.nfc_bindcard_error_no_network_failed);
                    return;
                }
                newBillDay = String.valueOf(repayDayDialog.getSelectedValue());
                // Pads one-digit days so they match the two-digit form of the queried bill day,
                // e.g. a pick of 5 becomes "05" while 15 stays "15".
                if (newBillDay.length() <= 1) {
                    newBillDay = "0" + newBillDay;
                }
                // Picking the current bill day disables confirm and sends no trial.
                if (TextUtils.equals(newBillDay, repaySettingResponse.getBillDay())) {
                    // 与当前账单日相同，不可提交
                    confirmButton.setEnabled(false);
                    return;
                }
                confirmButton.setEnabled(true);
                // The progress shown here is cancelled in handleTrialSuccess or showNoticeError,
                // whichever callback answers the trial.
                showProgress(getString(R.string.loading));
                //输入密码之前先调用试算验证账单日
                queryPresenter.queryDayTrial(getIntentBankId(), newBillDay);
            });
        } else {
            LogHuaweiCard.info(TAG, "click nothing", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onPayPassVerifyFail(String passWord, VerifyPwdOrQuizResponse result) {
        super.onPayPassVerifyFail(passWord, result);
    }

    /**
     * Last step before saving: after the password dialog opened from the confirmation dialog
     * succeeds, the picker's selected int value is saved, not the padded newBillDay string.
     */
    @Override
    public void onPayPassVerifySuccess(String passWd, int failCount) {
        LogHuaweiCard.info(TAG, "passWd verify success.", false);
        super.onPayPassVerifySuccess(passWd, failCount);
        showProgress(mContext.getResources().getString(R.string.huaweicard_repay_bill_progress_new));
        configPresenter.saveBillDay(getIntentBankId(), repayDayDialog.getSelectedValue(),
                passWd, failCount);
    }

    /**
     * Stores the picked day only while confirm is enabled, meaning a day different from the
     * current one is pending.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (repayDayDialog != null) {
            LogHuaweiCard.info(TAG, "onSaveInstanceState save state", false);
            if (confirmButton.isEnabled()) {
                //账单日已改变时存入新的账单日
                outState.putInt(KEY_SAVE_BILL_DATE_OLD, repayDayDialog.getSelectedValue());
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 查询账单日成功
     *
     * @param response 应答报文
     */
    @Override
    public void onSettingQueried(RepaySettingQueryResponse response) {
        // The response is applied on the UI thread because applying it changes views.
        runOnUiThread(() -> {
            applySettingQuery(response);
        });

    }

    /**
     * Order matters: the stored response must be set before the picker callback compares against
     * it. applyBillDayPermission runs last, so its choice for the arrow and the bill day text
     * overrides any reset made while the response was applied; confirm stays as it was left.
     */
    private void applySettingQuery(RepaySettingQueryResponse response) {
        repaySettingResponse = response;
        applySettingResponse(response);
        applyBillDayPermission(PERMISSION_ALLOWED.equals(response.getBillDayPermission()),
                response.getNotAllowedReason());
    }

    @Override
    public void onSettingQueryFailed(String msg) {
        LogHuaweiCard.info(TAG, "queryFailed", false);
        SecureKeyboardUtil.showError(this, msg);
    }

    /**
     * 账单日试算失败
     *
     * @param msg 失败信息
     */
    @Override
    public void onSettingQueryNotice(String msg) {
        // Called when the trial is refused; the progress is cancelled and the message shown on the
        // UI thread.
        LogHuaweiCard.info(TAG, "trialFailed", false);
        runOnUiThread(() -> showNoticeError(msg));
    }

    @Override
    public void onSettingConfigSaved(String oldValue, String newValue) {
    }

    /**
     * 设置失败
     *
     * @param msg 失败原因
     */
    @Override
    public void onSettingConfigError(String msg) {
        // Cancels the save progress and opens the failure result page with the presenter's
        // message.
        runOnUiThread(() -> showModifyFailed(msg));
    }

    /**
     * 设置成功
     */
    @Override
    public void onSettingConfigDone() {
        LogHuaweiCard.info(TAG, "querySuccess", false);
        // A successful save cancels the progress and opens the success page.
        runOnUiThread(this::handleConfigDone);
    }

    @Override
    public void onRepayDayTrial(RepayDayTrialResponse response) {
        LogHuaweiCard.info(TAG, "trialSuccess", false);
        // Trial results are handled on the UI thread; a null response only cancels the progress.
        runOnUiThread(() -> handleTrialSuccess(response));
    }

    /**
     * Builds the confirmation dialog data from the trial response. It needs both the trial and the
     * stored query response, and logs and returns if either is null. Each day falls back to what
     * is already known when the trial leaves it empty. The old and new repay days are shown only
     * when the trial gives both.
     */
    private void showBillDateDialog(RepayDayTrialResponse response) {
        if (response == null) {
            LogHuaweiCard.error(TAG, "showEditBillDateDialog,response is null", false);
            return;
        }
        if (repaySettingResponse == null) {
            LogHuaweiCard.error(TAG, "showEditBillDateDialog,repaySetting is null", false);
            return;
        }

        if (editBillDateDialog == null) {
            editBillDateDialog = new EditBillDateDialog();
        }
        EditBillDateInfo billDateInfo = new EditBillDateInfo();
        // The original bill day comes from the trial when present, else from the stored query; the
        // new one comes from the trial, else from the padded newBillDay.
        String oriBillDay = TextUtils.isEmpty(response.getOriBillDay()) ? repaySettingResponse.getBillDay()
                : response.getOriBillDay();
        billDateInfo.setBillStartDate(RepayUtils.getMonthTextOf(getContext(), oriBillDay));
        billDateInfo.setBillEndDate(
                RepayUtils.getMonthTextOf(getContext(), TextUtils.isEmpty(response.getNewBillDay()) ? newBillDay : response.getNewBillDay()));
        if (!TextUtils.isEmpty(response.getOriRepayDay()) && !TextUtils.isEmpty(response.getNewRepayDay())) {
            billDateInfo.setRepayDate(RepayUtils.getMonthTextOf(getContext(), response.getOriRepayDay()));
            newRepayDay = response.getNewRepayDay();
            billDateInfo.setBillDate(RepayUtils.getMonthTextOf(getContext(), newRepayDay));
        } else {
            newRepayDay = "";
            billDateInfo.setRepayDate("");
            billDateInfo.setBillDate("");
        }
        // Parses the next bill date as year (first four characters), two month characters and the
        // remaining day characters, each trimmed by trimLeadingZero. A string shorter than six
        // characters is passed through unformatted, null included.
        String nextBillDay = "";
        String nextBillDate = response.getNextBillDate();
        if (nextBillDate != null && nextBillDate.length() >= 6) {
            nextBillDay = trimLeadingZero(nextBillDate.substring(4, 6));
            String nextBillDay1 = trimLeadingZero(nextBillDate.substring(6));
            nextBillDate = getString(R.string.huaweicard_year_month_day, nextBillDate.substring(0, 4), nextBillDay,
                    nextBillDay1);
        }
        billDateInfo.setInstallmentDate(nextBillDate);

        // The effective date is parsed in the same way as the next bill date.
        String effectiveDate = response.getEffectiveDate();
        if (effectiveDate != null && effectiveDate.length() >= 6) {
            String effectiveDate1 = trimLeadingZero(effectiveDate.substring(4, 6));
            String effectiveDate2 = trimLeadingZero(effectiveDate.substring(6));
            effectiveDate = getString(R.string.huaweicard_year_month_day, effectiveDate.substring(0, 4), effectiveDate1,
                    effectiveDate2);
        }
        billDateInfo.setDueDate(effectiveDate);
        // 新账单日早于原账单日时，补充提示信息
        if (!TextUtils.isEmpty(nextBillDay) && billDayValue > repayDayDialog.getSelectedValue()
                && TextUtils.equals(getIntentBankId(), "CGB")) {
            billDateInfo.setSelected(true);

            // Month.minus wraps, so nextBillDay "3" gives February and "1" gives December; the
            // short month name appears twice in the keyword text.
            Month nowMonth = Month.of(Integer.parseInt(nextBillDay)).minus(1);
            String monthDisplay = nowMonth.getDisplayName(TextStyle.SHORT, Locale.getDefault());
            String repayHotLine = PhoneNumberUtils.getHotLine(getContext(), getIntentBankId());

            String nowMonthName = getString(R.string.huaweicard_edit_billdate_tip_text_keyword_v2, monthDisplay,
                    monthDisplay);
            String editBillDateTip = getString(R.string.huaweicard_edit_billdate_tip_text_v3, nextBillDay,
                    String.valueOf(repayDayDialog.getSelectedValue()), nowMonthName, repayHotLine);
            billDateInfo.setStatusText(editBillDateTip);
            billDateInfo.setTipText(nowMonthName);
        }
        // The bank id is passed as the hint text so the dialog can choose its wording.
        billDateInfo.setHintText(getIntentBankId());
        showEditBillDialog(billDateInfo);
    }

    /**
     * Passes the data to the dialog as a Parcelable argument and shows it under the
     * "billDateDialog" tag. Confirm checks the network and then opens the password dialog; cancel
     * only logs.
     */
    private void showEditBillDialog(EditBillDateInfo billDateInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_editbill_date_info", billDateInfo);
        editBillDateDialog.setArguments(bundle);
        showDialogFragment(editBillDateDialog, "billDateDialog");
        editBillDateDialog.setButtonClickListener(new EditBillDateDialog.OnButtonClickListener() {
            @Override
            public void onCancel() {
                LogHuaweiCard.info(TAG, "onNegativeCallback,dismiss", false);
            }

            @Override
            public void onConfirm() {
                LogHuaweiCard.info(TAG, "onPositiveCallback,dismiss", false);
                if (!NetworkUtil.isNetworkConnected(RepayDateModifyActivity.this)) {
                    ToastManager.showToast(RepayDateModifyActivity.this, R.string.nfc_bindcard_error_no_network_failed);
                    return;
                }
                showPayPassDialog();
            }
        });
    }

    /**
     * Strips zeros from values that start with "0", e.g. "05" becomes "5" while "12" is returned
     * unchanged.
     */
    private String trimLeadingZero(String date) {
        return date.startsWith("0") ? date.replace("0", "") : date;
    }

    /**
     * Opens the success page with the new bill day from the picker and, when the trial returned
     * one, the new repay day. It is started for REQUEST_CODE_MODIFY so onActivityResult re-queries
     * on return.
     */
    private void jumpToFinishActivity() {
        LogHuaweiCard.info(TAG, "jumpRepayDateModifyFinishActivity", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("two_key", getString(R.string.huaweicard_repay_date_bill));

        intent.putExtra("three_key", getString(R.string.huaweicard_repay_date_repayment));

        //新的账单日
        intent.putExtra("two_text",  RepayUtils.getMonthText(getContext(), repayDayDialog.getSelectedValue()));

        //新的到账日
        if (!TextUtils.isEmpty(newRepayDay)) {
            intent.putExtra("three_text", RepayUtils.getMonthTextOf(BaseCommonContext.getAppContext(), newRepayDay));
        }

        intent.putExtra("title", getString(R.string.huaweicard_repay_date_bill));
        intent.putExtra("result_text", getString(R.string.huaweicard_repay_bill_modify_success));
        intent.putExtra("desc", getString(R.string.huaweicard_repay_date_success_desc));

        intent.setClass(this, RepayResultSuccessActivity.class);

        SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_MODIFY);
    }

    /**
     * Fills the screen from the query: the permission state (hiding confirm when not allowed),
     * both day texts and their int values, the pending-change banner, and the picker options. A
     * null response is logged and ignored.
     */
    private void applySettingResponse(RepaySettingQueryResponse response) {
        if (response == null) {
            LogHuaweiCard.error(TAG, "initView response is null", false);
            return;
        }
        if (!PERMISSION_ALLOWED.equals(response.getBillDayPermission())) {
            LogHuaweiCard.info(TAG, "querySuccess billDayPermission = " + response.getBillDayPermission(), false);
            billRightImage.setVisibility(ImageView.GONE);
            confirmButton.setVisibility(View.GONE);
            billDateText.setEnabled(false);
        } else {
            billRightImage.setVisibility(ImageView.VISIBLE);
            billDateText.setEnabled(true);
        }

        //到账日
        repayDayValue = setDayText(repayDateText, response.getRepayDay());
        //账单日
        billDayValue = setDayText(billDateText, response.getBillDay());

        //还未生效的账单日
        updateUnActiveBillDay(response.getUnActiveBillDay());

        // 账单日可设置日期范围
        String allowedRanges = "";
        // The allowed days reach the picker as their toString() text, or "" when absent.
        if (response.getAllowedBillDays() == null) {
            allowedRanges = "";
        } else {
            allowedRanges = response.getAllowedBillDays().toString();
        }
        // Only the "CGB" bank id replaces an empty repay period with defaultRepayPeriod; others
        // pass the value as received.
        if (TextUtils.equals(getIntentBankId(), "CGB")) {
            // 从查询接口获取最长还款期限
            if (TextUtils.isEmpty(response.getRepayPeriod())) {
                repayDayDialog.parseOptions(allowedRanges, defaultRepayPeriod);
            } else {
                repayDayDialog.parseOptions(allowedRanges, response.getRepayPeriod());
            }
        } else {
            repayDayDialog.parseOptions(allowedRanges, response.getRepayPeriod());
        }
        // Preselects the current bill day so the picker opens on it.
        repayDayDialog.setSelectedIndex(repayDayDialog.indexOfValue(billDayValue));
    }

    private void handleTrialSuccess(RepayDayTrialResponse response) {
        cancelProgress();
        if (response == null) {
            LogHuaweiCard.error(TAG, "trialSuccess,response is null", false);
            return;
        }
        handleTrialResponse(response);
    }

    /**
     * Compares the picked day with the current bill day again when the trial returns. Equal
     * disables confirm and shows nothing; different enables confirm and opens the confirmation
     * dialog.
     */
    private void handleTrialResponse(RepayDayTrialResponse response) {
        if (billDayValue == repayDayDialog.getSelectedValue()) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
            showBillDateDialog(response);
        }
    }

    private void showModifyFailed(String msg) {
        cancelProgress();
        //修改失败的提示
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(RepayDateModifyActivity.this, false,
                getString(R.string.huaweicard_repay_date_bill),
                getString(R.string.huaweicard_repay_bill_modify_failed), msg, "");
    }

    /**
     * 以最上侧banner的形式显示未生效的账单日
     *
     * @param unactiveDay 未生效的账单日
     */
    private void updateUnActiveBillDay(String unactiveDay) {
        if (!TextUtils.isEmpty(unactiveDay)) {
            String displayDate = HuaweiCardDateUtil.getDayOfMonthLabel(getContext(), NumberUtils.parseInt(unactiveDay));
            billMarqueeText.setText(getString(R.string.huaweicard_repay_bill_day_modification, displayDate));
            billMarqueeLayout.setVisibility(View.VISIBLE);
            resetBillDayViews();
        } else {
            billMarqueeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Disables confirm and the bill day text and hides the arrow. applyBillDayPermission can
     * enable the text and show the arrow again, but confirm is enabled only by a picker or trial
     * result.
     */
    private void resetBillDayViews() {
        confirmButton.setEnabled(false);
        billDateText.setEnabled(false);
        billRightImage.setVisibility(ImageView.GONE);
    }

    /**
     * Shows a day string through RepayUtils.getMonthTextOf and returns it as an int. For example
     * "05" gives 5 and the month text for "05". An unparsable string is logged, leaves the text
     * unchanged and returns 0. An empty string also returns 0 and resets the bill day controls.
     */
    private int setDayText(TextView textView, String day) {
        int realValue = 0;
        if (!TextUtils.isEmpty(day)) {
            try {
                realValue = Integer.parseInt(day);
                textView.setText(RepayUtils.getMonthTextOf(getContext(), day));
            } catch (NumberFormatException e) {
                LogHuaweiCard.error(TAG, "NumberFormatException", false);
            }
        } else {
            //日期为空时重置账单日相关控件
            resetBillDayViews();
        }
        return realValue;
    }

    private void handleConfigDone() {
        cancelProgress();
        jumpToFinishActivity();
    }

    /**
     * Cancels the trial progress before showing the refusal message.
     */
    private void showNoticeError(String msg) {
        cancelProgress();
        SecureKeyboardUtil.showError(this, msg);
    }
}
