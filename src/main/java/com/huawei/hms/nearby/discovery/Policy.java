/*
 * Wraps a topology choice as an int code, with shared constants for 1 (mesh), 2 (P2P) and 3
 * (star). Only the int crosses a Parcel, and CREATOR rebuilds a new object from it, so equality
 * and hashing compare codes rather than identity.
 */
package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.nearby.common.internal.d;

/**
 * Topology policy, one of the constants below.
 */
public final class Policy implements Parcelable {

    private static final int MESH = 1;

    private static final int P2P = 2;

    private static final int STAR = 3;

    public static final Policy POLICY_MESH = new Policy(MESH);

    public static final Policy POLICY_P2P = new Policy(P2P);

    public static final Policy POLICY_STAR = new Policy(STAR);

    public static final Creator<Policy> CREATOR =
        new Creator<Policy>() {
            @Override
            public Policy createFromParcel(Parcel in) {
                // No range check is made; a code outside 1..3 yields a policy equal to no
                // constant.
                int topology = in.readInt();
                // This is a fresh object, so compare it to POLICY_MESH and the others with equals
                // rather than ==.
                return new Policy(topology);
            }

            @Override
            public Policy[] newArray(int size) {
                return new Policy[size];
            }
        };

    private int mTopology;

    private Policy(int toplogy) {
        this.mTopology = toplogy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // For example, a parcelled POLICY_STAR holds code 3 and equals the constant.
        return o instanceof Policy && this.mTopology == ((Policy) o).mTopology;
    }

    @Override
    public int hashCode() {
        // The Integer hash equals the code itself, which stays consistent with equals.
        return Integer.valueOf(this.mTopology).hashCode();
    }

    @Override
    public String toString() {
        if (this.mTopology == MESH) {
            return "POLICY_MESH";
        } else if (this.mTopology == P2P) {
            return "POLICY_P2P";
        } else if (this.mTopology == STAR) {
            return "POLICY_STAR";
        } else {
            // Any other code, such as 0 or 4 read from a parcel, prints as unknown.
            return "POLICY_UNKNOWN";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        d.a(dest);
        // This single int must match the one readInt in CREATOR.
        dest.writeInt(this.mTopology);
    }
}
