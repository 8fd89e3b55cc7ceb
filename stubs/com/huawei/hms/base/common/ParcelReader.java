// Stand-in for the mobile-services SDK's tagged parcel reader (see ParcelWriter): a missing field
// reads as the default given.
package com.huawei.hms.base.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParcelReader {
    private final Parcel parcel;
    private final Map<Integer, Integer> fields = new HashMap<>();
    private final int end;

    public ParcelReader(Parcel parcel) {
        this.parcel = parcel;
        int size = parcel.readInt();
        int pos = parcel.dataPosition();
        this.end = pos + size;
        while (pos + 8 <= end) {
            parcel.setDataPosition(pos);
            int id = parcel.readInt();
            int length = parcel.readInt();
            fields.put(id, parcel.dataPosition());
            pos = parcel.dataPosition() + length;
        }
        parcel.setDataPosition(end);
    }

    private boolean seek(int id) {
        Integer pos = fields.get(id);
        if (pos == null) {
            return false;
        }
        parcel.setDataPosition(pos);
        return true;
    }

    public int readInt(int id, int def) {
        return seek(id) ? parcel.readInt() : def;
    }

    public float readFloat(int id, float def) {
        return seek(id) ? parcel.readFloat() : def;
    }

    public String createString(int id, String def) {
        return seek(id) ? parcel.readString() : def;
    }

    public <T extends Parcelable> T readParcelable(int id, Parcelable.Creator<T> creator, T def) {
        return seek(id) ? creator.createFromParcel(parcel) : def;
    }

    public <T> List<T> createTypedList(int id, Parcelable.Creator<T> creator, List<T> def) {
        return seek(id) ? parcel.createTypedArrayList(creator) : def;
    }

    public Bundle readBundle(int id, Bundle def) {
        return seek(id) ? parcel.readBundle(getClass().getClassLoader()) : def;
    }

    /** Leaves the parcel just after this object. */
    public void finish() {
        parcel.setDataPosition(end);
    }
}
