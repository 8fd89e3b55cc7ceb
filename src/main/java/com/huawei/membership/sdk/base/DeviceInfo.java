package com.huawei.membership.sdk.base;

/**
 * The membership device facts under their other package name; see the contracts one.
 */
public class DeviceInfo extends com.huawei.membership.sdk.contracts.DeviceInfo {
}
