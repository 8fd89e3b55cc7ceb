/*
 * Declares the callbacks a screen receives for instalment trials and for repayment queries, each
 * in a result form and an update form, plus the repay amount.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaymentQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface InstalmentView extends IBaseView {
    /**
     * isShowTips comes with each trial response, so the presenter decides on every call whether
     * tips appear.
     */
    void onInstalmentTrialResult(HCardRepayInstalmentTrialResponse response, boolean isShowTips);

    void onInstalmentTrialUpdate(HCardRepayInstalmentTrialResponse response, boolean isShowTips);

    /**
     * The amount is a boxed Long, so null can reach the view.
     */
    void onRepayAmount(Long amount);

    /**
     * The repay date comes as a separate string alongside the response.
     */
    void onRepaymentQueried(RepaymentQueryResponse response, String repayDate);

    void onRepaymentQueryUpdate(RepaymentQueryResponse response, String repayDate);
}
