/*
 * Adapts the instalment screen for lite cards by implementing the lite presenter's view callbacks,
 * so instalment data comes from HcardLiteInstalmentRepaymentPresenter. initPresenter creates the
 * presenter once and attaches this view. retryRequest and onAmountChanged then ask it for
 * instalments, and do nothing while it is null. A successful query stores the list, writes the
 * first entry's period into billInfo and requests a plan. A trial result then applies the annual
 * rate to that stored list. A query failure sends a BI report and, on the UI thread, shows the
 * main page with the error tip.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.manager;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.HcardLiteInstalmentRepaymentPresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardRepayInstalmentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.view.HcardLiteInstalmentRepaymentView;
import com.huawei.wallet.business.huaweicard.function.repay.entity.DialogInfoConfig;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepaymentPlan;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.List;

/**
 * for lite card instalment plan
 */
public class RepayInstalmentLiteManager extends RepayInstalmentManagerBase
    implements HcardLiteInstalmentRepaymentView {
    public static final String TAG = "HcardLiteInstalmentRepaymentPresenter";

    public HcardLiteInstalmentRepaymentPresenter presenter;

    /**
     * construct
     *
     * @param activity Activity
     * @param v        View
     * @param cardid   String
     */
    public RepayInstalmentLiteManager(@NonNull BaseMvpActivity activity, @NonNull View v,
            @NonNull String cardid) {
        super(activity, v, cardid);
        // Runs after super so that the base class has already set up the views. Lite cards hide
        // the period selector and use the custom-amount title.
        selectItemLayout.setVisibility(View.GONE);
        repayTitleText.setText(context.getString(R.string.huaweicard_repay_instalment_tip_amt_custom));
    }

    @Override
    public void showTrialFailure(HCardRepayInstalmentTrialResponse response, boolean flag,
            String error) {
        LogHuaweiCard.info(TAG, "instalment Trial Fail Abs", false);
        // The period selector is hidden again here, even though the base handling only shows the
        // tip.
        selectItemLayout.setVisibility(View.GONE);
        showAmountTip(response.getReturnCode(), error);
    }


    @Override
    public void hideLoading(Long d) {
        LogHuaweiCard.info(TAG, "instalment Trial Start Abs", false);
        // On this callback the selector is hidden and the loading layout is shown, both on the UI
        // thread.
        activity.runOnUiThread(this::hideInstalmentSelection);
    }

    @Override
    public void onTrialResult(HCardRepayInstalmentTrialResponse response, boolean flag) {
        LogHuaweiCard.info(TAG, "instalment Trial Success Abs", false);
        // Works on instalmentInfoList stored by showRepayInstalmentList, so the rate lands on the
        // list from the latest query.
        RepayUtils.applyAnnualRate(instalmentInfoList, response, cardId);
    }

    @Override
    public void showRepayInstalmentInfo(HcardRepayInstalmentQueryResponse response, String errorCode,
            String error) {
        LogHuaweiCard.error(TAG, "repay Instalment Query Failed", false);
        // Reports the failure with its error code before any UI change.
        RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_032004",
                "Post request of trial instalment lite failed.",
                errorCode, cardId);
        // The UI switch is posted through runOnUiThread, while the BI report above runs on the
        // calling thread.
        activity.runOnUiThread(() -> handleQueryFailure(response, error));
    }

    public final void hideInstalmentSelection() {
        selectItemLayout.setVisibility(View.GONE);
        loadingLayout.showLoading();
    }

    @Override
    public void onBillInfoReady() {
        LogHuaweiCard.info(TAG, "query Bill Success", false);
        activity.runOnUiThread(this::onBillLoaded);
    }

    @Override
    public void retryRequest() {
        LogHuaweiCard.info(TAG, "reload Instalment Trial", false);
        if (presenter != null) {
            presenter.requestInstalments();
        }
    }

    @Override
    public void showRepayInstalmentList(HcardRepayInstalmentQueryResponse response,
            List<RepayInstalmentInfo> list) {
        LogHuaweiCard.info(TAG, "repay Instalment Query Success ", false);
        instalmentInfoList = list;
        // get(0) needs a non-empty list; an empty one throws IndexOutOfBoundsException before any
        // plan request.
        RepayInstalmentInfo instalmentInfo = instalmentInfoList.get(0);
        billInfo.setRepayPeriod(instalmentInfo.getRepayPeriod());
        // The period of the first instalment is in billInfo now, so the plan request is for that
        // period.
        requestInstalmentPlan();
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_032004",
                "lite repay Instalment Query Success ", cardId);

    }

    @Override
    public void showInstalmentInfo(RepayInstalmentInfo instalmentInfo) {
        // Hides the mark and amount views and shows a single line with the period count and the
        // formatted total amount.
        instalmentMarkText.setVisibility(View.GONE);
        amountText.setVisibility(View.GONE);
        instalmentNumberText.setText(context.getString(R.string.huaweicard_lite_repayment_total_amount,
                instalmentInfo.getRepayPeriod(), HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(
                        instalmentInfo.getTotalAmount())));
    }

    @Override
    public void enableAmountInput() {
        LogHuaweiCard.info(TAG, "update Instalment Amount View", false);
        // Resets the amount text to the theme's primary text colour.
        amountEdit.setTextColor(HuaweiCardUiUtil.getThemeColor(
                context, android.R.attr.textColorPrimary));
    }

    @Override
    public void onAmountChanged() {
        LogHuaweiCard.info(TAG, "after Text Changed ABS", false);
        if (presenter != null) {
            presenter.requestInstalments();
        }
    }

    public final void handleQueryFailure(HcardRepayInstalmentQueryResponse response, String error) {
        showMainPage();
        showAmountTip(response.getReturnCode(), error);
    }

    @Override
    public void showInstalmentDetail(RepayInstalmentInfo instalment) {
        // If the selected instalment has no total amount yet, its period is written into billInfo
        // and a plan is requested instead of showing details. Otherwise the base detail view is
        // shown.
        if (selectedInstalment == null) {
            return;
        }
        if (TextUtils.isEmpty(selectedInstalment.getTotalAmount())) {
            billInfo.setRepayPeriod(selectedInstalment.getRepayPeriod());
            requestInstalmentPlan();
        } else {
            super.showInstalmentDetail(instalment);
        }
    }

    @Override
    public String getFirstPeriodAmount(RepayInstalmentInfo instalment) {
        LogHuaweiCard.info(TAG, "get Cycle Total Amount", false);
        List<RepaymentPlan> plans = instalment.getRepaymentPlans();
        // If the instalment has no repayment plans, an empty string is returned; otherwise the
        // first plan's cycle total.
        return !ListUtils.isEmpty(plans)
                ? plans.get(0).getCycleTotalAmount()
                : "";
    }

    @Override
    @NonNull
    public DialogInfoConfig createDialogConfig() {
        DialogInfoConfig dialogInfoConfig = super.createDialogConfig();
        // Keeps the base dialog settings and only makes the dialog non-cancelable.
        dialogInfoConfig.setCancelable(Boolean.FALSE);
        return dialogInfoConfig;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter is created only on the first call and reused after that. attach still runs
        // on every call with the current context.
        if (presenter == null) {
            presenter = new HcardLiteInstalmentRepaymentPresenter();
        }
        presenter.attach(this, context);
    }
}
