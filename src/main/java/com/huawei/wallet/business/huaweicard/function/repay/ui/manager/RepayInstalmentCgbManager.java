/*
 * Handles the instalment trial callbacks for one bank, on top of RepayInstalmentManagerBase, whose
 * fields and page methods it uses. Once the bill is queried it starts a trial with
 * initialTrialType. A trial with flag set copies the minimum and maximum instalment amounts and
 * the allow flag from the response into billInfo, then reloads the bill view. Before each reload
 * autoSelect is cleared, so the next onAmountChanged only re-arms it instead of sending another
 * trial. Retries resend the trial with customRepayAmt.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.manager;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

public class RepayInstalmentCgbManager extends RepayInstalmentManagerBase {
    public static final String TAG = "RepayInstalmentCgbManger";

    /**
     * Amount argument for the first trial after the bill query; 0 unless changed by a caller.
     */
    public int initialTrialType = 0;

    /**
     * 待还金额上限，单位：分
     */
    public int instalmentAmountLimit = 50000;

    public RepayInstalmentCgbManager(@NonNull BaseMvpActivity activity, @NonNull View v, @NonNull String cardid) {
        super(activity, v, cardid);
    }

    @Override
    public void showTrialFailure(HCardRepayInstalmentTrialResponse response, boolean flag, String error) {
        LogHuaweiCard.info(TAG, "instalment Trial Fail Abs", false);
        // Without flag, only the amount tip is shown and billInfo is left as it is.
        if (flag) {
            // While the network is connected, the bounds returned with the failed response are
            // still applied and the bill view is reloaded.
            if (activity.networkConnected) {
                LogHuaweiCard.info(TAG, "instalmentTrial first update Fail ", false);
                billInfo.setMinInstalmentAmt(response.getMinInstalmentAmt());
                billInfo.setMaxInstalmentAmt(response.getMaxInstalmentAmt());
                billInfo.setIsAllowInstalment(response.getIsAllowInstalment());
                autoSelect = false;
                onBillLoaded();
            } else {
                LogHuaweiCard.info(TAG, "instalmentTrial first update Fail onNetwork error ", false);
                autoSelect = false;
                showMainPage();
                // Offline, the error text is replaced with the click-to-retry message before it is
                // passed to showAmountTip below.
                error = context.getString(R.string.huaweipay_query_fail_click_retry);
            }
        }
        showAmountTip(response.getReturnCode(), error);
    }

    @Override
    public void onTrialResult(HCardRepayInstalmentTrialResponse response, boolean flag) {
        LogHuaweiCard.info(TAG, "instalment Trial Success Abs", false);
        if (flag) {
            billInfo.setMinInstalmentAmt(response.getMinInstalmentAmt());
            billInfo.setMaxInstalmentAmt(response.getMaxInstalmentAmt());
            billInfo.setIsAllowInstalment(response.getIsAllowInstalment());
            // Only the success path stores instalmentNo; the failure path keeps the previous
            // value.
            instalmentNo = response.getInstalmentNo();
            autoSelect = false;
            onBillLoaded();
        }
    }

    @Override
    public void onBillInfoReady() {
        LogHuaweiCard.info(TAG, "query Bill Success", false);
        requestInstalmentPlanWithAmount(initialTrialType);
    }

    @Override
    public void retryRequest() {
        LogHuaweiCard.info(TAG, "reload Instalment Trial", false);
        requestInstalmentPlanWithAmount(customRepayAmt);
    }

    @Override
    public void showErrorTip() {
        LogHuaweiCard.info(TAG, "set Default Error Page", false);
        // True only for a non-null billInfo whose amount to pay is above zero and at most
        // instalmentAmountLimit. For example, 30000 gives true, while 0 or 60000 give false.
        boolean isHangRemindHide =
                billInfo != null && (billInfo.getToPaidAmt() > 0L
                        && billInfo.getToPaidAmt() <= instalmentAmountLimit ? true : false);
        showBasePage(tipsHelper.buildNotAllowTipText(isHangRemindHide), "");
    }

    @Override
    public void onAmountChanged() {
        LogHuaweiCard.info(TAG, "after Text Changed ABS", false);
        // The first change after a reload only sets autoSelect back to true. Each later change
        // sends a new trial request.
        if (!autoSelect) {
            autoSelect = true;
            return;
        }
        requestInstalmentPlan();
    }

    @Override
    public String getFirstPeriodAmount(RepayInstalmentInfo instalment) {
        LogHuaweiCard.info(TAG, "get Cycle Total Amount", false);
        // The first-period amount here is the instalment's cycle total.
        return instalment.getCycleTotalAmount();
    }
}
