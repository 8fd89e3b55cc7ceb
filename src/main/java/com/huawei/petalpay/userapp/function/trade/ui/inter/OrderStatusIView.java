package com.huawei.petalpay.userapp.function.trade.ui.inter;

import com.huawei.petalpay.userapp.function.trade.model.response.QueryOrderStatusResponse;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * 查询订单回调
 */
public interface OrderStatusIView extends IBaseView {
    /**
     * 查询订单成功
     * @param environment 环境
     * @param queryOrderStatusResponse 查询订单状态返回结果
     */
    void showOrderStatus(String environment, QueryOrderStatusResponse queryOrderStatusResponse);

    /**
     * 未查询到订单
     */
    void showNoOrderStatus();
}
