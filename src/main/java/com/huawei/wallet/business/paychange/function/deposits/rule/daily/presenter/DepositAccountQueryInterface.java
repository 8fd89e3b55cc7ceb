package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter;

/**
 * 存款账户查询接口
 */
public interface DepositAccountQueryInterface {
    /**
     * 查询存款账户信息
     * @param deviceId 设备号
     */
    void queryDepositAccount(String deviceId);
}
