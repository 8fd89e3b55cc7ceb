package com.huawei.appgallery.devicekit;

import com.huawei.hmf.services.ModuleProvider;

/**
 * Module provider of the device kit; its APIs are registered by DeviceKitModuleBootstrap.
 */
public class DeviceKitDefine extends ModuleProvider {
    @Override
    public void initialize() {
    }
}
