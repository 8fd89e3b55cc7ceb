package com.huawei.hms.nearby.discovery;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.NearbyLogger;
import com.huawei.hms.nearby.common.internal.d;

import java.util.Objects;

/**
 * BroadcastOption holds the {@link Policy} to broadcast with.
 * An instance of this class can be created by {@link Builder}.
 */
public final class BroadcastOption implements Parcelable {

    private static final String TAG = "BroadcastOption";

    /**
     * Default topology. Both constructors replace it only with a non-null value, so mPolicy is
     * never null and equals() can dereference it without a check.
     */
    private Policy mPolicy = Policy.POLICY_MESH;

    public static final Creator<BroadcastOption> CREATOR =
            new Creator<BroadcastOption>() {
                @Override
                public BroadcastOption createFromParcel(Parcel in) {
                    return new BroadcastOption(in);
                }

                @Override
                public BroadcastOption[] newArray(int size) {
                    return new BroadcastOption[size];
                }
            };

    private BroadcastOption(Parcel in) {
        try {
            // Reads what writeToParcel stored with writeParcelable. A null entry, or a
            // BadParcelableException (logged and swallowed), leaves POLICY_MESH in place instead
            // of failing the whole object.
            Policy policy = in.readParcelable(
                    Policy.class.getClassLoader());
            if (policy != null) {
                this.mPolicy = policy;
            }
        } catch (BadParcelableException e) {
            NearbyLogger.error(TAG, "fail to deserialize policy.");
        }
    }

    private BroadcastOption(Policy policy) {
        if (policy != null) {
            this.mPolicy = policy;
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
        // Policy compares by topology value, so an option rebuilt from a parcel equals one built
        // from the same constant.
        return obj instanceof BroadcastOption && this.mPolicy.equals(((BroadcastOption) obj).mPolicy);
    }

    /**
     * Get policy.
     *
     * @return policy.
     */
    public Policy getPolicy() {
        return mPolicy;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mPolicy);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        d.a(dest);
        dest.writeParcelable(this.mPolicy, flags);
    }

    public static final class Builder {

        /**
         * Stays null until set. For example, new Builder().build().getPolicy() equals POLICY_MESH.
         */
        private Policy mPolicy;

        /**
         * Constructor.
         */
        public Builder() {
            this(null);
        }

        /**
         * Constructor.
         *
         * @param option BroadcastOption to copy the policy from, may be null.
         */
        public Builder(BroadcastOption option) {
            if (option != null) {
                this.mPolicy = option.mPolicy;
            }
        }

        /**
         * Build a new BroadcastOption instance using the options currently stored in the Builder.
         */
        public BroadcastOption build() {
            return new BroadcastOption(mPolicy);
        }

        /**
         * Set policy.
         *
         * @param policy {@link Policy} to use; if null, {@link Policy#POLICY_MESH} is used.
         */
        public Builder setPolicy(Policy policy) {
            this.mPolicy = policy;
            return this;
        }

    }

}
