/*
 * Immutable Parcelable pairing a behavior type with its confidence, both stored as ints.
 */
package com.huawei.hms.kit.awareness.status;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class DetectedBehavior implements Parcelable {
    private final int confidence;

    private final int type;

    /**
     * Arguments arrive as type then confidence, the reverse of the field declaration order.
     */
    public DetectedBehavior(int behaviorType, int confidence) {
        this.confidence = confidence;
        this.type = behaviorType;
    }

    public int getConfidence() {
        return this.confidence;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Reads type then confidence, matching writeToParcel. Both values are ints, so swapping the
     * order on either side would silently exchange them rather than fail.
     */
    private DetectedBehavior(@NonNull Parcel parcel) {
        this.type = parcel.readInt();
        this.confidence = parcel.readInt();
    }

    public static final Creator<DetectedBehavior> CREATOR = new Creator<DetectedBehavior>() {
        // These helpers only forward to the private constructor and array allocation;
        // createFromParcel and newArray delegate to them.
        public DetectedBehavior createDetectedBehavior(Parcel parcel) {
            return new DetectedBehavior(parcel);
        }

        public DetectedBehavior[] createDetectedBehaviorArray(int size) {
            return new DetectedBehavior[size];
        }

        @Override
        public DetectedBehavior createFromParcel(Parcel parcel) {
            return createDetectedBehavior(parcel);
        }

        @Override
        public DetectedBehavior[] newArray(int size) {
            return createDetectedBehaviorArray(size);
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeInt(confidence);
    }
}
