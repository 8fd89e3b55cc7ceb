/*
 * Carries white-card data for one pass: pass type id, pass id, card parameters, a reason and a
 * sign string. It implements Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor move the five strings in the same fixed order, and
 * CREATOR ties the constructor into Android's unparcelling. The no-arg constructor plus setters is
 * the way to build it in code.
 */
package com.huawei.wallet.base.pass.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WhiteCardDataInfo implements Parcelable {
    private static final long serialVersionUID = -118557650414492553L;
    /**
     * Android locates this static CREATOR field to rebuild objects. createFromParcel delegates to
     * the public Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<WhiteCardDataInfo> CREATOR = new Creator<WhiteCardDataInfo>() {
        public WhiteCardDataInfo createFromParcel(Parcel source) {
            return new WhiteCardDataInfo(source);
        }

        public WhiteCardDataInfo[] newArray(int size) {
            return new WhiteCardDataInfo[size];
        }
    };
    private String cardParams;
    private String passId;
    private String passTypeId;
    private String reason;
    private String sign;

    public WhiteCardDataInfo() {
    }

    /**
     * Reads passTypeId, passId, cardParams, reason and sign in that order, matching writeToParcel.
     * A change to the order on either side would shift each later value into the wrong field.
     */
    public WhiteCardDataInfo(Parcel in) {
        this.passTypeId = in.readString();
        this.passId = in.readString();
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

    public String getPassId() {
        return this.passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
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

    /**
     * The flags argument is ignored. Null fields are written as null and read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.passTypeId);
        dest.writeString(this.passId);
        dest.writeString(this.cardParams);
        dest.writeString(this.reason);
        dest.writeString(this.sign);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }
}
