/*
 * Wraps a single pay-habit string that is set through the constructor or setter.
 */
package com.huawei.pay.server.payapi.model;

import java.io.Serializable;

public class PayHabit implements Serializable {
    private static final long serialVersionUID = 6504187268524810559L;
    public String payHabit;

    public PayHabit(String payHabit2) {
        this.payHabit = payHabit2;
    }

    public String getPayHabit() {
        return this.payHabit;
    }

    public void setPayHabit(String payHabit2) {
        this.payHabit = payHabit2;
    }
}
