/*
 * Result of one payment as four nullable strings that can cross Android component boundaries as a
 * Parcelable. PayTaskActivity builds one from returned JSON or from a fixed code and hands it to
 * the registered listener.
 */
package com.huawei.petalpayomnisdk.entity.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayResult implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor. Android finds this field by the exact
     * name CREATOR, so it must keep that name and stay public static.
     */
    public static final Parcelable.Creator<PayResult> CREATOR = new Parcelable.Creator<PayResult>() {
        public PayResult createFromParcel(Parcel in) {
            return new PayResult(in);
        }

        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };
    /**
     * Extra key PayTaskActivity uses to read the result JSON from the bundle returned by the
     * payment screen.
     */
    public static final String KEY = "PayResult";
    /**
     * 交易结果码
     */
    public String returnCode;

    /**
     * 交易信息描述
     */
    public String returnMsg;
    /**
     * 交易信息
     */
    public String tradeInfo;
    /**
     * 保留字段
     */
    public String reservedStr;

    public PayResult() {
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them. Changing one order
     * without the other shifts values into the wrong fields.
     */
    public PayResult(Parcel in) {
        this.returnCode = in.readString();
        this.returnMsg = in.readString();
        this.tradeInfo = in.readString();
        this.reservedStr = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getReservedStr() {
        return this.reservedStr;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public String getReturnMsg() {
        return this.returnMsg;
    }

    public String getTradeInfo() {
        return this.tradeInfo;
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

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.returnCode);
        dest.writeString(this.returnMsg);
        dest.writeString(this.tradeInfo);
        dest.writeString(this.reservedStr);
    }
}
