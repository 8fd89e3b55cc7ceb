/*
 * Carries a cashier card-query result for the event bus: an int code telling operations apart, a
 * string result and an optional Bundle of extras, each set and read on its own with only Java's
 * defaults.
 */
package com.huawei.petalpay.userapp.base.eventbus;

import android.os.Bundle;

/**
 * 收银台查卡结果eventbus封装类
 */
public class CashierCardEvent {
    /**
     * 用于区分不同的操作
     */
    private int code;

    /**
     * 附加的bundle包
     */
    private Bundle extras;

    /**
     * 结果data
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public int getCode() {
        return code;
    }

    public Bundle getExtras() {
        return extras;
    }
}
