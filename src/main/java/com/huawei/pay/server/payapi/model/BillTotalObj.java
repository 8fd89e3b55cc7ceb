/*
 * Serializable holder of a bill's total text, which is an empty string when the object is built
 * without arguments.
 */
package com.huawei.pay.server.payapi.model;

import java.io.Serializable;

public class BillTotalObj implements Serializable {
    private static final long serialVersionUID = 904666369822690843L;

    public String totalText;

    public BillTotalObj(String totalText, long totalAmount) {
        this.totalText = totalText;
    }

    public BillTotalObj() {
        this.totalText = "";
    }
}
