/*
 * Declares the callbacks for a repayment screen: repayment query results, repay and instalment
 * trials, repay confirmation, repay button state, and formatted comparison, notice and tip text.
 * Only the two repayment query callbacks are abstract. The other thirteen have empty bodies, so an
 * implementation overrides just the events it displays and ignores the rest without error.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import android.text.SpannableStringBuilder;

import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaymentQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface RepaymentView extends IBaseView {
    default void onInstalmentTrialFailed(HCardRepayInstalmentTrialResponse response) {
    }

    default void onInstalmentTrialChanged(HCardRepayInstalmentTrialResponse response) {
    }

    default void onInstalmentTrialShown(HCardRepayInstalmentTrialResponse response) {
    }

    default void onInstalmentTrialUpdated(HCardRepayInstalmentTrialResponse response) {
    }

    default void onRepayConfirmed(HCardRepayConfirmResponse response) {
    }

    default void onRepayConfirmUpdated(HCardRepayConfirmResponse response) {
    }

    default void onRepayTrialStart() {
    }

    /**
     * With the empty default, a view that does not override this leaves its button as it was,
     * whatever value the presenter passes.
     */
    default void setRepayButtonEnabled(boolean enabled) {
    }

    /**
     * Receives the repay date alongside the response, while onRepaymentQueryLoaded gets the
     * response alone.
     */
    void onRepaymentQueried(RepaymentQueryResponse response, String repayDate);

    void onRepaymentQueryLoaded(RepaymentQueryResponse response);

    default void onRepayTrialLoaded(HCardRepayTrialResponse response) {
    }

    default void onRepayTrialUpdated(HCardRepayTrialResponse response) {
    }

    /**
     * Title and content arrive as SpannableStringBuilder, so spans set by the caller come with the
     * text; isSuperCoin is passed as a plain flag.
     */
    default void showRepayComparison(SpannableStringBuilder currentTitle, SpannableStringBuilder currentContent,
                                     boolean isSuperCoin) {
    }

    /**
     * Notice and tips also come as SpannableStringBuilder, so the caller builds any styling before
     * the call.
     */
    default void showRepayNotice(SpannableStringBuilder notice) {
    }

    default void showRepayTips(SpannableStringBuilder tips) {
    }
}
