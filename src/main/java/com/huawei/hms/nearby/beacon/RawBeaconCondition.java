package com.huawei.hms.nearby.beacon;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 * Class of information about a raw beacon condition.
 */
public class RawBeaconCondition implements Parcelable {
    /**
     * Not checked here; BeaconValidator.isValidBeaconId checks the length for each type.
     */
    private String beaconId;
    private int beaconType;

    /**
     * Constructor.
     *
     * @param beaconId Beacon ID.
     * @param beaconType Beacon type.
     * {@link BeaconPicker#BEACON_TYPE_IBEACON}
     * {@link BeaconPicker#BEACON_TYPE_EDDYSTONE_UID}
     */
    public RawBeaconCondition(String beaconId, int beaconType) {
        this.beaconId = beaconId;
        this.beaconType = beaconType;
    }

    /**
     * Default creator for Parcelable interface.
     */
    public static final Parcelable.Creator<RawBeaconCondition> CREATOR = new
            Parcelable.Creator<RawBeaconCondition>() {
                @Override
                public RawBeaconCondition createFromParcel(Parcel in) {
                    String beaconId = in.readString();
                    int beaconType = in.readInt();
                    // Types below 1 give null instead of an object. For example, 0 is what an
                    // unset int field writes.
                    if (beaconType < 1 ) {
                        return null;
                    }
                    return new RawBeaconCondition(beaconId, beaconType);
                }

                @Override
                public RawBeaconCondition[] newArray(int size) {
                    return new RawBeaconCondition[size];
                }
            };

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * According to the BeaconId and BeaconType to determine whether two RawBeaconConditon objects are equal.
     *
     * if both BeaconId and BeaconType are equal, two RawBeaconConditon objects are equal.
     *
     * @param obj Another object to match.
     * @return true if two RawBeaconConditon objects are equal, false for otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RawBeaconCondition)) {
            return false;
        }
        RawBeaconCondition other = (RawBeaconCondition) obj;
        // Null and null IDs compare equal through TextUtils.equals.
        return TextUtils.equals(this.beaconId, other.beaconId)
                && this.beaconType == other.beaconType;
    }

    /**
     * Gets the beacon ID of this condition.
     *
     * @return Beacon ID of this condition.
     */
    public String getBeaconId() {
        return beaconId;
    }

    /**
     * Gets the beacon type of this condition.
     *
     * @return Beacon type of this condition.
     */
    public int getBeaconType() {
        return beaconType;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so HashSet deduplication in BeaconPicker.Builder matches
        // equals.
        return Objects.hash(beaconId, beaconType);
    }

    @Override
    public String toString() {
        return "RawBeaconCondition{" +
                "beaconId='" + beaconId + '\'' +
                ", beaconType=" + beaconType +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The ID is written before the type, the order CREATOR reads them back.
        dest.writeString(beaconId);
        dest.writeInt(beaconType);
    }
}
