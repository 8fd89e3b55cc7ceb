package com.huawei.wallet.transportationcard.base.model;

/**
 * One entry of the card list's "entrustPrepayRecordList": an issuer whose card is paid by
 * entrusted deduction (Gson-filled).
 */
public class EntrustPrepayRecord {
    private String issuerId;

    public String getIssuerId() {
        return issuerId;
    }
}
