/*
 * Carries the values a result page shows (a success flag, heading, result text, description, error
 * code and an image resource id) between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR routes
 * unparcelling through that constructor. On the sending side, an instance is built with the
 * no-argument constructor and filled through the setters.
 */
package com.huawei.wallet.business.huaweicard.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ResultPageInput implements Parcelable {
    /**
     * The Android framework looks this static field up by name to rebuild instances; newArray
     * returns an array of the given length holding only nulls.
     */
    public static final Creator<ResultPageInput> CREATOR = new Creator<ResultPageInput>() {
        @Override // android.os.Parcelable.Creator
        public ResultPageInput createFromParcel(Parcel parcel) {
            return new ResultPageInput(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public ResultPageInput[] newArray(int i) {
            return new ResultPageInput[i];
        }
    };
    public static final String ENTER_FAIL = "-1";
    public static final String ENTER_SUCCESS = "0";
    /**
     * Reads 0 when never set, since an int field defaults to zero, and that 0 is written to the
     * parcel as is.
     */
    private int customImgId;
    private String errorCode;
    private String head;
    private String isSuccess;
    private String result;
    private String resultDesc;

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public ResultPageInput() {
    }

    /**
     * Reads must follow the write order in writeToParcel (isSuccess, head, result, resultDesc,
     * errorCode, customImgId). Adding or reordering a field means changing both methods together,
     * or values land in the wrong fields.
     */
    public ResultPageInput(Parcel parcel) {
        this.isSuccess = parcel.readString();
        this.head = parcel.readString();
        this.result = parcel.readString();
        this.resultDesc = parcel.readString();
        this.errorCode = parcel.readString();
        this.customImgId = parcel.readInt();
    }

    public String getIsSuccess() {
        return this.isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getHead() {
        return this.head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultDesc() {
        return this.resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getCustomImgId() {
        return this.customImgId;
    }

    public void setCustomImgId(int customImgId) {
        this.customImgId = customImgId;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.isSuccess);
        parcel.writeString(this.head);
        parcel.writeString(this.result);
        parcel.writeString(this.resultDesc);
        parcel.writeString(this.errorCode);
        parcel.writeInt(this.customImgId);
    }
}
