/*
 * Defines the states a card account can be in. Each constant carries a fixed string code that
 * getValue returns, and every code differs from the constant's name, so raw status strings must be
 * compared with getValue() rather than name().
 */
package com.huawei.wallet.business.huaweicard.function.opencard.common;

public enum AccountStatus {
    /**
     * 开户中
     */
    ACCOUNT_STATUS_OPENING("OPENING"),
    /**
     * 已开户
     */
    ACCOUNT_STATUS_OPENED("OPENED"),
    /**
     * 已激活
     */
    ACCOUNT_STATUS_ACTIVE("ACTIVE"),
    /**
     * 已挂失
     */
    ACCOUNT_STATUS_LOCKED("LOCKED"),
    /**
     * 已销户
     */
    ACCOUNT_STATUS_CANCELED("CANCELED"),

    /**
     * 激活中
     */
    ACCOUNT_STATUS_ACTIVING("ACTIVING"),

    /**
     * 开卡中
     */
    ACCOUNT_STATUS_OPENING_OFFLINE("OPENING_OFFLINE"),

    /**
     * 老的的挂失的状态
     */
    LOSS_CARD_OLD_STAUTS("ReportLoss"),

    /**
     * 已验证
     */
    ACCOUNT_STATUS_CHECKED("CHECKED");

    AccountStatus(String value) {
        this.value = value;
    }

    /**
     * This is set once per constant by the constructor and has no setter, so each constant's code
     * stays fixed at runtime.
     */
    private final String value;

    public String getValue() {
        return value;
    }
}
