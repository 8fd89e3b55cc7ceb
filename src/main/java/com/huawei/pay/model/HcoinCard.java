/*
 * Holds one prepaid card's number, secret and amount, with the card type fixed to "HUABIKA", and
 * can write them as a single delimited parameter string. Example: new HcoinCard("123", "456",
 * "50").toParamStr() gives "HUABIKA|123|456|5000|reserved^". toString gives the same fields in
 * labelled form.
 */
package com.huawei.pay.model;

import java.io.Serializable;

public class HcoinCard implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cardType = "HUABIKA";

    private String cardNum;

    private String cardSecret;

    private String cardAmount;

    public HcoinCard(String paramString1, String paramString2, String paramString3) {
        this.cardNum = paramString1;
        this.cardSecret = paramString2;
        this.cardAmount = paramString3;
    }

    public String toParamStr() {
        StringBuilder localStringBuilder = new StringBuilder(256);
        localStringBuilder.append(this.cardType);
        localStringBuilder.append("|");
        localStringBuilder.append(this.cardNum);
        localStringBuilder.append("|");
        localStringBuilder.append(this.cardSecret);
        localStringBuilder.append("|");
        localStringBuilder.append(this.cardAmount);
        // The "00" is appended straight after the amount with no separator, so an amount of "50"
        // is written as "5000".
        localStringBuilder.append("00|reserved^");
        return localStringBuilder.toString();
    }

    @Override
    public String toString() {
        StringBuilder localStringBuilder = new StringBuilder(128);
        localStringBuilder.append("MobileCard [cardType=");
        localStringBuilder.append(this.cardType);
        localStringBuilder.append(", cardAmount=");
        localStringBuilder.append(this.cardAmount);
        localStringBuilder.append(", cardNum=");
        localStringBuilder.append(this.cardNum);
        localStringBuilder.append(", cardSecret=");
        localStringBuilder.append(this.cardSecret);
        localStringBuilder.append("]");
        return localStringBuilder.toString();
    }

}
