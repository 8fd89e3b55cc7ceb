// Stand-in for the event reporting SDK's A/B configuration (com.huawei.hianalytics.abconfig): where
// to fetch the configuration and whom to tell about the outcome.
package com.huawei.hianalytics.abconfig;

import com.huawei.hianalytics.abconfig.internal.interfaces.RemoteCallBack;

public class HAAbConfigOptions {
    private final String url;

    private final RemoteCallBack remoteCallBack;

    public HAAbConfigOptions(String url, RemoteCallBack remoteCallBack) {
        this.url = url;
        this.remoteCallBack = remoteCallBack;
    }

    public String getUrl() {
        return url;
    }

    public RemoteCallBack getRemoteCallBack() {
        return remoteCallBack;
    }
}
