package com.welrotec.mfs.mwsdk.payment.engine;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardStatus;

/** What a terminal sent for one transaction, and the card's state after it. */
public class TransactionContext {
    private final double amount;
    private final byte[] rawAmount;
    private final byte[] currencyCode;
    private final byte[] trxDate;
    private final byte trxType;
    private final CardScheme scheme;
    private final DigitalizedCardStatus digitalizedCardStatus;

    public TransactionContext(double amount, byte[] rawAmount, byte[] currencyCode, byte[] trxDate, byte trxType,
            CardScheme scheme, DigitalizedCardStatus digitalizedCardStatus) {
        this.amount = amount;
        this.rawAmount = rawAmount;
        this.currencyCode = currencyCode;
        this.trxDate = trxDate;
        this.trxType = trxType;
        this.scheme = scheme;
        this.digitalizedCardStatus = digitalizedCardStatus;
    }

    public double getAmount() {
        return amount;
    }

    public byte[] getRawAmount() {
        return rawAmount;
    }

    public byte[] getCurrencyCode() {
        return currencyCode;
    }

    public byte[] getTrxDate() {
        return trxDate;
    }

    public byte getTrxType() {
        return trxType;
    }

    public CardScheme getScheme() {
        return scheme;
    }

    public DigitalizedCardStatus getDigitalizedCardStatus() {
        return digitalizedCardStatus;
    }
}
