/*
 * Wraps a connection channel choice as a single int code, with shared constants for codes 1
 * (auto), 2 (high throughput) and 3 (instance). Only that int crosses a Parcel, and CREATOR builds
 * a fresh object from it, so equality and hashing compare the code, not object identity. Any int
 * is accepted, so an unknown code survives a round trip and prints as CHANNEL_UNKNOWN.
 */
package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.d;

/**
 * Channel policy of a connection, one of the constants below.
 **/
public final class ChannelPolicy implements Parcelable {

    private static final int AUTO = 1;

    private static final int HIGH_THROUGHPUT = 2;

    private static final int INSTANCE = 3;

    public static final ChannelPolicy CHANNEL_AUTO = new ChannelPolicy(AUTO);

    public static final ChannelPolicy CHANNEL_HIGH_THROUGHPUT = new ChannelPolicy(HIGH_THROUGHPUT);

    public static final ChannelPolicy CHANNEL_INSTANCE = new ChannelPolicy(INSTANCE);

    public static final Creator<ChannelPolicy> CREATOR =
            new Creator<ChannelPolicy>() {
                @Override
                public ChannelPolicy createFromParcel(Parcel in) {
                    // The code is taken unchecked; a value outside 1..3 yields an instance equal
                    // to none of the constants.
                    int channelPolicy = in.readInt();
                    // A new object is returned, so a received policy must be compared to
                    // CHANNEL_AUTO and the others with equals, not ==.
                    return new ChannelPolicy(channelPolicy);
                }

                @Override
                public ChannelPolicy[] newArray(int size) {
                    return new ChannelPolicy[size];
                }
            };

    private int mChannelPolicy;

    private ChannelPolicy(int channelPolicy) {
        this.mChannelPolicy = channelPolicy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // For example, a parcelled CHANNEL_HIGH_THROUGHPUT comes back holding code 2 and so equals
        // the constant.
        return obj instanceof ChannelPolicy && this.mChannelPolicy == ((ChannelPolicy) obj).mChannelPolicy;
    }

    @Override
    public int hashCode() {
        // The boxed Integer hashes to the int itself, which keeps hashCode consistent with equals.
        return Integer.valueOf(this.mChannelPolicy).hashCode();
    }

    @Override
    public String toString() {
        // The literal 1 is the AUTO code.
        if (this.mChannelPolicy == 1) {
            return "CHANNEL_AUTO";
        } else if (this.mChannelPolicy == HIGH_THROUGHPUT) {
            return "CHANNEL_HIGH_THROUGHPUT";
        } else if (this.mChannelPolicy == INSTANCE) {
            return "CHANNEL_INSTANCE";
        } else {
            return "CHANNEL_UNKNOWN";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        d.a(dest);
        // This int is the whole payload and must match the single readInt in CREATOR.
        dest.writeInt(this.mChannelPolicy);
    }

}
