package com.huawei.hms.hbm.sdk;

/**
 * Extension component registered with HbmSdkService.extend, looked up by its type.
 */
public interface HbmComponent {
    String getType();
}
