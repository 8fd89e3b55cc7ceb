/*
 * Holds the fields of a fingerprint request as strings, including fpList, which is a single string
 * here rather than an array. It offers two ways to build the text to be signed and three JSON
 * shapes that send different subsets of the fields. All values are set through the setters; there
 * is no constructor logic or validation.
 */
package com.huawei.pay.server.payapi.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFingerPriObj {
    public String appId;
    public String flashId;
    public String fpId;
    public String fpList;
    public String nonce;
    public String pubKeyCert;
    public String signature;
    public String udId;
    public String warrant;

    /**
     * Concatenates the parts with no separator, in this order: random, appId, flashId, nonce,
     * fpList. For example, "r","A","F","N","L" gives "rAFNL". A null field becomes the text "null"
     * through Java string concatenation.
     */
    public String buildSignSource(String random) {
        return random + this.appId + this.flashId + this.nonce + this.fpList;
    }

    /**
     * Same order as buildSignSource, but the last part is fpId instead of fpList.
     */
    public String buildSignSourceWithFpId(String random) {
        return random + this.appId + this.flashId + this.nonce + this.fpId;
    }

    public String getAppId() {
        return this.appId;
    }

    /**
     * Writes the key "flashid" in lower case, unlike FgerPriObj's "flashID". Null fields are left
     * out, because put with a null value removes the key.
     */
    public JSONObject toJsonBasic() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appID", this.appId);
        json.put("flashid", this.flashId);
        json.put("fpList", this.fpList);
        json.put("warrant", this.warrant);
        return json;
    }

    public String getFlashId() {
        return this.flashId;
    }

    public String getFpId() {
        return this.fpId;
    }

    public String getFpList() {
        return this.fpList;
    }

    public String getNonce() {
        return this.nonce;
    }

    /**
     * The full form adds udID, pubKeyCert, nonce and signature to the basic keys. It does not
     * include fpID.
     */
    public JSONObject toJsonFull() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appID", this.appId);
        json.put("udID", this.udId);
        json.put("pubKeyCert", this.pubKeyCert);
        json.put("nonce", this.nonce);
        json.put("fpList", this.fpList);
        json.put("flashid", this.flashId);
        json.put("signature", this.signature);
        json.put("warrant", this.warrant);
        return json;
    }

    public String getPubKeyCert() {
        return this.pubKeyCert;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getUdId() {
        return this.udId;
    }

    /**
     * Uses the passed userId and fpID, but not fpList, warrant, udID or pubKeyCert. A null userId
     * leaves out the userID key.
     */
    public JSONObject toJsonWithUserId(String userId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("userID", userId);
        json.put("appID", this.appId);
        json.put("nonce", this.nonce);
        json.put("fpID", this.fpId);
        json.put("flashid", this.flashId);
        json.put("signature", this.signature);
        return json;
    }

    public String getWarrant() {
        return this.warrant;
    }

    public void setAppId(String appId2) {
        this.appId = appId2;
    }

    public void setFlashId(String flashID) {
        this.flashId = flashID;
    }

    public void setFpId(String fpId2) {
        this.fpId = fpId2;
    }

    public void setFpList(String fpList2) {
        this.fpList = fpList2;
    }

    public void setNonce(String nonce2) {
        this.nonce = nonce2;
    }

    public void setPubKeyCert(String pubKeyCert2) {
        this.pubKeyCert = pubKeyCert2;
    }

    public void setSignature(String signature2) {
        this.signature = signature2;
    }

    public void setUdId(String udId2) {
        this.udId = udId2;
    }

    public void setWarrant(String warrant2) {
        this.warrant = warrant2;
    }
}
