package com.huawei.server.uniwallet.download.callback;

/**
 * IDownloadExpandCallback
 *
 */
public interface IDownloadExpandCallback {
    /**
     * onExpand
     *
     * @param response response
     */
    void onExpand(String response);
}
