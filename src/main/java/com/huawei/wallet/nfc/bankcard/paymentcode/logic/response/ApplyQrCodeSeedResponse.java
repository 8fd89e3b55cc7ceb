/*
 * Response body for a QR code seed request. Gson fills each field from the JSON key named on its
 * annotation, alongside whatever CardServerBaseResponse declares. Every value is kept as a String
 * with a plain getter and setter, and nothing here decodes, verifies or converts it.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ApplyQrCodeSeedResponse extends CardServerBaseResponse {
    /**
     * Uses the same key as the request's advanceTime field, so both sides of the exchange share
     * one field name on the wire.
     */
    @SerializedName("advanceTime")
    private String advanceTime;
    @SerializedName("fpeKey")
    private String fpeKey;
    @SerializedName("rate")
    private String rate;
    @SerializedName("respTime")
    private String respTime;
    /**
     * The seed, key, signature and tweak values arrive as raw strings. Any decoding or signature
     * check is left to whoever reads them.
     */
    @SerializedName("seed")
    private String seed;
    /**
     * Read from the key "iv", the same key ApplyQrCodeSeedRequest uses for its seedIv.
     */
    @SerializedName("iv")
    private String seedIv;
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

    public void setAdvanceTime(String advanceTime) {
        this.advanceTime = advanceTime;
    }

    public void setFpeKey(String fpeKey) {
        this.fpeKey = fpeKey;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRespTime(String respTime) {
        this.respTime = respTime;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public void setSeedIv(String seedIv) {
        this.seedIv = seedIv;
    }

    public void setSeedValidTime(String seedValidTime) {
        this.seedValidTime = seedValidTime;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTweak(String tweak) {
        this.tweak = tweak;
    }
}
