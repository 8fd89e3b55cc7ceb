/*
 * Carries the outcome of a connect request, a Status and the ChannelPolicy in use, across a
 * Parcel. writeToParcel writes the status and then the policy, and CREATOR reads them back in that
 * same order. Each read sits in its own try block, so a BadParcelableException on one field is
 * logged and its default is kept. Both fields are set only by the constructor, and there are no
 * setters.
 */
package com.huawei.hms.nearby.discovery;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.NearbyLogger;
import com.huawei.hms.nearby.common.internal.d;
import com.huawei.hms.support.api.client.Status;

/**
 * A ConnectResult holds the status and the channel policy of a connect operation.
 **/
public final class ConnectResult implements Parcelable {

    private static final String TAG = "ConnectResult";

    private Status mStatus;

    private ChannelPolicy mChannelPolicy;

    public static final Creator<ConnectResult> CREATOR =
            new Creator<ConnectResult>() {
                @Override
                public ConnectResult createFromParcel(Parcel in) {
                    // This default applies only when the read throws; if the parcel holds a null
                    // status, the read returns null and replaces it.
                    Status status = Status.FAILURE;
                    try {
                        status = in.readParcelable(Status.class.getClassLoader());
                    } catch (BadParcelableException e) {
                        NearbyLogger.error(TAG, "fail to deserialize status.");
                    }

                    // Same rule as for status: CHANNEL_AUTO is kept only if the read throws.
                    ChannelPolicy channelPolicy = ChannelPolicy.CHANNEL_AUTO;
                    try {
                        channelPolicy = in.readParcelable(ChannelPolicy.class.getClassLoader());
                    } catch (BadParcelableException e) {
                        NearbyLogger.error(TAG, "fail to deserialize channel policy.");
                    }
                    // Either argument may be null here, since a written null is read back as null.
                    return new ConnectResult(status, channelPolicy);
                }

                @Override
                public ConnectResult[] newArray(int size) {
                    return new ConnectResult[size];
                }
            };

    /**
     * Create a new ConnectResult for a connect operation.
     *
     * @param status  Status of the operation.
     * @param channelPolicy {@link ChannelPolicy}.
     */
    public ConnectResult(Status status, ChannelPolicy channelPolicy) {
        // No null checks are made, so both getters can return null.
        this.mStatus = status;
        this.mChannelPolicy = channelPolicy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns channel policy.
     */
    public ChannelPolicy getChannelPolicy() {
        return mChannelPolicy;
    }

    /**
     * Returns status.
     */
    public Status getStatus() {
        return mStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        d.a(dest);
        // Status must come first, then the channel policy, to match the read order in CREATOR.
        dest.writeParcelable(mStatus, flags);
        dest.writeParcelable(mChannelPolicy, flags);
    }

}
