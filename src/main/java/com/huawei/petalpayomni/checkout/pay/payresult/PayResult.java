/*
 * Holds a payment outcome as four strings (return code, message, trade info and a reserved value)
 * and implements Parcelable so it can be passed between Android components. The Parcel constructor
 * and writeToParcel must handle the fields in the same order.
 */
package com.huawei.petalpayomni.checkout.pay.payresult;

import android.os.Parcel;
import android.os.Parcelable;

public class PayResult implements Parcelable {
    public static final String KEY = "PayResult";

    /**
     * Android rebuilds instances through this static field. createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<PayResult> CREATOR = new Creator<PayResult>() {

        @Override
        public PayResult createFromParcel(Parcel source) {
            return new PayResult(source);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public PayResult() {
    }

    /**
     * Reads the strings in the exact order that writeToParcel writes them, so reordering either
     * side would swap field values on the receiving end.
     */
    public PayResult(Parcel source) {
        this.returnCode = source.readString();
        this.returnMsg = source.readString();
        this.tradeInfo = source.readString();
        this.reservedStr = source.readString();
    }

    private String returnCode;
    private String returnMsg;
    private String tradeInfo;
    private String reservedStr;

    public String getReservedStr() {
        return reservedStr;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getTradeInfo() {
        return tradeInfo;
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

    public void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    /**
     * A null field is written as a null string and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(returnCode);
        dest.writeString(returnMsg);
        dest.writeString(tradeInfo);
        dest.writeString(reservedStr);
    }
}
