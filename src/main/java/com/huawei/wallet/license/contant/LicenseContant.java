/*
 * String keys for flags and a saved-instance entry, plus one process-wide license value that any
 * code can read or replace through the static accessors.
 */
package com.huawei.wallet.license.contant;

public class LicenseContant {

    public static final String TYPE_FLAG = "typeFlag";

    public static final String COMPOSITE_FLAG = "compositeFlag";

    public static final String SAVE_INSTANCE_LICENSE_COMPOSITE_FLAG =
            "saveInstance_license_composite_flag";

    public static final String IS_SHOW_A4_PHOTO_KEY = "is_show_a4photo_key";

    /**
     * Starts as null until setLicense is called, and each call overwrites the value for every
     * reader.
     */
    public static String license;

    public static String getLicense() {
        return license;
    }

    public static void setLicense(String license) {
        LicenseContant.license = license;
    }

}
