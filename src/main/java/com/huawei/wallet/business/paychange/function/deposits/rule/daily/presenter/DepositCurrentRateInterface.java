package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter;

/**
 * 存款当期收益接口
 */
public interface DepositCurrentRateInterface {
    /**
     * 查询收益历史
     * @param deviceId      设备ID
     * @param beginIndex    当期收益历史起始页
     * @param pageSize      当期收益历史一页条数
     */
    void queryProfitHistory(String deviceId, String beginIndex, int pageSize);
}
