/*
 * Carries the fields of a sign-entrust call: card identity, entrust and sign ids, a min and max
 * count, a pay channel, session data, the app signature and an access token. Most fields are
 * public with accessors; appHash is private and written only by setSignature, and apart from
 * direct writes to the public field, type is set only by setTypeByFlag.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class SignEntrustRequest extends CardServerBaseRequest {
    public String cplc;

    /**
     * Read by getAppHash; its only setter is named setSignature.
     */
    private String appHash;

    public String entrustId;

    public String issuerId;

    public String logicCardNo;

    /**
     * Boxed Integers, so unset limits are null rather than 0; no check keeps minTimes at or below
     * maxTimes.
     */
    public Integer maxTimes;

    public Integer minTimes;

    public String payChannel;

    public String reserved;

    /**
     * Declared on this class, so getSessionId and setSessionId here use this field.
     */
    public String sessionId;

    public String signData;

    public String signNo;

    public String type;

    public String getReserved() {
        return this.reserved;
    }

    public String getSignData() {
        return this.signData;
    }

    public String getSignNo() {
        return this.signNo;
    }

    public Integer getMaxTimes() {
        return this.maxTimes;
    }

    public String getEntrustId() {
        return this.entrustId;
    }

    public Integer getMinTimes() {
        return this.minTimes;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public String getType() {
        return this.type;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    public void setMaxTimes(Integer maxTimes) {
        this.maxTimes = maxTimes;
    }

    public void setEntrustId(String entrustId) {
        this.entrustId = entrustId;
    }

    public void setMinTimes(Integer minTimes) {
        this.minTimes = minTimes;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * Maps the flag to a type code: true gives "1", false gives "2". There is no plain setType, so
     * outside direct field writes this is the only way to set type.
     */
    public void setTypeByFlag(boolean z) {
        if (z)
            this.type = "1";
        else
            this.type = "2";
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The app's package signature, sent to the server as "appHash".
     */
    public void setSignature(String signature) {
        this.appHash = signature;
    }

    public String getAppHash() {
        return appHash;
    }

    /** The account's access token; the wechat channel sends it with the app signature. */
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
