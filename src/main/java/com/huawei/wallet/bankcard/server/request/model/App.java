package com.huawei.wallet.bankcard.server.request.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Request model for the calling app: its package name and version code.
 */
@KeepNotProguard
public class App {
    private String packageName;

    private String version;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
