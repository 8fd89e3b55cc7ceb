package com.huawei.hms.nearby.beacon;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 * Condition for beacon message query.
 *
 * 
 */
public class BeaconMsgCondition implements Parcelable {
    /**
     * Serialized first, so it must stay first in writeToParcel and in createFromParcel.
     */
    private final String namespace;
    private final String type;
    private String beaconId;
    /**
     * Stays 0 when the two-argument constructor is used, which matches neither BeaconPicker beacon
     * type.
     */
    private int beaconType;

    /**
     * Constructor.
     *
     *
     * @param namespace Namespace of a beacon message used for checking. Cannot be null or empty.
     * @param type Type of a beacon message used for checking. Cannot be null or empty.
     */
    public BeaconMsgCondition(String namespace, String type) {
        // No check here; BeaconValidator.areMsgConditionsValid is what rejects a null or empty
        // namespace or type.
        this.namespace = namespace;
        this.type = type;
    }

    /**
     * Constructor.
     *
     * @param namespace Namespace of a beacon message used for checking. Cannot be null or empty.
     * @param type Type of a beacon message used for checking. Cannot be null or empty.
     * @param beaconId ID of the beacon that sent the beacon message. If this parameter is set to null or empty, the beacon ID is not checked. If this parameter is set, beaconType must be set.
     * @param beaconType Type of the beacon that sent the beacon message. If the beaconId parameter is set to a valid ID, the beacon type is checked as well.
     */
    public BeaconMsgCondition(String namespace, String type, String beaconId, int beaconType) {
        this.namespace = namespace;
        this.type = type;
        this.beaconId = beaconId;
        this.beaconType = beaconType;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BeaconMsgCondition)) {
            return false;
        }
        BeaconMsgCondition other = (BeaconMsgCondition) obj;
        // TextUtils.equals treats two nulls as equal, so conditions with no beacon ID compare
        // equal when the other fields match.
        return TextUtils.equals(this.namespace, other.namespace)
                && TextUtils.equals(this.type, other.type)
                && TextUtils.equals(this.beaconId, other.beaconId)
                && this.beaconType == other.beaconType;
    }

    /**
     * Gets the beacon ID field of a beacon message.
     *
     * @return Beacon ID field of a beacon message.
     */
    public String getBeaconId() {
        return beaconId;
    }

    /**
     * Gets the beacon type field of a beacon message.
     *
     * @return Beacon type field of a beacon message.
     * {@link BeaconPicker#BEACON_TYPE_IBEACON}
     * {@link BeaconPicker#BEACON_TYPE_EDDYSTONE_UID}
     */
    public int getBeaconType() {
        return beaconType;
    }

    /**
     * Gets the namespace field of a beacon message.
     *
     * @return Namespace field of a beacon message.
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * Gets the type field of a beacon message.
     *
     * @return Type field of a beacon message.
     */
    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes only namespace and type. Equal objects still hash alike, but conditions that
        // differ only by beacon ID or type share a hash bucket.
        return Objects.hash(namespace, type);
    }

    @Override
    public String toString() {
        // Beacon ID and type are left out of this text.
        return "namespace=" + namespace + ", type=" + type;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Write order is namespace, type, beaconId, beaconType. BeaconMsgConditionCreator reads in
        // the same order, so both must change together.
        dest.writeString(this.namespace);
        dest.writeString(this.type);
        dest.writeString(this.beaconId);
        dest.writeInt(this.beaconType);
    }

    /**
     * Implement the Parcelable.Creator interface and refactor the BeaconMsgCondition object from a Parcel object.
     */
    public static class BeaconMsgConditionCreator implements Parcelable.Creator<BeaconMsgCondition> {
        @Override
        public BeaconMsgCondition createFromParcel(Parcel source) {
            // Reads in the order writeToParcel writes: namespace, type, beaconId, beaconType.
            String namespace = source.readString();
            String type = source.readString();
            String beaconId = source.readString();
            int beaconType = source.readInt();
            return new BeaconMsgCondition(namespace, type, beaconId, beaconType);
        }

        @Override
        public BeaconMsgCondition[] newArray(int size) {
            return new BeaconMsgCondition[size];
        }
    }

    public final static Parcelable.Creator<BeaconMsgCondition> CREATOR = new BeaconMsgConditionCreator();
}
