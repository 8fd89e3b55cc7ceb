package com.huawei.hiai.pdk.dataservice.standard.userprofile.option;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.pdk.dataservice.standard.Option;

import java.util.Map;

/**
 * The type User Profile option.
 */
public class UserProfileOption extends Option {
    @SerializedName("dataId")
    private String dataId;
    @SerializedName("dimensionSchema")
    private Map<String, String> dimensionSchema;
    @SerializedName("value")
    private String value;

    /**
     * The map is the caller's reference, not a copy, so later changes to that map show up in this
     * option.
     */
    private UserProfileOption(UserProfileOption.Builder builder) {
        super(builder);
        dataId = builder.dataId;
        dimensionSchema = builder.dimensionSchema;
        value = builder.value;
    }

    public String getDataId() {
        return dataId;
    }

    public Map<String, String> getDimensionSchema() {
        return dimensionSchema;
    }

    public String getValue() {
        return value;
    }

    /**
     * The Builder.
     */
    public static class Builder extends Option.Builder<UserProfileOption.Builder> {
        private String dataId;
        /**
         * Unlike the UserProfile builder, this map starts as null. If dimensionSchema is never
         * called, the option keeps a null map, which Gson leaves out of the JSON by default.
         */
        private Map<String, String> dimensionSchema;
        private String value;

        @Override
        public UserProfileOption.Builder self() {
            return this;
        }

        /**
         * Build user profile option.
         *
         * @return the user profile option
         */
        public UserProfileOption build() {
            return new UserProfileOption(this);
        }

        /**
         * Data id builder.
         *
         * @param dataId the data id
         * @return the builder
         */
        public UserProfileOption.Builder dataId(String dataId) {
            this.dataId = dataId;
            return self();
        }

        /**
         * Dimension schema builder.
         *
         * @param dimensionSchema the dimension schema
         * @return the builder
         */
        public UserProfileOption.Builder dimensionSchema(Map<String, String> dimensionSchema) {
            // The map is kept by reference and may be null; no entries are checked for null keys
            // or values.
            this.dimensionSchema = dimensionSchema;
            return self();
        }

        /**
         * Value builder.
         *
         * @param value the value
         * @return the builder
         */
        public UserProfileOption.Builder value(String value) {
            // The value may be null or empty; build does no validation.
            this.value = value;
            return self();
        }
    }
}
