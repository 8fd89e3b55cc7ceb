package com.huawei.nfc.carrera.server.card.model;

public class CardMetadata {
    private String cardProductId;
    private String lastDigits;
    private String cardReferenceId;

    public String getCardProductId() {
        return this.cardProductId;
    }

    public void setCardProductId(String cardProductId) {
        this.cardProductId = cardProductId;
    }

    public String getLastDigits() {
        return this.lastDigits;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public String getCardReferenceId() {
        return this.cardReferenceId;
    }

    public CardMetadata() {
    }

    public CardMetadata(org.json.JSONObject json) {
        this.cardProductId = json.optString("cardProductId", null);
        this.lastDigits = json.optString("lastDigits", null);
        this.cardReferenceId = json.optString("cardReferenceId", null);
    }
}
