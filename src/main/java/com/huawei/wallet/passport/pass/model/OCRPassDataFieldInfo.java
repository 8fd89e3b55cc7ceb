package com.huawei.wallet.passport.pass.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One key / label / value field of an OCR pass. Two fields are equal when their keys are, so a
 * later field replaces an earlier one of the same key (see OCRPassDataField).
 */
public class OCRPassDataFieldInfo implements Parcelable {
    public static final Creator<OCRPassDataFieldInfo> CREATOR = new Creator<OCRPassDataFieldInfo>() {
        @Override
        public OCRPassDataFieldInfo createFromParcel(Parcel in) {
            return new OCRPassDataFieldInfo(in);
        }

        @Override
        public OCRPassDataFieldInfo[] newArray(int size) {
            return new OCRPassDataFieldInfo[size];
        }
    };

    private String key;

    private String label;

    private String value;

    public OCRPassDataFieldInfo() {
    }

    protected OCRPassDataFieldInfo(Parcel in) {
        key = in.readString();
        label = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(label);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof OCRPassDataFieldInfo && TextUtils.equals(key, ((OCRPassDataFieldInfo) obj).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
