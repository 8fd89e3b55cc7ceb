/*
 * Carries the reply to a pass access request, including its return code, tokens, temporary
 * secrets, transaction identifiers, an NFC read result and a raw response string. It implements
 * Parcelable so it can cross Android process or component boundaries. writeToParcel flattens the
 * fields, and CREATOR rebuilds them through the protected Parcel constructor. The two must agree
 * on field order. Outside of parcelling, the object is a plain holder filled through setters.
 */
package com.huawei.wallet.base.pass.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

public class PassAccessResponseInfo implements Parcelable {
    private static final long serialVersionUID = -188557650814492555L;
    /**
     * Android finds this static CREATOR field by name when unparcelling. createFromParcel hands
     * the Parcel to the protected constructor, which does all the reading.
     */
    public static final Creator<PassAccessResponseInfo> CREATOR = new Creator<PassAccessResponseInfo>() {
        public PassAccessResponseInfo createFromParcel(Parcel source) {
            return new PassAccessResponseInfo(source);
        }

        // Returns an array of the requested size whose slots are all null, as Parcelable arrays
        // require.
        public PassAccessResponseInfo[] newArray(int size) {
            return new PassAccessResponseInfo[size];
        }
    };
    private String authResult;
    private String passAccessReturnRes;
    private String passAccessToken;

    /**
     * This is the only int field. Both the constructor and writeToParcel handle it first, before
     * the eleven strings.
     */
    private int passAccessReturnCode;

    private String passDeviceId;

    private String passTempAccessSec;

    private String transactionId;

    private String transactionIdSign;

    private String teeTempTransId;

    private String teeTempAccessSec;

    private String readNFCResult;
    private String responseStr;

    /**
     * Leaves every string null and the return code at 0, so callers fill values through the
     * setters.
     */
    public PassAccessResponseInfo() {
    }

    /**
     * Reads one int and then eleven strings in exactly the order writeToParcel writes them. If a
     * field is added, removed or moved on one side but not the other, every later value shifts
     * into the wrong field. For example, swapping two reads would put passAccessToken's text into
     * passAccessReturnRes.
     */
    protected PassAccessResponseInfo(Parcel in) {
        this.passAccessReturnCode = in.readInt();
        this.passAccessReturnRes = in.readString();
        this.passAccessToken = in.readString();
        this.passTempAccessSec = in.readString();
        this.teeTempAccessSec = in.readString();
        this.teeTempTransId = in.readString();
        this.readNFCResult = in.readString();
        this.passDeviceId = in.readString();
        this.transactionId = in.readString();
        this.transactionIdSign = in.readString();
        this.authResult = in.readString();
        this.responseStr = in.readString();
    }

    /**
     * The flags argument is ignored. Null strings are written as null and come back as null
     * through the constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.passAccessReturnCode);
        dest.writeString(this.passAccessReturnRes);
        dest.writeString(this.passAccessToken);
        dest.writeString(this.passTempAccessSec);
        dest.writeString(this.teeTempAccessSec);
        dest.writeString(this.teeTempTransId);
        dest.writeString(this.readNFCResult);
        dest.writeString(this.passDeviceId);
        dest.writeString(this.transactionId);
        dest.writeString(this.transactionIdSign);
        dest.writeString(this.authResult);
        dest.writeString(this.responseStr);
    }

    /**
     * Returns 0 because no field is a file descriptor that needs special marshalling.
     */
    public int describeContents() {
        return 0;
    }

    public int getPassAccessReturnCode() {
        return this.passAccessReturnCode;
    }

    public void setPassAccessReturnCode(int passAccessReturnCode) {
        this.passAccessReturnCode = passAccessReturnCode;
    }

    public String getPassAccessReturnRes() {
        return this.passAccessReturnRes;
    }

    public void setPassAccessReturnRes(String passAccessReturnRes) {
        this.passAccessReturnRes = passAccessReturnRes;
    }

    public String getPassAccessToken() {
        return this.passAccessToken;
    }

    public void setPassAccessToken(String passAccessToken) {
        this.passAccessToken = passAccessToken;
    }

    public String getPassTempAccessSec() {
        return this.passTempAccessSec;
    }

    public void setPassTempAccessSec(String passTempAccessSec) {
        this.passTempAccessSec = passTempAccessSec;
    }

    public String getTeeTempAccessSec() {
        return this.teeTempAccessSec;
    }

    public void setTeeTempAccessSec(String teeTempAccessSec) {
        this.teeTempAccessSec = teeTempAccessSec;
    }

    public String getTeeTempTransId() {
        return this.teeTempTransId;
    }

    public void setTeeTempTransId(String teeTempTransId) {
        this.teeTempTransId = teeTempTransId;
    }

    public String getReadNFCResult() {
        return this.readNFCResult;
    }

    public void setReadNFCResult(String readNFCResult) {
        this.readNFCResult = readNFCResult;
    }

    public String getPassDeviceId() {
        return this.passDeviceId;
    }

    public void setPassDeviceId(String passDeviceId) {
        this.passDeviceId = passDeviceId;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionIdSign() {
        return this.transactionIdSign;
    }

    public void setTransactionIdSign(String transactionIdSign) {
        this.transactionIdSign = transactionIdSign;
    }

    public String getAuthResult() {
        return this.authResult;
    }

    public void setAuthResult(String authResult) {
        this.authResult = authResult;
    }

    @Keep
    public String getResponseStr() {
        return this.responseStr;
    }

    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }
}
