package com.huawei.petalpay.usercommon.base.constanst;

/**
 * 账户信息类型
 */
public final class AccountBankType {
    /**
     * 支付账户
     */
    public static final String ACCOUNT_PAY = "00";

    /**
     * QC
     */
    public static final String ACCOUNT_QC = "QC";

    /**
     * CO
     */
    public static final String ACCOUNT_CO = "CO";

    /**
     * 借记卡
     */
    public static final String ACCOUNT_DEBIT = "DE";

    /**
     * 贷记卡
     */
    public static final String ACCOUNT_CREDIT = "CR";

}
