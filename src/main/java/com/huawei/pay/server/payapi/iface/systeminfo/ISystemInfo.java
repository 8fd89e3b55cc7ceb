/*
 * Declares one system info query that takes a Context and SystemInfoParams, reports a
 * SystemInfoResponse through an IRequestCallback, and returns a boolean.
 */
package com.huawei.pay.server.payapi.iface.systeminfo;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;

public interface ISystemInfo
{
    boolean querySystemInfo2(Context context, SystemInfoParams params, IRequestCallback<SystemInfoResponse> callback);
}
