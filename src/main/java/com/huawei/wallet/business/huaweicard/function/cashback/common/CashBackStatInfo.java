/*
 * Data holder for one statistics entry, pairing an amount with its month. Both are kept as
 * strings, exactly as set through the setters.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.common;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 返现统计金额
 */
@KeepNotProguard
public class CashBackStatInfo {
    private String statAmt;

    private String statMonth;

    public String getStatAmt() {
        return statAmt;
    }

    public String getStatMonth() {
        return statMonth;
    }

    public void setStatAmt(String statAmt) {
        this.statAmt = statAmt;
    }

    public void setStatMonth(String statMonth) {
        this.statMonth = statMonth;
    }
}
