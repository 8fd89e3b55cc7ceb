/*
 * Mutable progress snapshot that Android can carry between components as a Parcelable.
 * writeToParcel and the Parcel constructor must walk the fields in the same order: six ints, two
 * booleans as bytes, then two strings. Adding or reordering a field means changing both together,
 * or every later read shifts onto the wrong value.
 */
package com.huawei.petalpay;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProgressState implements Parcelable {
    public int code;
    public int count;
    public int index;
    public int total;
    public int status;
    public int mode;
    public boolean enabled;
    public boolean selected;
    public String title;
    public String message;

    /**
     * Leaves the ints at 0, the booleans false and title and message null.
     */
    public ProgressState() {

    }

    public ProgressState(Parcel in) {
        code = in.readInt();
        count = in.readInt();
        index = in.readInt();
        total = in.readInt();
        status = in.readInt();
        mode = in.readInt();
        // Any nonzero byte reads as true, which matches the 1/0 bytes that writeToParcel writes.
        enabled = in.readByte() != 0;
        selected = in.readByte() != 0;
        title = in.readString();
        message = in.readString();
    }

    public static final Creator<ProgressState> CREATOR = new Creator<ProgressState>() {
        @Override
        public ProgressState createFromParcel(Parcel in) {
            return new ProgressState(in);
        }

        @Override
        public ProgressState[] newArray(int size) {
            return new ProgressState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(count);
        dest.writeInt(index);
        dest.writeInt(total);
        dest.writeInt(status);
        dest.writeInt(mode);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(title);
        dest.writeString(message);
    }
}
