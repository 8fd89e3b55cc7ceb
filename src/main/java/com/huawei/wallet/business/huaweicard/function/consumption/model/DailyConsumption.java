/*
 * Carries one day of the daily consumption statistics, with the date and the fen amount kept as
 * raw strings that readers such as sumAmount parse themselves.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DailyConsumption {

    /**
     * 按天消费日期
     */
    private String day;

    /**
     * 按天消费金额   单位：分
     */
    private String total;

    public String getDay() {
        return day;
    }

    public String getTotal() {
        return total;
    }

    public void setDay(String s) {
        day = s;
    }

    public void setTotal(String s) {
        total = s;
    }
}
