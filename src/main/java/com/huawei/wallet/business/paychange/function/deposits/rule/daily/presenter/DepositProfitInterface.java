package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter;

/**
 * 获取存款利息和总和接口
 */
public interface DepositProfitInterface {
    /**
     * 用户收益数据查询
     * @param deviceId     设备ID
     * @param beginIndex   开始页
     * @param pageSize     每页记录数
     */
    void queryProfitRecords(String deviceId, String beginIndex, int pageSize);

    /**
     * 用户收益总额查询
     * @param deviceId           设备ID
     * @param cardNo             卡号
     * @param productCode        签约产品的产品Code
     */
    void queryProfitSummary(String deviceId, String cardNo, int productCode);
}
