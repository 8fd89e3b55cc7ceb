package com.huawei.pay.model;

import java.io.Serializable;

/**
 * A way to pay offered on the checkout and recharge screens. type: 2 YeePay, 4 (16 for a credit
 * card) bank card, 5 Alipay, -1 none.
 */
public class PayChannel implements Serializable {
    public int type;
    public String extra;
    /** The bound card of a bank-card channel. */
    public BankCard bankCard;
}
