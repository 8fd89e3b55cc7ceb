/*
 * Carries the outcome of an eID verification or signing step: a return code from the constants
 * below, a description, extra info and the slicing state of signed data. Only returnCode,
 * returnDesc and info cross a Parcel. In a copy rebuilt by CREATOR, isCompleted, signedData and
 * leftIndex stay at false, null and 0.
 */
package com.huawei.wallet.eidcard.service;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyResult implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, so it depends on that constructor reading
     * fields in the order writeToParcel writes them.
     */
    public static final Creator<VerifyResult> CREATOR = new Creator<VerifyResult>() {
        @Override
        public VerifyResult createFromParcel(Parcel parcel) {
            return new VerifyResult(parcel);
        }

        @Override
        public VerifyResult[] newArray(int i) {
            return new VerifyResult[i];
        }
    };
    public static final int RETURN_CODE_ERROR_CANCEL = 1010;
    public static final int RETURN_CODE_ERROR_CHECK_PARA = 1002;
    public static final int RETURN_CODE_ERROR_CHECK_SIGN = 1004;
    public static final int RETURN_CODE_ERROR_LOGIN = 1012;
    public static final int RETURN_CODE_ERROR_NOT_OPEN_EID = 1016;
    public static final int RETURN_CODE_ERROR_NOT_PASS = 1009;
    public static final int RETURN_CODE_ERROR_NO_SUPPORT_EID = 1013;
    public static final int RETURN_CODE_ERROR_QUERY_CARD = 1011;
    public static final int RETURN_CODE_ERROR_SAMPLING_FACE = 1005;
    public static final int RETURN_CODE_ERROR_UNKNOWN = 1000;
    public static final int RETURN_CODE_INTERNET_ERROR = 1018;
    public static final int RETURN_CODE_LICENSE_NOT_AGREE = 1017;
    public static final int RETURN_CODE_NOT_LOGIN = 1019;
    public static final int RETURN_CODE_OPEN_FAIL = 2006;
    public static final int RETURN_CODE_REQUEST_PARA_ERROR = 1001;
    public static final int RETURN_CODE_SIGN_FAIL = 2002;
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_UPLOAD_EID_FAIL = 2005;
    public static final int RETURN_CODE_UPLOAD_QR_CODE_FAIL = 2003;
    private int returnCode;
    private String returnDesc;
    private String info;
    private boolean isCompleted = false;
    private byte[] signedData;
    private int leftIndex = 0;

    public VerifyResult() {
    }

    public String getInfo() {
        return this.info;
    }

    public int getLeftIndex() {
        return this.leftIndex;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public String getReturnDesc() {
        return this.returnDesc;
    }

    public byte[] getSignedData() {
        return this.signedData;
    }

    public boolean isCompleted() {
        return this.isCompleted;
    }

    /**
     * Success means returnCode 0 and nothing else. Because returnCode is an int defaulting to 0,
     * an instance from the no-argument constructor reports success until setReturnCode is called.
     */
    public boolean isSuccess() {
        return this.returnCode == 0;
    }

    public void setCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLeftIndex(int leftIndex) {
        this.leftIndex = leftIndex;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSignedData(byte[] bArr) {
        this.signedData = bArr;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int code, then returnDesc, then info.
     */
    public VerifyResult(Parcel parcel) {
        this.returnCode = parcel.readInt();
        this.returnDesc = parcel.readString();
        this.info = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.returnCode);
        parcel.writeString(this.returnDesc);
        parcel.writeString(this.info);
    }
}
