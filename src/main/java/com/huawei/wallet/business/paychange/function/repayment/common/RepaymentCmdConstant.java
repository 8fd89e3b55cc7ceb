package com.huawei.wallet.business.paychange.function.repayment.common;

/**
 * cmd命令字
 */
public class RepaymentCmdConstant {
    // 信用卡还款cmd
    public static final String creditCardRepayCmd = "coin.creditcard.repayment";
    // 信用卡还款结果查询
    public static final String repayOrderQueryCmd = "coin.credit.repayorder.query";
    // 信用卡还款提醒日设置cmd
    public static final String creditCardRemindCmd = "coin.creditcard.remind";
    //手续费试算请求cmd
    public static final String serviceChargeTrialCmd = "coin.credit.servicecharge.trial";
}
