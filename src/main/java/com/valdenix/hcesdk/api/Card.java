package com.valdenix.hcesdk.api;

/** A card held by the HCE SDK: its number, bank, type ("C" credit, "D" debit) and issuer number. */
public class Card {
    private final String cardNum;
    private final String bankName;
    private final String cardType;
    private final String instNumber;

    public Card(String cardNum, String bankName, String cardType, String instNumber) {
        this.cardNum = cardNum;
        this.bankName = bankName;
        this.cardType = cardType;
        this.instNumber = instNumber;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getInstNumber() {
        return instNumber;
    }
}
