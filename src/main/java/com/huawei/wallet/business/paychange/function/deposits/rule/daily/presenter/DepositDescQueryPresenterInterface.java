package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter;

/**
 * 存款说明接口
 */
public interface DepositDescQueryPresenterInterface {
    /**
     * 获取存款描述列表
     * @param deviceId    设备号
     */
    void queryDepositDesc(String deviceId);
}
