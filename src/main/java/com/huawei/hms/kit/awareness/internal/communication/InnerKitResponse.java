/*
 * Immutable Parcelable carrying an AppInfo, a key and an int status code. The private Parcel
 * constructor must read fields in the same order writeToParcel writes them: appInfo, key,
 * statusCode.
 */
package com.huawei.hms.kit.awareness.internal.communication;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class InnerKitResponse implements Parcelable {
    public final AppInfo appInfo;

    public final String key;

    public final int statusCode;

    /**
     * The AppInfo class loader is passed so the nested Parcelable can be instantiated when
     * reading.
     */
    private InnerKitResponse(Parcel parcel) {
        appInfo = parcel.readParcelable(AppInfo.class.getClassLoader());
        key = parcel.readString();
        statusCode = parcel.readInt();
    }

    public InnerKitResponse(@NonNull AppInfo appInfo, @NonNull String key, int statusCode) {
        this.appInfo = appInfo;
        this.key = key;
        this.statusCode = statusCode;
    }

    /**
     * Parcelable requires this static CREATOR for unmarshalling; both methods simply construct
     * objects.
     */
    public static final Creator<InnerKitResponse> CREATOR = new Creator<InnerKitResponse>() {
        @Override
        public InnerKitResponse createFromParcel(Parcel parcel) {
            return new InnerKitResponse(parcel);
        }

        @Override
        public InnerKitResponse[] newArray(int i) {
            return new InnerKitResponse[i];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags value is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(appInfo, i);
        parcel.writeString(key);
        parcel.writeInt(statusCode);
    }
}
