/*
 * Holds a payment result's code, message, trade information and a reserved string, and is
 * Parcelable so it can travel in a Bundle or Intent. The four strings are written and read in one
 * fixed order.
 */
package com.huawei.petalpayprepaysdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PayResult
 */
public class PayResult implements Parcelable {
    // returnCode值
    private String returnCode;

    // 错误信息描述
    private String returnMsg;

    // 支付结果信息
    private String tradeInfo;

    // 预留字段
    private String reservedStr;

    public PayResult() {}

    // Parcel构造
    public PayResult(Parcel in) {
        // Reads in the order writeToParcel writes. Changing one sequence without the other puts,
        // for example, the message into returnCode.
        returnCode = in.readString();
        returnMsg = in.readString();
        tradeInfo = in.readString();
        reservedStr = in.readString();
    }

    /**
     * Android finds this field by name when unparcelling; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<PayResult> CREATOR = new Parcelable.Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel in) {
            return new PayResult(in);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };

    /**
     * Zero because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getReservedStr Method.
     */
    public String getReservedStr() {
        return reservedStr;
    }

    /**
     * getReturnCode Method.
     */
    public String getReturnCode() {
        return returnCode;
    }

    /**
     * getReturnMsg Method.
     */
    public String getReturnMsg() {
        return returnMsg;
    }

    /**
     * getTradeInfo Method.
     */
    public String getTradeInfo() {
        return tradeInfo;
    }

    /**
     * setReservedStr Method.
     */
    public void setReservedStr(String reservedStr) {
        this.reservedStr = reservedStr;
    }

    /**
     * setReturnCode Method.
     */
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * setReturnMsg Method.
     */
    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * setTradeInfo Method.
     */
    public void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is returnCode, returnMsg, tradeInfo, reservedStr, matching the Parcel
        // constructor.
        dest.writeString(returnCode);
        dest.writeString(returnMsg);
        dest.writeString(tradeInfo);
        dest.writeString(reservedStr);
    }
}
