/*
 * Parcelable envelope passed across the binder in both directions: an entity name, a protocol
 * version, an encoded header bundle and an optional encoded payload bundle. AIDLInvoke reads it as
 * a request and AIDLResponse builds one as a reply. writeToParcel and readFromParcel must keep the
 * same field order, version, entity name, header, payload, or the receiving side reads mismatched
 * fields.
 */
package com.huawei.hmf.orb.aidl.communicate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DataBuffer implements Parcelable {
    public String entityName;

    /**
     * Stays 1 unless a constructor or parcel sets it.
     */
    public int version = 1;

    public Bundle headerBundle = null;

    public Bundle payload = null;

    public DataBuffer() {
    }

    public DataBuffer(String entityName) {
        this.entityName = entityName;
    }

    public DataBuffer(String entityName, int version) {
        this.entityName = entityName;
        this.version = version;
    }

    private DataBuffer(Parcel in) {
        readFromParcel(in);
    }

    public DataBuffer setPayload(Bundle bundle) {
        this.payload = bundle;
        return this;
    }

    public Bundle getPayload() {
        return payload;
    }

    /**
     * Returns 1 or 0 rather than a boolean; callers test for a value above zero.
     */
    public int hasPayload() {
        return this.payload == null ? 0 : 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Falls back to the system class loader for a null class; otherwise uses the loader of the
     * given class so bundle contents of app classes can be unmarshalled.
     */
    public static ClassLoader classLoaderOf(Class cls) {
        return (cls == null) ? ClassLoader.getSystemClassLoader() : cls.getClassLoader();
    }

    public final void readFromParcel(Parcel in) {
        this.version = in.readInt();
        this.entityName = in.readString();
        this.headerBundle = in.readBundle(classLoaderOf(getClass()));
        this.payload = in.readBundle(classLoaderOf(getClass()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeString(entityName);
        dest.writeBundle(headerBundle);
        dest.writeBundle(payload);
    }

    /**
     * Required by Parcelable; Android uses it to rebuild DataBuffer instances on the receiving
     * side.
     */
    public static final Creator<DataBuffer> CREATOR = new Creator<DataBuffer>() {
        @Override
        public DataBuffer createFromParcel(Parcel in) {
            return new DataBuffer(in);
        }

        @Override
        public DataBuffer[] newArray(int size) {
            return new DataBuffer[size];
        }
    };
}
