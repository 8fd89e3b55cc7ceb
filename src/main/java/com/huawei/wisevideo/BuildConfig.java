package com.huawei.wisevideo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.huawei.wisevideo";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "base";

    public static final int VERSION_CODE = 10205300;

    public static final String VERSION_NAME = "";

    public static final String TYPE = FLAVOR;

    public static final String DEBUG_SIGN_SHA256 = "6AE55AB41C9D5ACDBA8DDF9EAA43426B700D49E52D39BCAACE2A51BB126D472F";
}
