package com.huawei.wallet.bankcard.server.request.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Request model for where the request comes from: the location text of the device.
 */
@KeepNotProguard
public class Place {
    private String location;

    public void setLocation(String location) {
        this.location = location;
    }
}
