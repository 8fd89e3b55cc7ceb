package com.huawei.nfc.carrera.server.card.model;

public class RiskInfo {
    private String cardType;
    private String cardNumHash;
    private String riskReasonCode;

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNumHash(String cardNumHash) {
        this.cardNumHash = cardNumHash;
    }

    public void setRiskReasonCode(String riskReasonCode) {
        this.riskReasonCode = riskReasonCode;
    }
    protected int simCount;

    public RiskInfo() {
    }

    public RiskInfo(android.content.Context context, String cardNumHash, String cardType) {
        this.cardNumHash = cardNumHash;
        this.cardType = cardType;
    }

    /** The risk fields as the JSON object sent to the server. */
    public org.json.JSONObject toJasonString() throws org.json.JSONException {
        org.json.JSONObject json = new org.json.JSONObject();
        json.put("cardType", this.cardType);
        json.put("cardNumHash", this.cardNumHash);
        json.put("riskReasonCode", this.riskReasonCode);
        json.put("simCount", this.simCount);
        return json;
    }
}
