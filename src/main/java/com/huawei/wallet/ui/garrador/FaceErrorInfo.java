/*
 * Carries a face-detection error (a numeric code, a message and a tag) between Android components
 * through the Parcelable mechanism. The three-argument constructor or the setters fill the fields.
 * writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds an instance through the
 * Parcel constructor, which reads them back in that same order.
 */
package com.huawei.wallet.ui.garrador;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceErrorInfo implements Parcelable {
    /**
     * Named codes cover 1 to 12; FaceGarraDorActivity also reports -1 (network) and -2 (full
     * display mode), outside this range.
     */
    public static final int ERROR_CODE_1 = 1;
    public static final int ERROR_CODE_10 = 10;
    public static final int ERROR_CODE_11 = 11;
    public static final int ERROR_CODE_12 = 12;
    public static final int ERROR_CODE_2 = 2;
    public static final int ERROR_CODE_3 = 3;
    public static final int ERROR_CODE_4 = 4;
    public static final int ERROR_CODE_5 = 5;
    public static final int ERROR_CODE_6 = 6;
    public static final int ERROR_CODE_7 = 7;
    public static final int ERROR_CODE_8 = 8;
    public static final int ERROR_CODE_9 = 9;
    /**
     * Android uses this creator to unmarshal instances; createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<FaceErrorInfo> CREATOR = new Parcelable.Creator<FaceErrorInfo>() {

        @Override // android.os.Parcelable.Creator
        public FaceErrorInfo createFromParcel(Parcel parcel) {
            return new FaceErrorInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public FaceErrorInfo[] newArray(int i) {
            return new FaceErrorInfo[i];
        }
    };
    /**
     * Fields are public and also exposed through getters and setters, so callers may read or write
     * them either way.
     */
    public int errorCode;
    public String errorMessage;
    public String errorTag;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * The no-argument constructor leaves errorCode at 0, which is not one of the named codes, and
     * leaves both strings null.
     */
    public FaceErrorInfo() {
    }

    public FaceErrorInfo(int errorCode, String errorMessage, String errorTag) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorTag = errorTag;
    }

    /**
     * Reads int, string, string, the exact order writeToParcel writes them; reordering either side
     * would shift values into the wrong fields.
     */
    public FaceErrorInfo(Parcel parcel) {
        this.errorCode = parcel.readInt();
        this.errorMessage = parcel.readString();
        this.errorTag = parcel.readString();
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Returns the same field as getErrorMessage; both accessors read errorMessage.
     */
    public String getErrorMsg() {
        return this.errorMessage;
    }

    public String getErrorTag() {
        return this.errorTag;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorTag(String errorTag) {
        this.errorTag = errorTag;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Write order here is the contract with the Parcel constructor: code first, then message,
        // then tag.
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.errorMessage);
        parcel.writeString(this.errorTag);
    }
}
