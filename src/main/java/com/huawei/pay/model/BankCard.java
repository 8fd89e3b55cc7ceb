package com.huawei.pay.model;

import com.huawei.pay.server.payapi.model.BankPayEntity;

/**
 * A bound bank card as the checkout screens use it: the card entity plus the bank's id and
 * organisation code, whether a pay protocol is signed, and the SMS code typed for it.
 */
public class BankCard extends BankPayEntity {
    public String bankId;
    public String orgCode;
    public boolean hasProtocol;
    public String smsCode;
    /** The token of the card's last verification; a rejected pay request clears it. */
    public String verifyToken;
}
