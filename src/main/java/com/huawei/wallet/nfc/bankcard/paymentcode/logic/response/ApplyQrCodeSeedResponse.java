package com.huawei.wallet.nfc.bankcard.paymentcode.logic.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Parsed reply to the seed request. Every field is a string, so rate, the times and the key
 * material need converting by whoever reads them. A key missing from the JSON leaves its field
 * null.
 */
@KeepNotProguard
public class ApplyQrCodeSeedResponse extends CardServerBaseResponse {
    @SerializedName("advanceTime")
    private String advanceTime;
    @SerializedName("fpeKey")
    private String fpeKey;
    @SerializedName("rate")
    private String rate;
    @SerializedName("respTime")
    private String respTime;
    @SerializedName("seed")
    private String seed;
    /**
     * Reads the JSON key iv into seedIv, matching the key the request sends.
     */
    @SerializedName("iv")
    private String seedIv;
    /**
     * The validity arrives under seedValidTime, while the request sends validTime.
     */
    @SerializedName("seedValidTime")
    private String seedValidTime;
    @SerializedName("sessionKey")
    private String sessionKey;
    @SerializedName("signature")
    private String signature;
    @SerializedName("tweak")
    private String tweak;

    public String getAdvanceTime() {
        return this.advanceTime;
    }

    public String getFpeKey() {
        return this.fpeKey;
    }

    public String getRate() {
        return this.rate;
    }

    public String getRespTime() {
        return this.respTime;
    }

    public String getSeed() {
        return this.seed;
    }

    public String getSeedIv() {
        return this.seedIv;
    }

    public String getSeedValidTime() {
        return this.seedValidTime;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getTweak() {
        return this.tweak;
    }

    public void setAdvanceTime(String str) {
        this.advanceTime = str;
    }

    public void setFpeKey(String str) {
        this.fpeKey = str;
    }

    public void setRate(String str) {
        this.rate = str;
    }

    public void setRespTime(String str) {
        this.respTime = str;
    }

    public void setSeed(String str) {
        this.seed = str;
    }

    public void setSeedIv(String str) {
        this.seedIv = str;
    }

    public void setSeedValidTime(String str) {
        this.seedValidTime = str;
    }

    public void setSessionKey(String str) {
        this.sessionKey = str;
    }

    public void setSignature(String str) {
        this.signature = str;
    }

    public void setTweak(String str) {
        this.tweak = str;
    }
}
