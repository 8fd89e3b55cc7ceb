package com.huawei.hms.nearby.beacon;

import com.huawei.hms.nearby.common.internal.BcdConversionError;

/**
 * Param class for Get API.
 *
 *
 */
public final class GetBeaconOption {
    /**
     * Key for trigger callback option.
     */
    public static final String KEY_TRIGGER_OPTION = "triggerOption";
    private final BeaconPicker beaconPicker;

    private GetBeaconOption(BeaconPicker beaconPicker) {
        this.beaconPicker = beaconPicker;
    }

    /**
     * Gets the beacon picker object.
     *
     * @return the beacon picker object.
     */
    public BeaconPicker getPicker() {
        return beaconPicker;
    }

    /**
     * Option.Builder for the Get API.
     */
    public static class Builder {
        /**
         * Stays null if picker() is never called. build() then gives an option whose getPicker()
         * returns null.
         */
        private BeaconPicker picker;

        /**
         * Configure the beacon picker object.
         *
         * @param picker The beacon picker object which configs the types of beacon messages expected to receive.
         * @return The builder for the Option which for the Get API.
         */
        public Builder picker(BeaconPicker picker) {
            // The argument is checked before it is stored, so a rejected call leaves the earlier
            // picker in place.
            BcdConversionError.checkNotNull(picker);
            this.picker = picker;
            return this;
        }

        /**
         * Create a GetBeaconOption object with picker object.
         *
         * @return The finally Option.
         */
        public GetBeaconOption build() {
            // Wraps whatever picker was last set; no copy is made.
            return new GetBeaconOption(picker);
        }
    }
}
