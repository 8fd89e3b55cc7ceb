package com.huawei.nfc.carrera.logic.lostmanager.report.dbmanager;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportStatusItem {
    private String aid;
    private String cardName;
    private int cardType;
    private boolean deleteFlag;
    private String issuerId;
    private String maskedCardNum;
    private String requestId;
    private String reserveInfo;
    private String status;
    private String userId;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setMaskedCardNum(String maskedCardNum) {
        this.maskedCardNum = maskedCardNum;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setReserveInfo(String reserveInfo) {
        this.reserveInfo = reserveInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAid() {
        return aid;
    }

    /** The record as one JSON object, the form ReportStatusDbOperator stores. */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("aid", aid);
            json.put("cardName", cardName);
            json.put("cardType", cardType);
            json.put("deleteFlag", deleteFlag);
            json.put("issuerId", issuerId);
            json.put("maskedCardNum", maskedCardNum);
            json.put("requestId", requestId);
            json.put("reserveInfo", reserveInfo);
            json.put("status", status);
            json.put("userId", userId);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
