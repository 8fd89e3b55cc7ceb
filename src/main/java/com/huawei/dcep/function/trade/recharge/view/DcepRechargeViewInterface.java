package com.huawei.dcep.function.trade.recharge.view;

/**
 * 充值页面回调
 */
public interface DcepRechargeViewInterface extends DcepExchangeViewInterface {

    /**
     * 充值成功
     */
    void rechargeSuccess();

    /**
     * 钱包未启用
     */
    void showWalletUnused();

    /**
     * 充值失败
     *
     * @param code    错误码
     * @param details 错误信息
     */
    void rechargeFail(String code, String details);

    /**
     * 显示单笔限额
     *
     * @param limit 单笔充值限额
     */
    void showLimit(String limit);
}
