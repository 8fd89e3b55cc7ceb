/*
 * Holds fixed values: a minimum supported version number, a target package name and a bearer
 * prefix.
 */
package com.huawei.membership.sdk.constants;

public final class MCenterConst {

    /**
     * 最低支持版本
     */
    public static final int TARGET_CENTER_VERSION = 90908102;

    public static final String PACKAGE_NAME = "com.huawei.mycenter";

    public static final String BEARER = "Bearer ";

}
