/*
 * Stand-in for the search service SDK's connection callback.
 */
package com.huawei.nb.searchmanager.client.connect;

public interface ServiceConnectCallback {
    void onConnect();

    void onDisconnect();
}
