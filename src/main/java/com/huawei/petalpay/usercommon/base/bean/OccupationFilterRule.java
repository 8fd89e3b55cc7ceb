/*
 * One registration rule that ties an occupation code to an allowed age range.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 注册过滤职业规则
 *
 */
@KeepNotProguard
public class OccupationFilterRule {
    public static final int DEFAULT_MAX_AGE = 999; //默认最大年龄

    private int maxAge; //最大年龄

    private int minAge; //最小年龄

    private String occupationCode; //职业编码

    public int getMaxAge() {
        // A maxAge of 0 or below, including the unset default, reads as DEFAULT_MAX_AGE, so 0
        // gives 999 and 60 gives 60. minAge has no such fallback and reads 0 when unset.
        return maxAge > 0 ? maxAge : DEFAULT_MAX_AGE;
    }

    public int getMinAge() {
        return minAge;
    }

    public String getOccupationCode() {
        return occupationCode;
    }

    public void setMaxAge(int age) {
        maxAge = age;
    }

    public void setMinAge(int age) {
        minAge = age;
    }

    public void setOccupationCode(String code) {
        occupationCode = code;
    }
}
