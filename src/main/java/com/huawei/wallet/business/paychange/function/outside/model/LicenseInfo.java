package com.huawei.wallet.business.paychange.function.outside.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One licence shown to an outside caller: its title, page address and kind. Sent as JSON.
 */
@KeepNotProguard
public class LicenseInfo {
    private final String name;

    private final String url;

    private final String type;

    public LicenseInfo(String name, String url, String type) {
        this.name = name;
        this.url = url;
        this.type = type;
    }
}
