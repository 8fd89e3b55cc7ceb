/*
 * Builds full 128-bit UUID strings by putting a 32-bit hex prefix before the standard Bluetooth
 * base UUID suffix, and gives a regex and length for dashed UUID text (36 chars) and for bare hex
 * (32 chars).
 */
package com.huawei.wallet.btsdk.constant;

public class BtDeviceUuid {
    public static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";
    public static final String UUID_SERVICE_FFFE = "0000fffe" + BASE_UUID_SUFFIX;
    public static final String UUID_SERVICE_FFFD = "0000fffd" + BASE_UUID_SUFFIX;
    public static final String UUID_CLIENT_CONFIG = "00002902" + BASE_UUID_SUFFIX;
    public static final String UUID_REGEX =
            "([0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}?)";
    public static final String UUID_HEX_REGEX = "[0-9a-fA-F]{32}";
    public static final int UUID_LENGTH = 36;
    public static final int UUID_HEX_LENGTH = 32;
}
