package com.huawei.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Heartbeat gear of the network: cycle and duration in seconds, and whether to wake the peer.
 */
public class GearMode implements Parcelable {
    public static final Creator<GearMode> CREATOR = new Creator<GearMode>() {
        @Override
        public GearMode createFromParcel(Parcel in) {
            return new GearMode(in);
        }

        @Override
        public GearMode[] newArray(int size) {
            return new GearMode[size];
        }
    };

    public int cycle;
    public int duration;
    public int wakeupFlag;

    public GearMode() {
    }

    protected GearMode(Parcel in) {
        cycle = in.readInt();
        duration = in.readInt();
        wakeupFlag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cycle);
        dest.writeInt(duration);
        dest.writeInt(wakeupFlag);
    }
}
