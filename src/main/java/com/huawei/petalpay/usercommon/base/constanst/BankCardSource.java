package com.huawei.petalpay.usercommon.base.constanst;

/**
 * 卡来源
 */
public interface BankCardSource {
    /**
     * APP
     */
    String APP = "App";

    /**
     * 钱包
     */
    String WALLET = "Wallet";

    /**
     * 微信
     */
    String WECHAT = "WeChat";

    /**
     * 贷款
     */
    String LOAN = "Loan";

    /**
     * 华为卡
     */
    String HUAWEI_CARD = "HuaweiCard";

    /**
     * 华为钱包已绑定
     */
    String HUAWEI_PAY_BOUND = "HuaweiPayBound";

    /**
     * 华为钱包未绑定
     */
    String HUAWEI_PAY_UNBOUND = "HuaweiPayUnbound";

    /**
     * 更换银行卡
     */
    String CHANGE = "Change";

    /**
     * iap绑卡取值
     */
    String IAP = "IAP";
}
