package com.huawei.hiai.pdk.dataservice.standard.userprofile.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.pdk.dataservice.standard.Entity;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The type UserProfile entity.
 */
public class UserProfile extends Entity {
    private static final String TAG = "UserProfile";
    @SerializedName("dataId")
    private String dataId;
    @SerializedName("dimensionSchema")
    private Map<String, String> dimensionSchema;
    @SerializedName("schemaId")
    private String schemaId;
    @SerializedName("valueSchema")
    private String valueSchema;
    @SerializedName("value")
    private String value;

    /**
     * The dimension map is the builder's own map, not a copy, so further add calls on the same
     * builder change this profile's dimensions.
     */
    private UserProfile(UserProfile.Builder builder) {
        super(builder);
        dataId = builder.dataId;
        dimensionSchema = builder.dimensionSchema;
        schemaId = builder.schemaId;
        valueSchema = builder.valueSchema;
        value = builder.value;
    }

    public String getDataId() {
        return dataId;
    }

    /**
     * This returns the live map, so changes made through it alter the profile and its validity.
     */
    public Map<String, String> getDimensionSchema() {
        return dimensionSchema;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getValue() {
        return value;
    }

    public String getValueSchema() {
        return valueSchema;
    }

    @Override
    public boolean isValid() {
        // The parent checks run first. Only their failure is logged; a failure of the checks below
        // returns false without a log line.
        if (!super.isValid()) {
            HiAILog.e(TAG, "entity params is invalid: udid or uid is empty");
            return false;
        }
        // dataId and schemaId must be non-empty, but value only needs to be non-null, so an empty
        // string passes. valueSchema is not checked. An empty dimension map is accepted, and any
        // null dimension value makes the profile invalid.
        return !TextUtils.isEmpty(dataId)
                && !TextUtils.isEmpty(schemaId)
                && value != null
                && dimensionSchema != null
                && dimensionSchema.values().stream().noneMatch(Objects::isNull);
    }

    /**
     * The type UserProfile entity builder.
     */
    public static class Builder extends Entity.Builder<UserProfile.Builder> {
        private String dataId;
        /**
         * Starting with an empty HashMap lets the add methods never meet a null map, and a profile
         * built without dimensions still passes the map check in isValid.
         */
        private Map<String, String> dimensionSchema = new HashMap<>();
        private String schemaId;
        private String valueSchema;
        private String value;

        @Override
        public UserProfile.Builder self() {
            return this;
        }

        /**
         * Add data type dimension.
         *
         * @param dataType the data type dimension value
         * @return the builder
         */
        public UserProfile.Builder addDataType(String dataType) {
            // put replaces any earlier value under the same key, so a second addDataType call
            // keeps only the last value. A null argument is stored and later fails isValid.
            dimensionSchema.put(UserProfileDimensionKey.DATA_TYPE_DIMENSION.getDimensionKey(), dataType);
            return self();
        }

        /**
         * Add dimension schema entry.
         *
         * @param key   the key
         * @param value the value
         * @return the builder
         */
        public UserProfile.Builder addDimensionSchema(String key, String value) {
            // Raw keys share the map with the enum keys, so adding the key "timeDimension" here
            // overwrites a value set by addTime, and the reverse is also true.
            dimensionSchema.put(key, value);
            return self();
        }

        /**
         * Add learning key dimension.
         *
         * @param learningKey the learning key dimension value
         * @return the builder
         */
        public UserProfile.Builder addLearningKey(String learningKey) {
            dimensionSchema.put(UserProfileDimensionKey.LEARNING_KEY_DIMENSION.getDimensionKey(), learningKey);
            return self();
        }

        /**
         * Add source dimension.
         *
         * @param source the source dimension value
         * @return the builder
         */
        public UserProfile.Builder addSource(String source) {
            dimensionSchema.put(UserProfileDimensionKey.SOURCE_DIMENSION.getDimensionKey(), source);
            return self();
        }

        /**
         * Add spatial dimension.
         *
         * @param spatial the spatial dimension value
         * @return the builder
         */
        public UserProfile.Builder addSpatial(String spatial) {
            dimensionSchema.put(UserProfileDimensionKey.SPATIAL_DIMENSION.getDimensionKey(), spatial);
            return self();
        }

        /**
         * Add time dimension.
         *
         * @param time the time dimension value
         * @return the UserProfile.Builder
         */
        public UserProfile.Builder addTime(String time) {
            dimensionSchema.put(UserProfileDimensionKey.TIME_DIMENSION.getDimensionKey(), time);
            return self();
        }

        /**
         * build user profile.
         *
         * @return the user profile
         */
        public UserProfile build() {
            return new UserProfile(this);
        }

        /**
         * Data id builder.
         *
         * @param dataId the data id
         * @return the builder
         */
        public UserProfile.Builder dataId(String dataId) {
            this.dataId = dataId;
            return self();
        }

        /**
         * Schema id builder.
         *
         * @param schemaId the schema id
         * @return the builder
         */
        public UserProfile.Builder schemaId(String schemaId) {
            this.schemaId = schemaId;
            return self();
        }

        /**
         * Value builder.
         *
         * @param value the value
         * @return the builder
         */
        public UserProfile.Builder value(String value) {
            this.value = value;
            return self();
        }

        /**
         * Value schema builder.
         *
         * @param valueSchema the value schema
         * @return the builder
         */
        public UserProfile.Builder valueSchema(String valueSchema) {
            this.valueSchema = valueSchema;
            return self();
        }
    }
}
