/*
 * Drives the instalment screen for another bank on top of RepayInstalmentManagerBase. Trial
 * results are only logged, and a trial failure only shows the amount tip. When the bill is ready
 * the bill view reloads on the UI thread. An amount change reuses cached plans once if there are
 * any, and otherwise requests a new plan. Tapping the repay plan either hands off by deep link to
 * the bank's own instalment flow, if the bank function check passes for this card, or uses the
 * base behaviour.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.manager;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.HuaweiCardDeepLinkBuilder;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.utils.InstalmentBankUrlUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * instalment repayment manager
 */
public class RepayInstalmentCiticManager extends RepayInstalmentManagerBase {
    public static final String TAG = "RepayInstalmentCiticManger";

    public RepayInstalmentCiticManager(@NonNull BaseMvpActivity activity, @NonNull View v,
            @NonNull String cardid) {
        super(activity, v, cardid);
    }

    @Override
    public void showTrialFailure(HCardRepayInstalmentTrialResponse response, boolean flag,
            String error) {
        LogHuaweiCard.info(TAG, "instalment Trial Fail Abs", false);
        // The response bounds and the flag are ignored here, unlike the base-class variant that
        // copies them into billInfo.
        showAmountTip(response.getReturnCode(), error);

    }

    @Override
    public void onTrialResult(HCardRepayInstalmentTrialResponse response, boolean flag) {
        // No plan data is taken from the trial response in this subclass.
        LogHuaweiCard.info(TAG, "instalment Trial Success Abs", false);
    }

    @Override
    public void onBillInfoReady() {
        LogHuaweiCard.info(TAG, "query Bill Success", false);
        // runOnUiThread runs onBillLoaded at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(this::onBillLoaded);
    }

    @Override
    public void retryRequest() {
        LogHuaweiCard.info(TAG, "reload Instalment Trial", false);
        requestInstalmentPlan();
    }

    @Override
    public void onAmountChanged() {
        LogHuaweiCard.info(TAG, "after Text Changed ABS", false);
        // The cache is used only once. The plans are loaded, the saved period is selected again,
        // and the cache is cleared so the next change sends a request. The loading layout is then
        // hidden and the apply button enabled.
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(cachedInstalmentInfos)) {
            LogHuaweiCard.info(TAG, "instalmentInfos is not null ", false);
            periodSelectManager.updatePlans(cachedInstalmentInfos);
            periodSelectManager.selectPeriod(selectPeriod);
            cachedInstalmentInfos = null;
            loadingLayout.showSuccess("");
            loadingLayout.setVisibility(View.INVISIBLE);
            applyButton.setEnabled(true);
        } else {
            requestInstalmentPlan();
        }
    }

    @Override
    public void onRepayPlanClicked() {
        // Without a selected instalment there is no plan to show, so the tap is only logged.
        if (selectedInstalment == null) {
            LogHuaweiCard.warn(TAG, "selectedInstalment is null", false);
            return;
        }

        BusinessBiUtil.reportBiWithExtras(context, "action_instalment_click_repay_plan", cardId,
                null);
        LogHuaweiCard.info(TAG, "onClick go to repay plan", false);
        BankFunctionsetUtil bankFunctionsetUtil =
                BankFunctionsetUtil.getInstance(BaseCommonContext.getAppContext());
        // When this bank function is enabled for the card, the deep link to the instalment result
        // page is passed to the bank flow. Otherwise the base plan view opens.
        if (bankFunctionsetUtil.hasBankFunction("1050", cardId)) {
            String deeplinkAction = HuaweiCardDeepLinkBuilder.buildDeepLink(
                    "com.huawei.huaweicard.intent.action.INSTALMENT_BANK_RESULT_PAGE", cardId);
            InstalmentBankUrlUtil.jumpToDistributeInstalment(cardId, activity, true, deeplinkAction);
        } else {
            super.onRepayPlanClicked();
        }
    }

    @Override
    public String getFirstPeriodAmount(RepayInstalmentInfo instalment) {
        LogHuaweiCard.info(TAG, "get Cycle Total Amount", false);
        // Uses the first total amount rather than the cycle total that the other managers use.
        return instalment.getFirstTotalAmount();
    }

    /**
     * 年化利率
     */
    @Override
    public int getApproxRateResId() {
        // Resource for the simple-interest annual rate label.
        return R.string.huaweicard_repayment_year_rate_simple_interest;
    }
}
