/*
 * Channel codes sent with registration and card binding that name where the flow started, such as
 * the wallet app, a cashier, a bill or a bank app.
 */
package com.huawei.petalpay.usercommon.base.constanst;

/**
 * 注册绑卡渠道的枚举
 */
public interface RegisterAndBindChannel {

    String APP = "WALLET_APP";

    String APP_CASHIER = "APP_CASHIER";

    String IAP_CASHIER = "IAP_CASHIER";

    String FUWUHAO = "fuwuhao";

    String PAYMENT_BILL = "PAYMENTBILL";

    String HUAWEI_PAY = "HUAWEI_PAY";

    String HUAWEI_CARD = "HUAWEI_CARD";

    String COIN_CARD = "COIN_CARD";

    String BANK_APP = "BANK_APP";

    String MEMBER_APP = "MEMBER_APP";

    String MEE_TIME = "MEE_TIME";
}
