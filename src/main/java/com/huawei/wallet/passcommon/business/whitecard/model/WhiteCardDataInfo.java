/*
 * An instance is either built empty and filled through setters, or rebuilt on the receiving side
 * by CREATOR from a Parcel. Getters return the stored strings unchanged, and nothing is validated
 * or derived.
 */
package com.huawei.wallet.passcommon.business.whitecard.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of card, aid, pass and device ids plus a token, and of a card write request
 * (pass type id, card parameters, reason, sign) handed to MainActivity. No field is checked, so
 * any may be null when parceled.
 */
public class WhiteCardDataInfo implements Parcelable {
    /**
     * An ordinary constant; the class implements Parcelable, not Serializable, so no serialization
     * reads it.
     */
    public static final long SERIAL_VERSION_UID = -118557650414492553L;

    public String cardId;

    public String aid;

    public String passId;

    public String deviceId;

    public String token;

    public String passTypeId;

    public String cardParams;

    public String reason;

    public String sign;

    /**
     * Leaves all nine fields null until their setters are called.
     */
    public WhiteCardDataInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes: cardId, aid, passId, deviceId, token,
     * passTypeId, cardParams, reason, sign. Both sides must change together.
     */
    public WhiteCardDataInfo(Parcel in) {
        this.cardId = in.readString();
        this.aid = in.readString();
        this.passId = in.readString();
        this.deviceId = in.readString();
        this.token = in.readString();
        this.passTypeId = in.readString();
        this.cardParams = in.readString();
        this.reason = in.readString();
        this.sign = in.readString();
    }

    public String getPassTypeId() {
        return this.passTypeId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public String getCardParams() {
        return this.cardParams;
    }

    public void setCardParams(String cardParams) {
        this.cardParams = cardParams;
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPassId() {
        return this.passId;
    }

    public String getAid() {
        return this.aid;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getToken() {
        return this.token;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Writes nine strings in sequence without names or a count, so a reader that reads them in a
     * different order assigns values to the wrong fields. writeString accepts null, which reads
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardId);
        dest.writeString(this.aid);
        dest.writeString(this.passId);
        dest.writeString(this.deviceId);
        dest.writeString(this.token);
        dest.writeString(this.passTypeId);
        dest.writeString(this.cardParams);
        dest.writeString(this.reason);
        dest.writeString(this.sign);
    }

    /**
     * Android uses this creator to rebuild instances from a parcel, and newArray to allocate typed
     * arrays for it.
     */
    public static final Parcelable.Creator<WhiteCardDataInfo> CREATOR = new Parcelable.Creator<WhiteCardDataInfo>() {
        @Override
        public WhiteCardDataInfo createFromParcel(Parcel in) {
            return new WhiteCardDataInfo(in);
        }

        @Override
        public WhiteCardDataInfo[] newArray(int size) {
            return new WhiteCardDataInfo[size];
        }
    };
}
