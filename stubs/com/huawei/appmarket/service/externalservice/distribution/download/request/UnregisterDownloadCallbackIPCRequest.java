/*
 * Stand-in for the app-store service's request carrying a download progress callback.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.request;

import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;

public class UnregisterDownloadCallbackIPCRequest {
    private IDownloadCallback callback;

    public void setCallback(IDownloadCallback callback) {
        this.callback = callback;
    }
}
