/*
 * Shared constants: system property keys for build version, product brand and user type, brand
 * names, and the user-type value named for beta users.
 */
package com.huawei.hms.fwkcom.utils;

/**
 * Constants for system property keys and values.
 */
public interface PropertyConstants {
    String BUILD_VERSION_EMUI = "ro.build.version.emui";

    String PRODUCT_BRAND = "ro.product.brand";

    String PRODUCT_HONOR = "HONOR";

    String PRODUCT_HUAWEI = "HUAWEI";

    String USER_TYPE = "ro.logsystem.usertype";

    String USER_MODE_AI = "sys.hw_sc.pg.user_mode";

    String BETA_USER = "3";
}
