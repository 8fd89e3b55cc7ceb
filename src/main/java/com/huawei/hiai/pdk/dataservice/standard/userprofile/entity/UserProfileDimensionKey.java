package com.huawei.hiai.pdk.dataservice.standard.userprofile.entity;

/**
 * The enum User Profile dimension key.
 */
public enum UserProfileDimensionKey {
    /**
     * The time dimension.
     */
    TIME_DIMENSION("timeDimension"),
    /**
     * The source dimension.
     */
    SOURCE_DIMENSION("sourceDimension"),
    /**
     * The spatial dimension.
     */
    SPATIAL_DIMENSION("spatialDimension"),
    /**
     * The data type dimension.
     */
    DATA_TYPE_DIMENSION("dataTypeDimension"),
    /**
     * The learning key dimension.
     */
    LEARNING_KEY_DIMENSION("learningKeyDimension");

    /**
     * This string is the key used in the dimension map and in its JSON, so changing it changes the
     * stored key, whereas renaming the constant does not.
     */
    private String dimensionKey;

    UserProfileDimensionKey(String dimensionKey) {
        this.dimensionKey = dimensionKey;
    }

    /**
     * Get dimension key string.
     *
     * @return the string
     */
    public String getDimensionKey() {
        return dimensionKey;
    }
}
