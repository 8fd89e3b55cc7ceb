package com.huawei.oto.ui.mossel;

import java.io.Serializable;

/**
 * The delivery fee for a chosen address, as the address screens return it ("expressFeeInfo"):
 * the fee, the new amount to pay and the payment sign that goes with that amount.
 */
public class ExpressFeeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String expressFee;

    public String payAmount;

    public String sign;
}
