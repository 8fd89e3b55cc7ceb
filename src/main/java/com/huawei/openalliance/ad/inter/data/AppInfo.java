package com.huawei.openalliance.ad.inter.data;

import java.io.Serializable;

/**
 * The app an ad promotes.
 */
public class AppInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appName;

    public String getAppName() {
        return appName;
    }
}
