/*
 * Carries the parameters of an eID download between components, and can be passed through an
 * Android Parcel. The constructor sets five values. The activation code and the remote eID id are
 * set later through setters, and the environment starts as the eID card type. writeToParcel and
 * the parcel constructor handle the same eight fields in the same order.
 */
package com.huawei.wallet.eidcard.server.logic;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.idcard.constant.Constant;

public class EIDDownloadParam implements Parcelable {
    /**
     * Rebuilds instances through the private parcel constructor, as Android requires for
     * Parcelable types.
     */
    public static final Creator<EIDDownloadParam> CREATOR = new Creator<EIDDownloadParam>() {
        @Override
        public EIDDownloadParam createFromParcel(Parcel in) {
            return new EIDDownloadParam(in);
        }

        @Override
        public EIDDownloadParam[] newArray(int size) {
            return new EIDDownloadParam[size];
        }
    };
    public String callbackUrl;
    public String cardNo;
    /**
     * This is only a default: the public constructor leaves it unchanged, and unparcelling
     * overwrites it with the written value.
     */
    public String environment = Constant.EID_CARD_TYPE;
    public boolean needConfirm;
    public String serviceId;
    public String sessionId;
    /** Code that activates the eID on the server once the SSD exists. */
    public String activationCode;
    /** eID left on another device, removed remotely before installing here. */
    public String remoteEidId;

    /**
     * activationCode and remoteEidId stay null until their setters are called.
     */
    public EIDDownloadParam(String cardNo, String serviceId, String sessionId, String callbackUrl, boolean needConfirm) {
        this.cardNo = cardNo;
        this.serviceId = serviceId;
        this.sessionId = sessionId;
        this.callbackUrl = callbackUrl;
        this.needConfirm = needConfirm;
    }

    /**
     * Reads must match writeToParcel field by field and in order. Adding a field means changing
     * both methods, or every later field reads the wrong value.
     */
    private EIDDownloadParam(Parcel in) {
        this.environment = in.readString();
        this.cardNo = in.readString();
        this.serviceId = in.readString();
        this.sessionId = in.readString();
        this.callbackUrl = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        this.needConfirm = in.readByte() != (byte) 0;
        this.activationCode = in.readString();
        this.remoteEidId = in.readString();
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getEnvironment() {
        return this.environment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public boolean getNeedConfirm() {
        return this.needConfirm;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Has the same effect as setCardNo.
     */
    public void resetCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.environment);
        dest.writeString(this.cardNo);
        dest.writeString(this.serviceId);
        dest.writeString(this.sessionId);
        dest.writeString(this.callbackUrl);
        dest.writeByte((byte) (this.needConfirm ? 1 : 0));
        dest.writeString(this.activationCode);
        dest.writeString(this.remoteEidId);
    }

    // The eID screens build this parameter as (aid, request id, issuer id, carrier SN,
    // remote-delete flag); the SSD and download steps read the fields under those names.

    public String getAid() {
        return this.cardNo;
    }

    public String getReqId() {
        return this.serviceId;
    }

    public String getCardId() {
        return this.sessionId;
    }

    public String getDeviceId() {
        return this.callbackUrl;
    }

    /**
     * Returns the same needConfirm flag as getNeedConfirm, so setNeedConfirm changes this value
     * too.
     */
    public boolean isNeedRemoteDelete() {
        return this.needConfirm;
    }

    public String getActivationCode() {
        return this.activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getRemoteEidId() {
        return this.remoteEidId;
    }

    public void setRemoteEidId(String remoteEidId) {
        this.remoteEidId = remoteEidId;
    }
}
