/*
 * Holds five string result fields and makes them Parcelable so the object can be passed in an
 * Intent or Bundle. The Parcel constructor reads the fields in the same order writeToParcel writes
 * them, which differs from the declaration order. CREATOR lets the platform rebuild instances from
 * that parcel.
 */
package com.huawei.petalpaysdk.entity.withhold;

import android.os.Parcel;
import android.os.Parcelable;

public class WithholdResult implements Parcelable {

    private String returnCode;

    private String returnMsg;

    private String reservedStr;

    private String signNo;

    private String openId;

    /**
     * Required by the Parcelable contract; the platform calls createFromParcel to rebuild an
     * instance and newArray to allocate typed arrays.
     */
    public static final Creator<WithholdResult> CREATOR = new Creator<WithholdResult>() {
        @Override
        public WithholdResult createFromParcel(Parcel source) {
            return new WithholdResult(source);
        }

        @Override
        public WithholdResult[] newArray(int size) {
            return new WithholdResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOpenId() {
        return openId;
    }

    public String getReservedStr() {
        return reservedStr;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getSignNo() {
        return signNo;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setReservedStr(String reservedStr) {
        this.reservedStr = reservedStr;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    /**
     * Leaves all fields null so they can be filled through the setters.
     */
    public WithholdResult() {

    }

    public WithholdResult(Parcel in) {
        // Order must match writeToParcel exactly: returnCode, returnMsg, signNo, openId,
        // reservedStr; reordering one side alone shifts values into the wrong fields.
        returnCode = in.readString();
        returnMsg = in.readString();
        signNo = in.readString();
        openId = in.readString();
        reservedStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // writeString accepts null and readString gives it back as null, so unset fields
        // round-trip as null.
        dest.writeString(returnCode);
        dest.writeString(returnMsg);
        dest.writeString(signNo);
        dest.writeString(openId);
        dest.writeString(reservedStr);
    }
}
