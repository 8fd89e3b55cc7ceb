package com.huawei.wallet.business.paychange.base.module.benefit;

import java.util.List;

/**
 * Pairs an int result code with a list of AwardRecord. The setter stores the list reference
 * itself, so later changes the caller makes to that list show here. records stays null until set.
 */
public class AwardResult {
    public int resultCode;

    public List<AwardRecord> records;

    public int getResultCode() {
        return resultCode;
    }

    public List<AwardRecord> getRecords() {
        return records;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setRecords(List<AwardRecord> records) {
        this.records = records;
    }
}
