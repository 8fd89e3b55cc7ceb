package com.huawei.petalpay.userapp.function.detail.ui.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;

/**
 * querying balance info view
 *
 */
public interface QueryPetalAccountBalanceViewInterface extends IBaseView {
    /**
     * show balance info
     *
     * @param balanceInfo balance
     */
    void showBalanceInfo(QueryBalanceResponse balanceInfo);

    /**
     * Shows the balance. It takes the same response type as showBalanceInfo.
     */
    void showBalance(QueryBalanceResponse balance);

    /**
     * show message
     *
     * @param messageWithOperate message to show
     */
    void showBalanceMessage(String messageWithOperate);

    /**
     * 余额账号未开通
     */
    void onBalanceEmpty();
}
