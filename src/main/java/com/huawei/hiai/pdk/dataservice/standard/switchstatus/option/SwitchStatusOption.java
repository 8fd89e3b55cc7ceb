package com.huawei.hiai.pdk.dataservice.standard.switchstatus.option;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.pdk.dataservice.standard.Option;

/**
 * The type Switch status option.
 */
public class SwitchStatusOption extends Option {
    /**
     * The JSON keys come from these annotations, so renaming a field leaves the serialized names
     * unchanged.
     */
    @SerializedName("source")
    private String source;
    @SerializedName("switchName")
    private String switchName;

    /**
     * Instances are made only through Builder; the fields are copied once, and later setter calls
     * on the builder do not change this option.
     */
    private SwitchStatusOption(SwitchStatusOption.Builder builder) {
        super(builder);
        source = builder.source;
        switchName = builder.switchName;
    }

    public String getSource() {
        return source;
    }

    public String getSwitchName() {
        return switchName;
    }

    /**
     * The Builder.
     */
    public static class Builder extends Option.Builder<SwitchStatusOption.Builder> {
        private String source;
        private String switchName;

        /**
         * Returning this lets the inherited Option.Builder setters keep the
         * SwitchStatusOption.Builder type in a chain.
         */
        @Override
        public SwitchStatusOption.Builder self() {
            return this;
        }

        /**
         * Build switch status option.
         *
         * @return the switch status option
         */
        public SwitchStatusOption build() {
            return new SwitchStatusOption(this);
        }

        /**
         * Source builder.
         *
         * @param source the source
         * @return the builder
         */
        public SwitchStatusOption.Builder source(String source) {
            // Null is stored as given; nothing here checks the value.
            this.source = source;
            return self();
        }

        /**
         * Switch name builder.
         *
         * @param switchName the switch name
         * @return the builder
         */
        public SwitchStatusOption.Builder switchName(String switchName) {
            this.switchName = switchName;
            return self();
        }

    }
}
