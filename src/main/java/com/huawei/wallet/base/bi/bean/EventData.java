/*
 * Records one touch-down point with the wall-clock time it was captured. It travels through a
 * Parcel or through Gson, whose JSON keys are times, x1 and y2 rather than the field names.
 */
package com.huawei.wallet.base.bi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class EventData implements Parcelable {
    public static final Creator<EventData> CREATOR = new Creator<EventData>() {
        @Override
        public EventData createFromParcel(Parcel parcel) {
            return new EventData(parcel);
        }

        @Override
        public EventData[] newArray(int i) {
            return new EventData[i];
        }
    };
    @SerializedName("times")
    public long eventTime;
    @SerializedName("x1")
    public float mDownX;
    @SerializedName("y2")
    public float mDownY;

    /**
     * eventTime is the clock reading at construction, not a time taken from the touch itself;
     * setEventTime can replace it.
     */
    public EventData(float f, float f2) {
        this.mDownX = f;
        this.mDownY = f2;
        this.eventTime = System.currentTimeMillis();
    }

    /**
     * Reads time, then x, then y, matching writeToParcel; any change to one order must be made in
     * the other.
     */
    public EventData(Parcel parcel) {
        this.eventTime = parcel.readLong();
        this.mDownX = parcel.readFloat();
        this.mDownY = parcel.readFloat();
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setmDownX(float f) {
        this.mDownX = f;
    }

    public void setmDownY(float f) {
        this.mDownY = f;
    }

    public long getEventTime() {
        return this.eventTime;
    }

    public float getmDownX() {
        return this.mDownX;
    }

    public float getmDownY() {
        return this.mDownY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.eventTime);
        parcel.writeFloat(this.mDownX);
        parcel.writeFloat(this.mDownY);
    }
}
