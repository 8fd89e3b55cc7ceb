/*
 * Shows the result page after a repayment is submitted, with optional entries below it for turning
 * on automatic or smart repayment. initView reads the bank id and result values from the fragment
 * arguments, fills the result area and caches the entry views. It then applies repayment settings
 * cached by RepaySetQueryPresenter, read through loadResponseFromSp. onResume asks the presenter
 * for fresh settings, and onSettingQueried stores the returned flags in the shared fields
 * openStatus, autoRepayFlag and smartDeduction before reapplying both entries. The auto and smart
 * entries share remindText, so whichever visibility setter runs last decides its text and
 * visibility.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.utils.UIUtil;

/**
 * 还款提交结果页fragment
 */
public class RepayConfirmSuccessFragment extends WalletBaseFragment implements RepaySettingQueryView {
    public static final String LOG_TAG = "RepayConfirmDoneFragment";

    public static final String SUCCESS_FLAG = "0";

    /**
     * Value of autoRepayFlag and openStatus meaning the feature is already on. It is compared as
     * an exact string, so null or any other value counts as not on.
     */
    public static final String ENABLED_FLAG = "1";

    public static final int DEFAULT_REQUEST_CODE = 1004;

    /**
     * 阈值 100万
     */
    public static final int LARGE_AMOUNT_THRESHOLD = 1000000;

    public LinearLayout financialLayout;

    public LinearLayout autoRepayLayout;

    public LinearLayout smartRepayLayout;

    public ConstraintLayout autoPaymentLayout;

    public ConstraintLayout smartPaymentLayout;

    public TextView smartRepaySettingView;

    public TextView remindText;

    public TextView autoRepayButton;

    public TextView autoRepayTipView;

    public RepaySetQueryPresenter repaySetQueryPresenter;

    /**
     * Holds the last settings read through loadResponseFromSp. onSettingQueried does not overwrite
     * it; it only updates the three flag fields.
     */
    public RepaySettingQueryResponse repaySettingQueryResponse;

    public boolean isEarlyMorningRepay = false;

    public long repayAmount;

    public String repayBankId;

    public String resultStatus;

    /**
     * Bill amount from the "bill" argument, 0 when missing. setSmartRepayVisible compares it with
     * LARGE_AMOUNT_THRESHOLD.
     */
    public long billAmount;

    public boolean autoRepayEnabled;

    public String autoRepayFlag;

    /**
     * openStatus, autoRepayFlag and smartDeduction are written by both loaders and by
     * onSettingQueried. showAutoRepayEntry reads openStatus from this field rather than from a
     * parameter.
     */
    public String openStatus;

    public String smartDeduction;

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    @Override
    public void addPresenters() {
        // Created and registered here so that initView's loaders and onResume find a presenter. If
        // it were null, both loaders and the resume query would be skipped.
        repaySetQueryPresenter = new RepaySetQueryPresenter();
        addPresenter(repaySetQueryPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_apply_result;
    }

    @Override
    public void initView(View view) {
        // Returning here leaves every cached view field null, which is why the visibility setters
        // check their layouts for null.
        if (getContext() == null || getActivity() == null) {
            LogHuaweiCard.error(LOG_TAG, "the parent activity is null", false);
            return;
        }

        Bundle bundle = getArguments();

        if (bundle == null) {
            LogHuaweiCard.error(LOG_TAG, "the arguments is null", false);
            return;
        }
        SafeBundle safeBundle = new SafeBundle(bundle);
        // Defaults to an empty string. That matches neither "CGB" nor "CITIC", so no auto repay
        // entry is shown and the smart entry takes the non-CGB path.
        repayBankId = safeBundle.getString("bankId", "");

        HwButton resultOkButton = view.findViewById(R.id.btn_repay_apply_result_ok);
        resultOkButton.setText(R.string.huaweicard_financial_done);
        resultOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                onOkButtonClick(view);
            }
        });

        ImageView resultImage = view.findViewById(R.id.iv_repay_apply_result);
        TextView resultTextView = view.findViewById(R.id.tv_repay_apply_result);
        TextView resultTextView2 = view.findViewById(R.id.tv_repay_apply_result_detail);
        resultStatus = safeBundle.getString("resultStatus");
        // Read before the result branch, so setSmartRepayVisible has a value in either case.
        billAmount = safeBundle.getLong("bill", 0);
        if (!"SUCCESS".equalsIgnoreCase(resultStatus)) {
            resultImage.setImageResource(R.drawable.ic_successful_normal);
            resultTextView.setText(R.string.huaweicard_repay_main_tip_apply_success);
            TextView resultTextView3 = view.findViewById(R.id.tv_repay_apply_result_amt);
            repayAmount = safeBundle.getLong("amt", 0);
            resultTextView3.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(String.valueOf(repayAmount)));

            TextView tipTextView = view.findViewById(R.id.tv_repay_apply_result_tips);
            tipTextView.setVisibility(View.VISIBLE);

            showEarlyMorningTip(view);
        } else {
            String statusMsg = safeBundle.getString("errorMsg");
            resultImage.setImageResource(R.drawable.ic_failure_normal);
            resultTextView.setText(R.string.bankcard_creditcard_repayment_failed);
            resultTextView2.setText(statusMsg);
        }
        // These lookups run after the result branch, so both outcomes cache the entry views that
        // the settings callbacks use.
        financialLayout = (LinearLayout) view.findViewById(R.id.ll_financial);
        autoRepayLayout = (LinearLayout) view.findViewById(R.id.ll_auto_repay);
        remindText = (TextView) view.findViewById(R.id.tv_repay_apply_remind);

        autoPaymentLayout = (ConstraintLayout) autoRepayLayout.findViewById(R.id.rl_auto_payment);
        autoRepayButton = (TextView) autoRepayLayout.findViewById(R.id.tv_auto_repayment_btn);
        autoRepayTipView = (TextView) remindText.findViewById(R.id.tv_auto_repayment_tip);

        smartRepayLayout = (LinearLayout) view.findViewById(R.id.ll_smart_repay);
        smartPaymentLayout = (ConstraintLayout) smartRepayLayout.findViewById(R.id.rl_smart_payment);
        smartRepaySettingView = (TextView) smartRepayLayout.findViewById(R.id.tv_smart_repayment_setting);

        // 先从本地获取配置信息，更新ui
        loadRepaySettingLocal();
        // 从本地获取还款设置配置信息，更新智能还款ui
        loadRepaySettingAndApply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initView. The cached settings shown
        // at start are replaced once the query answers through onSettingQueried, and left as they
        // are after onSettingQueryFailed.
        if (repaySetQueryPresenter != null) {
            repaySetQueryPresenter.querySettings(repayBankId);
        }
    }

    /**
     * Applies only the auto repay part of the cached settings. A missing presenter or no cached
     * response leaves the entry in its layout default.
     */
    public final void loadRepaySettingLocal() {
        if (repaySetQueryPresenter == null) {
            return;
        }
        repaySettingQueryResponse = repaySetQueryPresenter.loadResponseFromSp(repayBankId);
        if (repaySettingQueryResponse == null) {
            return;
        }
        openStatus = repaySettingQueryResponse.getOpenStatus();
        autoRepayFlag = repaySettingQueryResponse.getAutoRepayFlag();
        applyRepaySettingUi(autoRepayFlag, openStatus);
    }

    /**
     * Reads the same cache again and applies only the smart repay part, passing smartDeduction as
     * the smart flag.
     */
    public final void loadRepaySettingAndApply() {
        if (repaySetQueryPresenter == null) {
            return;
        }
        repaySettingQueryResponse = repaySetQueryPresenter.loadResponseFromSp(repayBankId);
        if (repaySettingQueryResponse == null) {
            return;
        }
        openStatus = repaySettingQueryResponse.getOpenStatus();
        autoRepayFlag = repaySettingQueryResponse.getAutoRepayFlag();
        smartDeduction = repaySettingQueryResponse.getSmartDuduction();
        handleRepayStatus(autoRepayFlag, smartDeduction);
    }

    /**
     * Passes the flags to handleAutoRepayResult as (openFlag, autoFlag), matching that method's
     * (openStatus, autoRepayFlag) parameters, and runs it on the UI thread.
     */
    public final void applyRepaySettingUi(String autoFlag, String openFlag) {
        if (getContext() == null || getActivity() == null) {
            LogHuaweiCard.error(LOG_TAG, "the parent activity is null", false);
            return;
        }
        UIUtil.runOnUiThread(() -> handleAutoRepayResult(openFlag, autoFlag));
    }

    /**
     * Shows the entry and attaches the click handler only when isAutoRepayNotOpen holds for the
     * given flag and the openStatus field. Otherwise the entry and the reminder are hidden.
     */
    public final void showAutoRepayEntry(String autoRepayFlag) {
        boolean autoRepayNotOpen = isAutoRepayNotOpen(autoRepayFlag, openStatus);
        setAutoRepayVisible(autoRepayNotOpen);
        if (autoRepayNotOpen) {
            autoRepayButton.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View view) {
                    onAutoRepaySettingClick(view);
                }
            });
        }
    }

    /**
     * True only when neither flag equals "1". Flags "0" and null give true; either one being "1"
     * gives false.
     */
    public final boolean isAutoRepayNotOpen(String autoRepayFlag, String openStatus) {
        return !TextUtils.equals(autoRepayFlag, ENABLED_FLAG) && !TextUtils.equals(openStatus, ENABLED_FLAG);
    }

    public final void scheduleAutoRepayUi(String autoRepayFlag) {
        UIUtil.runOnUiThread(() -> showAutoRepayEntry(autoRepayFlag));
    }

    /**
     * Only CGB and CITIC get an auto repay entry; for any other bank id nothing changes. For CGB
     * with openStatus "1", isAutoRepayNotOpen is always false, so that branch hides the entry
     * directly without another post to the UI thread.
     */
    public final void handleAutoRepayResult(String openStatus, String autoRepayFlag) {
        if (TextUtils.equals(repayBankId, "CGB")) {
            // 如果已开通，放弃展示自动还款入口
            if (TextUtils.equals(openStatus, ENABLED_FLAG)) {
                setAutoRepayVisible(isAutoRepayNotOpen(autoRepayFlag, openStatus));
                return;
            }
            scheduleAutoRepayUi(autoRepayFlag);
        } else if (TextUtils.equals(repayBankId, "CITIC")) {
            scheduleAutoRepayUi(autoRepayFlag);
        }
    }

    @Override
    public void onSettingQueried(RepaySettingQueryResponse settingQueryResponse) {
        LogHuaweiCard.info(LOG_TAG, "update repay setting query success", false);
        openStatus = settingQueryResponse.getOpenStatus();
        autoRepayFlag = settingQueryResponse.getAutoRepayFlag();
        smartDeduction = settingQueryResponse.getSmartDuduction();
        applyRepaySettingUi(autoRepayFlag, openStatus);
        handleRepayStatus(autoRepayFlag, smartDeduction);
    }

    @Override
    public void onSettingQueryFailed(String errorCode) {
        LogHuaweiCard.info(LOG_TAG, "repay setting query failed", false);
    }

    public final void showSmartRepayEntry(String autoRepayFlag, String smartRepayFlag) {
        // Example: autoRepayFlag "1" with smart flag "0" shows the entry; autoRepayFlag "0" or
        // smart flag "1" hides it. Visibility still depends on the bill threshold in
        // setSmartRepayVisible.
        if (TextUtils.equals(autoRepayFlag, ENABLED_FLAG) && TextUtils.equals(smartRepayFlag, "0")) {
            setSmartRepayVisible(true);
            smartRepaySettingView.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View view) {
                    onSmartRepaySettingClick(view);
                }
            });
        } else {
            setSmartRepayVisible(false);
        }
    }

    /**
     * A null smart flag means the settings carry no smart repay data, so the entry is left
     * unchanged. CGB always hides it; other banks decide on the UI thread through
     * showSmartRepayEntry.
     */
    public final void handleRepayStatus(String autoFlag, String smartRepayflag) {
        if (getContext() == null || getActivity() == null) {
            LogHuaweiCard.error(LOG_TAG, "the parent activity is null", false);
            return;
        }
        if (smartRepayflag == null) {
            LogHuaweiCard.error(LOG_TAG, "this bank is not support smart repay", false);
            return;
        }
        // CGB银行不展示智能还款
        if (!TextUtils.equals(repayBankId, "CGB")) {
            scheduleSmartRepayUi(autoFlag, smartRepayflag);
            return;
        }
        setSmartRepayVisible(false);
    }

    public final void scheduleSmartRepayUi(String autoFlag, String smartRepayflag) {
        UIUtil.runOnUiThread(() -> showSmartRepayEntry(autoFlag, smartRepayflag));
    }

    /**
     * Below the threshold nothing changes, neither the entry nor remindText. Example: a bill of
     * 1500000 is at least 1000000, so the entry and reminder follow smartRepayVisible; a bill of
     * 999999 keeps whatever state they had.
     */
    public void setSmartRepayVisible(boolean smartRepayVisible) {
        if (smartPaymentLayout == null) {
            return;
        }
        // 账单金额小于阈值不展示智能还款开通入口
        if (billAmount >= LARGE_AMOUNT_THRESHOLD) {
            this.remindText.setText(R.string.huaweicard_result_smart_repayment_tips);
            smartPaymentLayout.setVisibility(smartRepayVisible ? View.VISIBLE : View.GONE);
            this.remindText.setVisibility(smartRepayVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike the smart setter, this has no amount check. It always rewrites remindText's text,
     * replacing any smart repay tip set earlier.
     */
    public void setAutoRepayVisible(boolean autoRepayVisible) {
        if (autoPaymentLayout == null) {
            return;
        }
        this.remindText.setText(R.string.huaweicard_result_auto_repayment_tips);
        autoPaymentLayout.setVisibility(autoRepayVisible ? View.VISIBLE : View.GONE);
        this.remindText.setVisibility(autoRepayVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 如果是凌晨还款，显示凌晨还款提示
     */
    private void showEarlyMorningTip(View view) {
        Bundle arguments = getArguments();

        HwTextView hwTextView = view.findViewById(R.id.tv_early_morning_repayment);
        // initView calls this only after its null check, so the arguments read here are non-null.
        // A missing key means no early morning hint.
        isEarlyMorningRepay = new SafeBundle(arguments).getBoolean("intent_key_early_morning_repayment", false);
        if (isEarlyMorningRepay) {
            hwTextView.setText(getString(R.string.huaweicard_earlymorning_repayment));
            hwTextView.setVisibility(View.VISIBLE);
        } else {
            hwTextView.setVisibility(View.GONE);
        }
    }

    @HAInstrumented
    private void onOkButtonClick(View view) {
        // Nested in a parent fragment, the tap is only recorded. No BI event is sent and the
        // activity is not finished.
        if (hasParentFragment()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        BusinessBiUtil.reportBiSimple(getContext(), "action_repay_result_click_ok_btn", repayBankId);
        getActivity().finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onSubFragmentShow() {}

    @HAInstrumented
    public final void onAutoRepaySettingClick(View view) {
        // Opens the auto repayment page, records the BI event, then finishes this activity so it
        // leaves the back stack.
        HuaweiCardPageJumpUtil.getInstance().jumpToAutoRepayment(getActivity(), 0, false);
        BusinessBiUtil.reportBiWithExtras(requireContext(), "action_repayment_set_auto", repayBankId, null);
        getActivity().finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onSmartRepaySettingClick(View view) {
        // Performs the same jump, BI event name and finish as onAutoRepaySettingClick, so both
        // entries lead to the same page.
        HuaweiCardPageJumpUtil.getInstance().jumpToAutoRepayment(getActivity(), 0, false);
        BusinessBiUtil.reportBiWithExtras(requireContext(), "action_repayment_set_auto", repayBankId, null);
        getActivity().finish();
        ViewClickInstrumentation.clickOnView(view);
    }
}
