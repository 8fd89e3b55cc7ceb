/*
 * Business type strings that name the flow a request or page belongs to. The values are camelCase,
 * so String.equals against them is case-sensitive, and redPacketAccept, for example, matches only
 * in exactly that spelling.
 */
package com.huawei.petalpay.userapi.impl.common.constant;

public interface PetalBusinessType {
    String WITHDRAW = "withdraw";

    String REGISTER = "register";

    String MAIN_PAGE = "mainPage";

    String CASHIER = "cashier";

    String DEEPLINK = "deeplink";

    String RECHARGE = "recharge";

    String BALANCE_PAYMENT = "balancePayment";

    String ACCOUNT_MANAGE = "accountManage";

    String SWITCH_BALANCE_WITHHOLD = "switchBalanceWithhold";

    String BALANCE_WITHHOLD = "balanceWithhold";

    String ONE_CLICK_BIND_REGISTER = "oneClickBindRegister";

    String INPUT_CARD_NUM_BIND_REGISTER = "inputCardNumBindRegister";

    String REDPACKET_ACCEPT = "redPacketAccept";

    String EXPIRED_UNFREEZE = "expiredUnfreeze";

    String NORMAL_UNFREEZE = "normalUnfreeze";
}
