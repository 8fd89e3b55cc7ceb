/*
 * Holds two lists of time strings, one for morning and one for afternoon. Both lists start null,
 * and the setters store the given list reference without copying it.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ScheduleTimeBean {

    private List<String> afternoon;
    private List<String> morning;

    public List<String> getAfternoon() {
        return afternoon;
    }

    public List<String> getMorning() {
        return morning;
    }

    public void setAfternoon(List<String> afternoon) {
        this.afternoon = afternoon;
    }

    public void setMorning(List<String> morning) {
        this.morning = morning;
    }
}
