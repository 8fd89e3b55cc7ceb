package com.huawei.hms.nearby.discovery;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.NearbyLogger;
import com.huawei.hms.nearby.common.internal.d;

import java.util.Objects;

/**
 * ScanOption holds the {@link Policy} to scan with.
 * An instance of this class can be created by {@link Builder}.
 */
public final class ScanOption implements Parcelable {

    private static final String TAG = "ScanOption";

    /**
     * Default topology. Both constructors replace it only with a non-null value, so mPolicy is
     * never null and equals() and hashCode() need no null check.
     */
    private Policy mPolicy = Policy.POLICY_MESH;

    public static final Creator<ScanOption> CREATOR =
            new Creator<ScanOption>() {
                @Override
                public ScanOption createFromParcel(Parcel in) {
                    return new ScanOption(in);
                }

                @Override
                public ScanOption[] newArray(int size) {
                    return new ScanOption[size];
                }
            };

    private ScanOption(Parcel in) {
        try {
            // Reads what writeToParcel stored. A null entry, or a BadParcelableException (logged
            // and swallowed), leaves POLICY_MESH.
            Policy policy = in.readParcelable(
                    Policy.class.getClassLoader());
            if (policy != null) {
                this.mPolicy = policy;
            }
        } catch (BadParcelableException e) {
            NearbyLogger.error(TAG, "fail to deserialize policy.");
        }
    }

    private ScanOption(Policy policy) {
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

        // Policy equality is by topology value, so an unparceled option equals one built with the
        // same constant.
        return obj instanceof ScanOption && this.mPolicy.equals(((ScanOption) obj).mPolicy);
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
        dest.writeParcelable(mPolicy, flags);
    }

    public static final class Builder {

        /**
         * Null until set. For example, new Builder().build() equals a ScanOption built with
         * POLICY_MESH.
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
         * @param option ScanOption to copy the policy from, may be null.
         */
        public Builder(ScanOption option) {
            if (option != null) {
                // Policy's value is private and set only in its constructor, so sharing the
                // reference with the source option is enough.
                this.mPolicy = option.mPolicy;
            }
        }

        /**
         * Build a new ScanOption instance using the options currently stored in the Builder.
         */
        public ScanOption build() {
            return new ScanOption(mPolicy);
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
