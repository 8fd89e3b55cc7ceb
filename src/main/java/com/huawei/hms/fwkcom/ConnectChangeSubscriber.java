/*
 * Single-method callback through which a connectivity change is delivered as an Android
 * NetworkInfo.
 */
package com.huawei.hms.fwkcom;

import android.net.NetworkInfo;

public interface ConnectChangeSubscriber {
    void notify(NetworkInfo networkInfo);
}
