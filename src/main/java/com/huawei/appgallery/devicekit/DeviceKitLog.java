/*
 * One shared logger for the device kit. The classes here log through instance, which passes
 * "DeviceKit" and 1 to LogAdaptor.
 */
package com.huawei.appgallery.devicekit;

import com.huawei.appgallery.log.LogAdaptor;

public class DeviceKitLog extends LogAdaptor {

    public static final DeviceKitLog instance = new DeviceKitLog();

    public DeviceKitLog() {
        super("DeviceKit", 1);
    }
}
