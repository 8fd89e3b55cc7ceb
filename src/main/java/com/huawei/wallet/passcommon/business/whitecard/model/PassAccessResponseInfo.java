/*
 * Carries the result of a pass access operation: a numeric status and strings for ids, key data,
 * signature, session, sequence, token and response text, passed between components as a
 * Parcelable. Several accessors alias the same fields. The return code methods use statusCode,
 * setReturnDesc writes responseStr, and the access key getters and setters reuse passId, keyData
 * and signature, so writing through one name changes what the others read. Only the twelve public
 * fields travel through the parcel.
 */
package com.huawei.wallet.passcommon.business.whitecard.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

public class PassAccessResponseInfo implements Parcelable {
    private String publicKey;
    private String ef01Data;
    /**
     * Zero is also the statusCode a new instance starts with, since the no-arg constructor sets
     * nothing.
     */
    public static final int STATUS_OK = 0;

    /**
     * An ordinary constant; the class implements Parcelable, not Serializable, so no serialization
     * reads it.
     */
    public static final long SERIAL_VERSION_UID = -188557650814492555L;

    public int statusCode;

    public String cardId;

    public String aid;

    public String deviceId;

    public String passId;

    public String responseStr;

    public String keyData;

    public String signature;

    public String issuerId;

    public String sessionId;

    public String sequence;

    public String token;

    public PassAccessResponseInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and the two must change
     * together. The private publicKey and ef01Data are not read, so they are absent from an
     * instance rebuilt from a parcel.
     */
    public PassAccessResponseInfo(Parcel in) {
        this.statusCode = in.readInt();
        this.cardId = in.readString();
        this.aid = in.readString();
        this.passId = in.readString();
        this.keyData = in.readString();
        this.signature = in.readString();
        this.sessionId = in.readString();
        this.deviceId = in.readString();
        this.issuerId = in.readString();
        this.sequence = in.readString();
        this.token = in.readString();
        this.responseStr = in.readString();
    }

    @Keep
    public String getResponseStr() {
        return this.responseStr;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getToken() {
        return this.token;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getAid() {
        return this.aid;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getPassId() {
        return this.passId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getKeyData() {
        return this.keyData;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getSequence() {
        return this.sequence;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }

    public void setKeyData(String keyData) {
        this.keyData = keyData;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * Writes statusCode first as an int and then eleven strings. writeString accepts null, which
     * reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.statusCode);
        dest.writeString(this.cardId);
        dest.writeString(this.aid);
        dest.writeString(this.passId);
        dest.writeString(this.keyData);
        dest.writeString(this.signature);
        dest.writeString(this.sessionId);
        dest.writeString(this.deviceId);
        dest.writeString(this.issuerId);
        dest.writeString(this.sequence);
        dest.writeString(this.token);
        dest.writeString(this.responseStr);
    }

    /**
     * Android uses this creator to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<PassAccessResponseInfo> CREATOR = new Parcelable.Creator<PassAccessResponseInfo>() {
        @Override
        public PassAccessResponseInfo createFromParcel(Parcel in) {
            return new PassAccessResponseInfo(in);
        }


        @Override
        public PassAccessResponseInfo[] newArray(int size) {
            return new PassAccessResponseInfo[size];
        }
    };

    /**
     * Return code and status code are one value: getReturnCode and setReturnCode both use
     * statusCode.
     */
    public int getReturnCode() {
        return this.statusCode;
    }

    /**
     * Writes responseStr, the same field getResponseStr reads.
     */
    public void setReturnDesc(String returnDesc) {
        this.responseStr = returnDesc;
    }

    public void setReturnCode(int returnCode) {
        this.statusCode = returnCode;
    }

    /*
     * The access fields are carried in the parcelled ones, as StandardCardOperator reads them:
     * passId holds the applet's temporary public key, keyData the TEE public key and signature
     * the TEE transaction id.
     */
    public String getTempAccessSec() {
        return this.passId;
    }

    public void setTempAccessSec(String tempAccessSec) {
        this.passId = tempAccessSec;
    }

    /**
     * Reads the same passId field as getTempAccessSec and getPassId.
     */
    public String getPersonalizePublicKey() {
        return this.passId;
    }

    /**
     * getTeeTempPubKey and getTransPublicKey both read keyData, which setTransPublicKey and
     * setKeyData both write.
     */
    public String getTeeTempPubKey() {
        return this.keyData;
    }

    public String getTransPublicKey() {
        return this.keyData;
    }

    public void setTransPublicKey(String transPublicKey) {
        this.keyData = transPublicKey;
    }

    /**
     * getTeeTempPubKeySign, getTransId and getSignature all read signature, which setTransId also
     * writes.
     */
    public String getTeeTempPubKeySign() {
        return this.signature;
    }

    public String getTransId() {
        return this.signature;
    }

    public void setTransId(String transId) {
        this.signature = transId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Returns the same deviceId field as getDeviceId.
     */
    public String getPassDeviceId() {
        return deviceId;
    }

    public String getEf01Data() {
        return ef01Data;
    }
}
