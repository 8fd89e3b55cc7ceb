/*
 * Carries an error from a digital key operation as three strings (error code, exception type and
 * description), and is the argument of the callback's onError. It implements Parcelable rather
 * than extending an exception class, so it is passed as data and is never thrown. writeToParcel
 * and the Parcel constructor use the same order: code, type, description.
 */
package com.huawei.wallet.hmspass.service.digitalkey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

public class DigitalKeyFrameworkException implements Parcelable {

    private String errorCode;

    private String exceptionType;

    private String errorDescription;

    public static final Creator<DigitalKeyFrameworkException> CREATOR = new Creator<DigitalKeyFrameworkException>() {
        @Override
        public DigitalKeyFrameworkException createFromParcel(Parcel parcel) {
            return new DigitalKeyFrameworkException(parcel);
        }

        @Override
        public DigitalKeyFrameworkException[] newArray(int size) {
            return new DigitalKeyFrameworkException[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    @Keep
    public String getErrorCode() {
        return this.errorCode;
    }

    @Keep
    public String getErrorDescription() {
        return this.errorDescription;
    }

    @Keep
    public String getExceptionType() {
        return this.exceptionType;
    }

    public void setErrorCode(String code) {
        this.errorCode = code;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setExceptionType(String type) {
        this.exceptionType = type;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.errorCode);
        parcel.writeString(this.exceptionType);
        parcel.writeString(this.errorDescription);
    }

    public DigitalKeyFrameworkException() {
    }

    /**
     * Requires a non-null parcel; a null argument throws NullPointerException at the first read.
     */
    public DigitalKeyFrameworkException(Parcel parcel) {
        this.errorCode = parcel.readString();
        this.exceptionType = parcel.readString();
        this.errorDescription = parcel.readString();
    }
}
