package com.huawei.hms.nearby.discovery;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.NearbyLogger;
import com.huawei.hms.nearby.common.internal.d;

import java.util.Objects;

/**
 * ConnectOption holds the {@link ChannelPolicy} to connect with.
 * An instance of this class can be created by {@link Builder}
 */
public final class ConnectOption implements Parcelable {

    private static final String TAG = "ConnectOption";

    /**
     * Used when nothing is set or the parcel holds no usable policy. Both constructors keep it
     * unless given a non-null value, so mChannelPolicy is never null.
     */
    private ChannelPolicy mChannelPolicy = ChannelPolicy.CHANNEL_AUTO;

    public static final Creator<ConnectOption> CREATOR =
            new Creator<ConnectOption>() {
                @Override
                public ConnectOption createFromParcel(Parcel in) {
                    return new ConnectOption(in);
                }

                @Override
                public ConnectOption[] newArray(int size) {
                    return new ConnectOption[size];
                }
            };

    private ConnectOption(Parcel in) {
        try {
            // Must mirror writeToParcel. A BadParcelableException is logged and swallowed, leaving
            // CHANNEL_AUTO, so one bad entry never aborts unparceling the option.
            ChannelPolicy channelPolicy = (ChannelPolicy) in.readParcelable(ChannelPolicy.class.getClassLoader());
            if (channelPolicy != null) {
                this.mChannelPolicy = channelPolicy;
            }
        } catch (BadParcelableException e) {
            NearbyLogger.error(TAG, "fail to deserialize policy.");
        }
    }

    private ConnectOption(ChannelPolicy channelPolicy) {
        if (channelPolicy != null) {
            this.mChannelPolicy = channelPolicy;
        }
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

        // Relies on mChannelPolicy being non-null. ChannelPolicy compares by value, so unparceled
        // and constant instances match.
        return obj instanceof ConnectOption && this.mChannelPolicy.equals(((ConnectOption) obj).mChannelPolicy);
    }

    /**
     * Get policy.
     *
     * @return policy.
     */
    public ChannelPolicy getPolicy() {
        return this.mChannelPolicy;
    }

    @Override
    public int hashCode() {
        // Consistent with equals(): equal channel policies give equal hashes.
        return Objects.hashCode(this.mChannelPolicy);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        d.a(dest);
        dest.writeParcelable(this.mChannelPolicy, flags);
    }

    /**
     * ConnectOption builder to be used for setting parameters for the created ConnectOption instance.
     * You need to call its constructor to build new instance of this class.
     */
    public static final class Builder {

        /**
         * Null until setPolicy() or the copy constructor sets it. A null passed through to build()
         * yields CHANNEL_AUTO.
         */
        private ChannelPolicy mPolicy;

        /**
         * Constructor.
         * This builder sets all properties to default values.
         */
        public Builder() {
            this(null);
        }

        /**
         * Constructor.
         *
         * @param option ConnectOption holding all data.
         */
        public Builder(ConnectOption option) {
            if (option != null) {
                // ChannelPolicy's value is private and set only in its constructor, so sharing the
                // reference with the source option is enough.
                this.mPolicy = option.mChannelPolicy;
            }
        }

        /**
         * Build a new ConnectOption instance using the options currently stored in the Builder.
         *
         * @return the new ConnectOption.
         */
        public ConnectOption build() {
            return new ConnectOption(mPolicy);
        }

        /**
         * Set policy for connect.
         *
         * @param policy {@link ChannelPolicy} to use. If you don't perform this
         * setting, the default value {@link ChannelPolicy#CHANNEL_AUTO} will be used.
         */
        public Builder setPolicy(ChannelPolicy policy) {
            this.mPolicy = policy;
            return this;
        }
    }
}
