/*
 * Maps a card-source JSON reply onto private fields for Gson, with @SerializedName tying the JSON
 * keys activityCode, cardNo, createTime, updateTime and userId to longer Java names. The other
 * three fields, cplc, source and status, match their JSON keys directly. The accessors only read
 * or assign the fields.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryCardSourceResponse extends ServerAccessBaseResponse {

    /**
     * Renaming this Java field is harmless for Gson, but changing the annotation value changes
     * which JSON key fills it.
     */
    @SerializedName(value = "activityCode")
    private String cardSourceActivityId;

    @SerializedName(value = "cardNo")
    private String cardSourceCardNo;

    @SerializedName(value = "createTime")
    private String cardSourceCreateTime;

    @SerializedName(value = "updateTime")
    private String cardSourceUpdateTime;

    @SerializedName(value = "userId")
    private String cardSourceUserid;

    private String cplc;

    private String source;

    /**
     * Boxed Integer, so a reply without status leaves it null instead of 0; unboxing it into an
     * int without a check throws NullPointerException.
     */
    private Integer status;

    public String getCardSourceActivityId() {
        return cardSourceActivityId;
    }

    public String getCardSourceCardNo() {
        return cardSourceCardNo;
    }

    public String getCardSourceCreateTime() {
        return cardSourceCreateTime;
    }

    public String getCardSourceUpdateTime() {
        return cardSourceUpdateTime;
    }

    public String getCardSourceUserid() {
        return cardSourceUserid;
    }

    public String getCplc() {
        return cplc;
    }

    public String getSource() {
        return source;
    }

    public Integer getStatus() {
        return status;
    }

    public void setCardSourceActivityId(String cardSourceActivityId) {
        this.cardSourceActivityId = cardSourceActivityId;
    }

    public void setCardSourceCardNo(String cardSourceCardNo) {
        this.cardSourceCardNo = cardSourceCardNo;
    }

    public void setCardSourceCreateTime(String cardSourceCreateTime) {
        this.cardSourceCreateTime = cardSourceCreateTime;
    }

    public void setCardSourceUpdateTime(String cardSourceUpdateTime) {
        this.cardSourceUpdateTime = cardSourceUpdateTime;
    }

    public void setCardSourceUserid(String cardSourceUserid) {
        this.cardSourceUserid = cardSourceUserid;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
