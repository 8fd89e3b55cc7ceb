package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter;

/**
 * 产品查询接口
 */
public interface DepositProductQueryPresenterInterface {
    /**
     * 查询产品详情
     */
    void queryProductDetail(String deviceId);

    /**
     * 查询产品列表
     */
    void queryProductList();

    /**
     * 查询历史利率图表
     */
    void queryProductRate(String deviceId);
}
