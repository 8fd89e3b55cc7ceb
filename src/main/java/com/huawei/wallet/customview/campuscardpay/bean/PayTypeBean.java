package com.huawei.wallet.customview.campuscardpay.bean;

import java.io.Serializable;

/**
 * One payment channel of a campus card pay code: its type code ("1" campus, "2" bank, "3"
 * electronic) and display name. Parsed from the pass data and passed in an intent extra, so it is
 * Serializable.
 */
public class PayTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String payType;

    private String payName;

    public String getPayType() {
        return payType;
    }

    public String getPayName() {
        return payName;
    }
}
