/*
 * Shared constants: a default code of 10000 and the key strings for message, package name and SDK
 * version values.
 */
package com.huawei.wallet.feedback;

public class FeedbackConstData {
    public static final int DEFAULT_CODE = 10000;
    public static final String MSG_VALUE_KEY = "msg_value";
    public static final String PACKAGE_NAME_KEY = "package_name";
    public static final String SDK_VERSION_KEY = "sdkv2";
}
