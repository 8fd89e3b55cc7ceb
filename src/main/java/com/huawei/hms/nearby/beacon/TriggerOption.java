package com.huawei.hms.nearby.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Param class for trigger callback.
 *
 *
 */
public class TriggerOption implements Parcelable {
    /**
     * Trigger callback class name.
     */
    private String triggerClassName;
    /**
     * Trigger mode.
     */
    private int triggerMode;

    /**
     * Constructor for Parcelable interface.
     *
     * @param parcel The parcel object.
     */
    public TriggerOption(Parcel parcel) {
        // Reads the int mode before the class name. This must match writeToParcel, or the fields
        // would be read out of step.
        triggerMode = parcel.readInt();
        triggerClassName = parcel.readString();
    }

    /**
     * Reached only through Builder. The parcel constructor is the other way in.
     */
    private TriggerOption(String triggerClassName, int triggerMode) {
        this.triggerClassName = triggerClassName;
        this.triggerMode = triggerMode;
    }

    /**
     * Default creator for Parcelable interface.
     */
    public static final Parcelable.Creator<TriggerOption> CREATOR = new Parcelable.Creator<TriggerOption>() {
        @Override
        public TriggerOption createFromParcel(Parcel parcel) {
            return new TriggerOption(parcel);
        }

        @Override
        public TriggerOption[] newArray(int size) {
            return new TriggerOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets trigger callback class name.
     *
     * @return The trigger callback class name.
     */
    public String getTriggerClassName() {
        return triggerClassName;
    }

    /**
     * Gets trigger mode.
     *
     * @return The trigger mode.
     */
    public int getTriggerMode() {
        return triggerMode;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        // Order is mode, then class name, matching TriggerOption(Parcel). Changing one side alone
        // corrupts both fields.
        parcel.writeInt(this.triggerMode);
        parcel.writeString(this.triggerClassName);
    }

    /**
     * Builder for TriggerOption.
     */
    public static final class Builder {
        /**
         * Defaults to null when setTriggerClassName is never called.
         */
        private String triggerClassName;
        /**
         * Defaults to 0 when setTriggerMode is never called. No range is checked here.
         */
        private int triggerMode;

        /**
         * Default constructor for TriggerOption.Builder.
         */
        public Builder() { }

        /**
         * Create a TriggerOption object.
         *
         * @return The final TriggerOption object.
         */
        public TriggerOption build() {
            return new TriggerOption(triggerClassName, triggerMode);
        }

        /**
         * Set trigger callback class name.
         *
         * @param className The trigger callback class name.
         * @return The builder for TriggerOption.Builder.
         */
        public Builder setTriggerClassName(String className) {
            this.triggerClassName = className;
            return this;
        }

        /**
         * Set trigger mode.
         *
         * @param triggerMode The trigger mode.
         * @return The builder for TriggerOption.Builder.
         */
        public Builder setTriggerMode(int triggerMode) {
            this.triggerMode = triggerMode;
            return this;
        }
    }
}
