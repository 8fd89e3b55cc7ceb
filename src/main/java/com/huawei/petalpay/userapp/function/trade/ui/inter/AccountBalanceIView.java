package com.huawei.petalpay.userapp.function.trade.ui.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;

/**
 * 查询余额回调
 */
public interface AccountBalanceIView extends IBaseView {
    /**
     * 查询余额成功
     * @param queryBalanceResponse 请求response
     */
    void showBalance(QueryBalanceResponse queryBalanceResponse);

    /**
     * 查询余额失败
     * @param errorMsg 失败信息
     */
    void showBalanceError(String errorMsg);
}
