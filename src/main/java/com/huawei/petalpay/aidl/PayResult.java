package com.huawei.petalpay.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pay result.
 */
public class PayResult implements Parcelable {
    /**
     * Required by Parcelable to rebuild instances on the receiving side.
     */
    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel source) {
            return new PayResult(source);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };

    /**
     * Return code.
     */
    private String returnCode;

    /**
     * Return message.
     */
    private String returnMsg;

    public static final String KEY = "PayResult";

    /**
     * Trade info.
     */
    private String tradeInfo;

    /**
     * Reserved string.
     */
    private String reservedStr;

    /**
     * Leaves all four fields null.
     */
    public PayResult() {
    }

    /**
     * Field order must match writeToParcel: returnCode, returnMsg, tradeInfo, reservedStr. A new
     * field must be added at the same position in both methods, or later fields read the wrong
     * values.
     */
    public PayResult(Parcel p) {
        this.returnCode = p.readString();
        this.returnMsg = p.readString();
        this.tradeInfo = p.readString();
        this.reservedStr = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get reserved string.
     *
     * @return Reserved string.
     */
    public String getReservedStr() {
        return reservedStr;
    }

    /**
     * Get return code.
     *
     * @return Return code.
     */
    public String getReturnCode() {
        return returnCode;
    }

    /**
     * Get return message.
     *
     * @return Return message.
     */
    public String getReturnMsg() {
        return returnMsg;
    }

    /**
     * Get trade info.
     *
     * @return trade info.
     */
    public String getTradeInfo() {
        return tradeInfo;
    }

    /**
     * Set reserved string.
     *
     * @param reservedStr Reserved string.
     */
    public void setReservedStr(String reservedStr) {
        this.reservedStr = reservedStr;
    }

    /**
     * Set return code.
     *
     * @param returnCode Return code.
     */
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Set return message.
     *
     * @param returnMsg Return message.
     */
    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * Set trade info.
     *
     * @param tradeInfo trade info.
     */
    public void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    /**
     * Write order is the read order in PayResult(Parcel); keep the two in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.returnCode);
        dest.writeString(this.returnMsg);
        dest.writeString(this.tradeInfo);
        dest.writeString(this.reservedStr);
    }
}
