// Stand-in for the mobile-services SDK's tagged parcel writer: an object is a length-prefixed
// block of fields, each written as (id, length, data); null fields are left out.
package com.huawei.hms.base.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParcelWriter {
    private final Parcel parcel;

    public ParcelWriter(Parcel parcel) {
        this.parcel = parcel;
    }

    public int beginObjectHeader() {
        int start = parcel.dataPosition();
        parcel.writeInt(0);
        return start;
    }

    public void finishObjectHeader(int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start);
        parcel.writeInt(end - start - 4);
        parcel.setDataPosition(end);
    }

    private int beginField(int id) {
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private void endField(int dataStart) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(dataStart - 4);
        parcel.writeInt(end - dataStart);
        parcel.setDataPosition(end);
    }

    public void writeInt(int id, int value) {
        int s = beginField(id);
        parcel.writeInt(value);
        endField(s);
    }

    public void writeFloat(int id, float value) {
        int s = beginField(id);
        parcel.writeFloat(value);
        endField(s);
    }

    public void writeString(int id, String value, boolean writeNull) {
        if (value != null) {
            int s = beginField(id);
            parcel.writeString(value);
            endField(s);
        }
    }

    public void writeParcelable(int id, Parcelable value, int flags, boolean writeNull) {
        if (value != null) {
            int s = beginField(id);
            value.writeToParcel(parcel, flags);
            endField(s);
        }
    }

    public <T extends Parcelable> void writeTypedList(int id, List<T> value, boolean writeNull) {
        if (value != null) {
            int s = beginField(id);
            parcel.writeTypedList(value);
            endField(s);
        }
    }

    public void writeBundle(int id, Bundle value, boolean writeNull) {
        if (value != null) {
            int s = beginField(id);
            parcel.writeBundle(value);
            endField(s);
        }
    }
}
