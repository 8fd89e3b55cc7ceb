/*
 * Declares how a repayment setting query reports back. A response and a failure message must
 * always be handled, while the repay-day trial and notice callbacks default to doing nothing.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import com.huawei.wallet.business.huaweicard.function.repay.response.RepayDayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface RepaySettingQueryView extends IBaseView {
    /**
     * The body is empty by default, so a view that shows no repay-day trial need not override
     * this.
     */
    default void onRepayDayTrial(RepayDayTrialResponse repayDayTrialResponse) {
    }

    default void onSettingQueryNotice(String noticeContent) {
    }

    void onSettingQueryFailed(String errorMessage);

    void onSettingQueried(RepaySettingQueryResponse repaySettingQueryResponse);
}
