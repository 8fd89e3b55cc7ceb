/*
 * Lists the calls a withdrawal screen receives: showing and hiding a loading state, reward info, a
 * start notice, and either the withdrawal response or an error code with its message.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.inter;

import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackWithdrawRespose;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface WithdrawInterface extends IBaseView {
    void hideLoading();

    void showLoading();

    void showRewardInfo(RewardInfo rewardInfo);

    void showWithdrawError(String code, String message);

    void showWithdrawResult(CashBackWithdrawRespose cashBackWithdrawRespose);

    void showWithdrawStarted();
}
