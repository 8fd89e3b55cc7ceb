/*
 * Holds the outcome of a withholding request as five nullable strings and makes it transferable
 * through an Android Parcel. CREATOR rebuilds instances with the Parcel constructor, which has to
 * read the fields in the same sequence that writeToParcel writes them.
 */
package com.huawei.petalpayprepaysdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WithholdResult implements Parcelable {
    /**
     * Android looks this static field up by name to unmarshal the class; newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<WithholdResult> CREATOR = new Creator<WithholdResult>() {
        @Override
        public WithholdResult createFromParcel(Parcel in) {
            return new WithholdResult(in);
        }

        @Override
        public WithholdResult[] newArray(int size) {
            return new WithholdResult[size];
        }
    };

    private String returnCode;
    private String returnMsg;
    private String signNo;
    private String openId;
    private String reservedStr;

    public WithholdResult() {

    }

    /**
     * Reads returnCode, returnMsg, signNo, openId and reservedStr in exactly the order
     * writeToParcel wrote them; changing the order on one side only would shift every later value
     * into the wrong field.
     */
    public WithholdResult(Parcel in) {
        returnCode = in.readString();
        returnMsg = in.readString();
        signNo = in.readString();
        openId = in.readString();
        reservedStr = in.readString();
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

    @Override
    public int describeContents() {
        // Zero means the parceled data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(returnCode);
        dest.writeString(returnMsg);
        dest.writeString(signNo);
        dest.writeString(openId);
        dest.writeString(reservedStr);
    }
}
