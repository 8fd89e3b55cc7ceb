package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter;

/**
 * 存款解约接口
 */
public interface DepositUnSignPresenterInterface {
    /**
     * 存款解约
     * @param deviceId         设备号
     * @param clientPass       客户密码
     * @param clientPassType   客户密码类型
     * @param merchantId       商户号
     * @param productId        产品Id
     */
    void unSignDeposit(String deviceId, String clientPass, String clientPassType, String merchantId, String productId);
}
