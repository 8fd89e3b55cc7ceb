// Stand-in for com.valdenix.hcesdk.orm.database.TransactionData (the partner's HCE payment SDK): a
// transaction made with a token, stored on the phone.
package com.valdenix.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class TransactionData {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String tokenID;
    @DatabaseField
    private String dateTime;
    @DatabaseField
    private String atc;
    @DatabaseField
    private String cryptogram;
    @DatabaseField
    private String cryptogramInformationData;
    @DatabaseField
    private long amount;
    @DatabaseField
    private String currencyCode;
    @DatabaseField
    private String unpredictableNumber;
    @DatabaseField
    private String maskedRealPan;
    @DatabaseField
    private String maskedTokenPan;
    @DatabaseField
    private String cvr;
    @DatabaseField
    private String panSeq;
    @DatabaseField
    private String transType;

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getAtc() {
        return atc;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public void setCryptogram(String cryptogram) {
        this.cryptogram = cryptogram;
    }

    public void setCryptogramInformationData(String cryptogramInformationData) {
        this.cryptogramInformationData = cryptogramInformationData;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setUnpredictableNumber(String unpredictableNumber) {
        this.unpredictableNumber = unpredictableNumber;
    }

    public void setMaskedRealPan(String maskedRealPan) {
        this.maskedRealPan = maskedRealPan;
    }

    public void setMaskedTokenPan(String maskedTokenPan) {
        this.maskedTokenPan = maskedTokenPan;
    }

    public void setCvr(String cvr) {
        this.cvr = cvr;
    }

    public void setPanSeq(String panSeq) {
        this.panSeq = panSeq;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
