/*
 * Declares one entry point that handles a pushed remote card-operation message using the caller's
 * Context.
 */
package com.huawei.wallet.base.crossdevice.api;

import android.content.Context;

import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;

public interface CrossDeviceRunnableApi {
    void handlePushRemoteOperCardMsg(Context mContext, PushRemoteOperCardMsg pushRemoteOperCardMsg);
}
