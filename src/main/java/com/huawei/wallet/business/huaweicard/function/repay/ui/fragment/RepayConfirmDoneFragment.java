/*
 * Shows the outcome of a repayment: on success, the amount in fen, a tip and an optional
 * early-morning note; otherwise, a failure message. The bank id from the arguments then drives a
 * settings lookup. A cached response is applied at once and a fresh query runs on every resume.
 * Both feed the open status into updateFinancialEntry, which posts to the UI thread and shows the
 * financial-repayment entry when the bank has that function. The OK button finishes the host
 * Activity only when this fragment is not nested in a parent fragment.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.huawei.wallet.business.huaweicard.function.financing.ui.manage.FinancialRepaymentOpenManage;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.RepaySetQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.utils.UIUtil;

public class RepayConfirmDoneFragment extends WalletBaseFragment implements RepaySettingQueryView {
    /**
     * Same value as the literal request code that jumpToFinancialPage passes when it opens the
     * financial repayment page.
     */
    public static final int REQUEST_CODE_PAYBACK = 1004;
    public static final String TAG = "RepayConfirmDoneFragment";
    public String bankId;
    public LinearLayout financialLayout;
    public FinancialRepaymentOpenManage financialRepaymentOpenManage;
    public boolean hasFinancialEntry;
    public boolean isEarlyMorningRepayment = false;
    /**
     * Open status from the latest settings response, either cached or fresh. A value of "1" hides
     * the financial entry.
     */
    public String openStatus;
    public RepaySetQueryPresenter repaySetQueryPresenter;
    public RepaySettingQueryResponse repaySettingQueryResponse;
    public String resultStatus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_apply_result;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    public void addPresenters() {
        // queryRepaySetting and onResume both check this presenter for null before using it.
        this.repaySetQueryPresenter = new RepaySetQueryPresenter();
        addPresenter(this.repaySetQueryPresenter);
    }

    @Override
    public void initView(View view) {
        // Without a context or activity the method returns before the bank id is read or any
        // settings are loaded.
        if (getContext() == null || getActivity() == null) {
            LogHuaweiCard.error(TAG, "the parent activity is null", false);
            return;
        }
        ((HwButton) view.findViewById(R.id.btn_repay_apply_result_ok)).setOnClickListener(v -> onOkButtonClick(v));
        Bundle arguments = getArguments();
        if (arguments == null) {
            LogHuaweiCard.error(TAG, "the arguments is null", false);
            return;
        }
        SafeBundle safeBundle = new SafeBundle(arguments);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_repay_apply_result);
        TextView textView = (TextView) view.findViewById(R.id.tv_repay_apply_result);
        TextView textView2 = (TextView) view.findViewById(R.id.tv_repay_apply_result_detail);
        this.resultStatus = safeBundle.getString("resultStatus");
        // The status is matched against "SUCCESS" ignoring case. Any other value, including a
        // missing one, shows the failure image and the errorMsg argument.
        if ("SUCCESS".equalsIgnoreCase(this.resultStatus)) {
            imageView.setImageResource(R.drawable.ic_successful_normal);
            // On success, "amt" is read as a long in fen (default 0) and formatted as currency
            // before the result tips are shown.
            textView.setText(R.string.huaweicard_repay_main_tip_apply_success);
            ((TextView) view.findViewById(R.id.tv_repay_apply_result_amt)).setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(String.valueOf(safeBundle.getLong("amt", 0L))));
            ((TextView) view.findViewById(R.id.tv_repay_apply_result_tips)).setVisibility(View.VISIBLE);
            showEarlyMorningTip(view);
        } else {
            String errorMsg = safeBundle.getString("errorMsg");
            imageView.setImageResource(R.drawable.ic_failure_normal);
            textView.setText(R.string.bankcard_creditcard_repayment_failed);
            textView2.setText(errorMsg);
        }
        // Read before queryRepaySetting, which uses it as the cache key. The default is an empty
        // string.
        this.bankId = safeBundle.getString("bankId", "");
        this.financialLayout = (LinearLayout) view.findViewById(R.id.ll_financial);
        queryRepaySetting();
    }

    /**
     * Reads the early-morning flag from the arguments again; the tip stays hidden unless the flag
     * is true.
     */
    public final void showEarlyMorningTip(View view) {
        HwTextView hwTextView = view.findViewById(R.id.tv_early_morning_repayment);
        this.isEarlyMorningRepayment = new SafeBundle(getArguments()).getBoolean("intent_key_early_morning_repayment", false);
        if (this.isEarlyMorningRepayment) {
            hwTextView.setText(getString(R.string.huaweicard_earlymorning_repayment));
            hwTextView.setVisibility(View.VISIBLE);
            return;
        }
        hwTextView.setVisibility(View.GONE);
    }

    @HAInstrumented
    private void onOkButtonClick(View view) {
        // When nested in a parent fragment, the button only records the click and does not close
        // anything.
        if (hasParentFragment()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        BusinessBiUtil.reportBiSimple(getContext(), "action_repay_result_click_ok_btn", this.bankId);
        getActivity().finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void queryRepaySetting() {
        RepaySetQueryPresenter repaySetQueryPresenter2 = this.repaySetQueryPresenter;
        if (repaySetQueryPresenter2 != null) {
            // Applies the saved settings response first, so the entry can show before the network
            // query from onResume answers.
            this.repaySettingQueryResponse = repaySetQueryPresenter2.loadResponseFromSp(this.bankId);
            RepaySettingQueryResponse repaySettingQueryResponse2 = this.repaySettingQueryResponse;
            if (repaySettingQueryResponse2 != null) {
                String openStatus2 = repaySettingQueryResponse2.getOpenStatus();
                this.openStatus = openStatus2;
                updateFinancialEntry(openStatus2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RepaySetQueryPresenter repaySetQueryPresenter2 = this.repaySetQueryPresenter;
        if (repaySetQueryPresenter2 != null) {
            // Runs on every resume, including the first. Results come back through
            // onSettingQueried or onSettingQueryFailed.
            repaySetQueryPresenter2.querySettings(this.bankId);
        }
    }

    @Override
    public void onSettingQueried(RepaySettingQueryResponse repaySettingQueryResponse2) {
        LogHuaweiCard.info(TAG, "update repay setting query success", false);
        String openStatus2 = repaySettingQueryResponse2.getOpenStatus();
        this.openStatus = openStatus2;
        updateFinancialEntry(openStatus2);
    }

    @Override
    public void onSettingQueryFailed(String str) {
        LogHuaweiCard.info(TAG, "repay setting query failed", false);
    }

    public final void jumpToFinancialPage() {
        HuaweiCardPageJumpUtil.getInstance().jumpToFinancialRepayment(getActivity(), 1004, this.bankId);
        BusinessBiUtil.reportBiSimple(getContext(), "huaweicard_financial_payback_success_entrance", this.bankId);
    }

    /**
     * Posts to the UI thread so that the presenter callback can call it from any thread. It does
     * nothing once the fragment is detached.
     */
    public final void updateFinancialEntry(String str) {
        if (getContext() == null || getActivity() == null) {
            LogHuaweiCard.error(TAG, "the parent activity is null", false);
        } else {
            UIUtil.runOnUiThread(() -> showFinancialEntry(str));
        }
    }

    public final void showFinancialEntry(String str) {
        // The manager is built once, on the first call where the bank has the function, and reused
        // afterwards. Later calls only toggle its visibility and reset its click handler.
        this.hasFinancialEntry = BankFunctionsetUtil.getInstance(getActivity()).hasBankFunction("1024", this.bankId);
        if (this.hasFinancialEntry) {
            if (this.financialRepaymentOpenManage == null) {
                this.financialRepaymentOpenManage = new FinancialRepaymentOpenManage(getActivity(), this.financialLayout, this.hasFinancialEntry, str, this.bankId);
            }
            // The entry shows only when the repayment succeeded and the open status is not "1".
            // Example: status "0" with "SUCCESS" makes it visible; status "1", or a failed
            // repayment, hides it.
            if (!TextUtils.equals(str, "1") && "SUCCESS".equalsIgnoreCase(this.resultStatus)) {
                this.financialRepaymentOpenManage.setRepaymentVisible(true);
            } else {
                this.financialRepaymentOpenManage.setRepaymentVisible(false);
            }
            this.financialRepaymentOpenManage.setItemClickListener(() -> jumpToFinancialPage());
        }
    }
}
