package com.huawei.pay.model;

/**
 * One prepaid phone card on the mobile-card pay screen: operator (SZX, UNICOM or TELECOM), face
 * value in yuan, card number and secret.
 */
public class MobileCardItem {
    public String cardType;

    public String amount;

    public String cardNumber;

    public String cardSecret;

    @Override
    public String toString() {
        return "MobileCardItem [cardType=" + cardType + ", amount=" + amount + "]";
    }
}
