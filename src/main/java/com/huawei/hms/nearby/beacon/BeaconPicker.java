package com.huawei.hms.nearby.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Class of condition parameters used to check whether a beacon message meets the upper-layer service requirements.
 */
public class BeaconPicker implements Parcelable {
    private final List<BeaconMsgCondition> beaconMsgConditions;

    /**
     * Default beacon type.
     */
    public static final int BEACON_TYPE_DEFAULT = 1;

    /**
     * iBeacon beacon type.
     */
    public static final int BEACON_TYPE_IBEACON = 1;

    /**
     * Eddystone-UID beacon type.
     */
    public static final int BEACON_TYPE_EDDYSTONE_UID = 2;

    private final List<RawBeaconCondition> rawBeaconConditions;

    /**
     * Both lists are stored as given. Builder and CREATOR always pass new, non-null ArrayLists,
     * which equals and hashCode rely on.
     */
    private BeaconPicker(List<BeaconMsgCondition> beaconMsgConditions,
            List<RawBeaconCondition> rawBeaconConditions) {
        this.beaconMsgConditions = beaconMsgConditions;
        this.rawBeaconConditions = rawBeaconConditions;
    }

    /**
     * Gets list of the conditions for checking raw beacon detection.
     *
     * @return A list of the conditions for checking raw beacon detection.
     */
    public List<RawBeaconCondition> getRawBeaconConditions() {
        return rawBeaconConditions;
    }

    /**
     * Build a List for RawBeaconCondition for the given beaconType.
     *
     * @param beaconType The given beaconType to retrieve
     * @return A list of the conditions for the given beaconType.
     */
    public List<RawBeaconCondition> getRawBeaconConditions(int beaconType) {
        List<RawBeaconCondition> ret = new ArrayList<>();
        // Always returns a new list and never null. It is empty when there are no raw conditions
        // or the type is neither 1 nor 2.
        if (rawBeaconConditions == null || rawBeaconConditions.isEmpty() || (beaconType != BEACON_TYPE_IBEACON && beaconType != BEACON_TYPE_EDDYSTONE_UID)) {
            return ret;
        }
        for (RawBeaconCondition item : rawBeaconConditions) {
            if (item.getBeaconType() == beaconType) {
                ret.add(item);
            }
        } 
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares whether the two BeaconPicker objects are equal.
     *
     * Equality condition:
     *     1.The beaconMessageConditions and the rawBeaconMessageConditions of the two objects must be the ordered array, and the lengths of the arrays are equal.
     *     2.Every element of the beaconMessageConditions arrays of the two objects must be equal.
     *     3.Every element of the rawBeaconMessageConditions arrays of the two objects must be equal.
     *
     * @param obj Another object to match.
     * @return true if two BeaconPicker objects are equal, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BeaconPicker)) {
            return false;
        }
        BeaconPicker other = (BeaconPicker) obj;
        // List equality depends on element order. Lists built from HashSets keep no insertion
        // order.
        return this.beaconMsgConditions.equals(other.beaconMsgConditions)
                && this.rawBeaconConditions.equals(other.rawBeaconConditions);
    }

    /**
     * Gets list of the conditions for checking beacon messages.
     *
     * @return A list of the conditions for checking beacon messages.
     */
    public List<BeaconMsgCondition> getBeaconMsgConditions() {
        return beaconMsgConditions;
    }

    @Override
    public int hashCode() {
        return Objects.hash(beaconMsgConditions, rawBeaconConditions);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both lists are written as typed lists in this order, and CREATOR reads them back in the
        // same order.
        dest.writeTypedList(this.beaconMsgConditions);
        dest.writeTypedList(this.rawBeaconConditions);
    }

    /**
     * Builder for {@link BeaconPicker}.
     */
    public static final class Builder {
        /**
         * Sets drop duplicates using the conditions' equals. Adding the same condition twice keeps
         * one.
         */
        private final Set<BeaconMsgCondition> beaconMsgSet = new HashSet<>();
        private final Set<RawBeaconCondition> rawBeaconSet = new HashSet<>();
        /**
         * Default constructor of Builder class.
         */
        public Builder() {}

        /**
         * Adds one condition for checking a beacon message.
         *
         * @param namespace Namespace of a beacon message used for checking.
         * @param type Type of a beacon message used for checking.
         * @return Builder object {@link Builder}.
         */
        @NonNull
        public Builder includeNamespaceType(@NonNull String namespace, @NonNull String type) {
            // The two-argument constructor leaves beaconId null and beaconType 0, so only
            // namespace and type are set.
            beaconMsgSet.add(new BeaconMsgCondition(namespace, type));
            return this;
        }

        /**
         * Adds one condition for checking a beacon message.
         *
         * @param namespace Namespace of a beacon message used for checking.
         * @param type Type of a beacon message used for checking.
         * @param beaconId Beacon ID of the beacon message used for checking.
         * @param beaconType Type of the beacon (indexed from 1) that sends the beacon message used for checking.
         * @return Builder object {@link Builder}.
         */
        @NonNull
        public Builder includeNamespaceType(@NonNull String namespace,
                                            @NonNull String type, @NonNull String beaconId,
                                            @IntRange(from = 1, to = 2) int beaconType) {
            beaconMsgSet.add(new BeaconMsgCondition(namespace, type, beaconId, beaconType));
            return this;
        }

        /**
         * Adds one condition for checking a raw beacon detection.
         *
         * @param beaconId Beacon ID of the beacon used for checking.
         * @param beaconType Type of the beacon (indexed from 1) used for checking.
         * @return Builder object {@link Builder}.
         */
        @NonNull
        public Builder includeBeaconId(@NonNull String beaconId,
                                       @IntRange(from = 1, to = 2) int beaconType) {
            // No validation at build time; BeaconValidator.areRawConditionsValid does the length
            // and type checks.
            rawBeaconSet.add(new RawBeaconCondition(beaconId, beaconType));
            return this;
        }

        /**
         * Adds another {@link BeaconPicker} content to the current {@link BeaconPicker.Builder}.
         *
         * @param picker Another {@link BeaconPicker} that includes one or more conditions for checking beacon messages and one or more conditions for checking raw beacon detection.
         * @return Builder object {@link Builder}.
         */
        @NonNull
        public Builder includePicker(@NonNull BeaconPicker picker) {
            // Merges by union, so conditions already in this builder are not duplicated.
            rawBeaconSet.addAll(picker.rawBeaconConditions);
            beaconMsgSet.addAll(picker.beaconMsgConditions);
            return this;
        }

        /**
         * Create new BeaconPicker object.
         *
         * @return Newly created BeaconPicker object is constructed from included conditions in {@link BeaconPicker.Builder} object.
         */
        public BeaconPicker build() {
            // Copies into new lists, so later builder calls do not change a built picker. Element
            // order follows HashSet iteration.
            return new BeaconPicker(new ArrayList<>(beaconMsgSet), new ArrayList<>(rawBeaconSet));
        }
    }

    public final static Parcelable.Creator<BeaconPicker> CREATOR = new Parcelable.Creator<BeaconPicker>() {
        @Override
        public BeaconPicker createFromParcel(Parcel source) {
            ArrayList<BeaconMsgCondition> rs1 = new ArrayList<>();
            // Must read beacon message conditions before raw conditions to match writeToParcel.
            source.readTypedList(rs1, BeaconMsgCondition.CREATOR);
            ArrayList<RawBeaconCondition> rs2 = new ArrayList<>();
            // A raw entry whose type is below 1 is created as null by RawBeaconCondition.CREATOR.
            source.readTypedList(rs2, RawBeaconCondition.CREATOR);
            return new BeaconPicker(rs1, rs2);
        }

        @Override
        public BeaconPicker[] newArray(int size) {
            return new BeaconPicker[size];
        }
    };
}
