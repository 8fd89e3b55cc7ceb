package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter;

import com.huawei.wallet.business.paychange.function.deposits.request.model.ProductSign;

/**
 * 存款签约接口
 */
public interface DepositSignInterface {
    /**
     * 查询存款签约状态
     * @param deviceId 设备号
     * @param sessionId session id
     */
    void querySignStatus(String deviceId, String sessionId);

    /**
     * 查询签约产品
     */
    void querySignProducts();

    /**
     * 签约存款
     * @param deviceId       设备号
     * @param productSign    签约产品model
     * @param clientPass     客户密码
     * @param clientPassType 客户密码类型
     */
    void signDeposit(String deviceId, ProductSign productSign, String clientPass, int clientPassType);
}
