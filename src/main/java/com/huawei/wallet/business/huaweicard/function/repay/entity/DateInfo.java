/*
 * Pairs an integer date value with its string form. The constructor sets both, but each setter
 * replaces one of them alone, so nothing keeps the two consistent.
 */
package com.huawei.wallet.business.huaweicard.function.repay.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 日期信息实体类
 *
 */
@KeepNotProguard
public class DateInfo {
    private int dateInt;

    private String dateStr;

    /**
     * DateInfo构造函数
     *
     * @param dateInt dateInt
     * @param dateStr dateStr
     */
    public DateInfo(int dateInt, String dateStr) {
        this.dateInt = dateInt;
        this.dateStr = dateStr;
    }

    public int getDateInt() {
        return dateInt;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateInt(int dateInt) {
        this.dateInt = dateInt;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
