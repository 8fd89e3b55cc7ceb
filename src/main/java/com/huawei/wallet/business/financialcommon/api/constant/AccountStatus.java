/*
 * Lists account states, each paired with the string that getValue returns.
 */
package com.huawei.wallet.business.financialcommon.api.constant;

public enum AccountStatus {
    ACCOUNT_STATUS_OPENING("OPENING"),
    ACCOUNT_STATUS_OPENED("OPENED"),
    ACCOUNT_STATUS_ACTIVE("ACTIVE"),
    ACCOUNT_STATUS_LOCKED("LOCKED"),
    ACCOUNT_STATUS_CANCELED("CANCELED"),
    ACCOUNT_STATUS_ACTIVING("ACTIVING"),
    ACCOUNT_STATUS_OPENING_OFFLINE("OPENING_OFFLINE"),
    LOSS_CARD_OLD_STAUTS("ReportLoss"),
    ACCOUNT_STATUS_CHECKED("CHECKED");
    
    private final String value;

    private AccountStatus(String value) {
        this.value = value;
    }

    /**
     * To map a string back to a state, compare getValue results; valueOf expects constant names
     * such as ACCOUNT_STATUS_OPENING, not OPENING.
     */
    public String getValue() {
        return this.value;
    }
}
