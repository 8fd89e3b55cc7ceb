/*
 * Pairs each age mode with its code string; ALL carries null, so getAgeMode returns null for it.
 */
package com.huawei.hvi.ability.component.http.accessor.constants;

/**
 * 涉及年龄分级模式枚举类
 *
 */
public enum AgeMode {
    ALL(null),
    KID("1");

    String code;

    AgeMode(String code) {
        this.code = code;
    }

    public String getAgeMode() {
        return code;
    }
}
