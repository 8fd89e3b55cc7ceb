/*
 * Queries system information from the pay server off the caller's thread and delivers the
 * SystemInfoResponse through a callback. querySystemInfo2 validates the callback and inputs, then
 * queues a task that calls querySystemInfoRequest. That helper makes one CommonPayServer call and
 * forwards the result unchanged.
 */
package com.huawei.pay.server.payapi.impl.systeminfo;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.systeminfo.ISystemInfo;
import com.huawei.pay.server.payapi.iface.systeminfo.SystemInfoParams;
import com.huawei.pay.server.payapi.iface.systeminfo.SystemInfoResponse;
import com.huawei.pay.server.payapi.wallet.common.CommonPayServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class SystemInfoImpl implements ISystemInfo {
    public static final int MAX_BUFFER_SIZE = 65536;

    public static final String TAG = "SystemInfoImpl";

    public static void querySystemInfoRequest(final SystemInfoParams systemInfoParams, final Context context, final IRequestCallback requestCallback) {
        SystemInfoResponse systemInfoResponse = new CommonPayServer().querySystemInfo(systemInfoParams, context);
        requestCallback.onResult(systemInfoResponse);
    }

    @Override
    public boolean querySystemInfo2(final Context context, final SystemInfoParams systemInfoParams, final IRequestCallback<SystemInfoResponse> requestCallback) {
        // True means the query was queued. A null callback gives false with only a log. A null
        // params or context gives false plus an immediate client10003 error response to the
        // callback.
        boolean boolRst = false;
        if (requestCallback == null) {
            LogC.errorWithFlagRaw(TAG, "callback is null in querySystemInfo()", false);
        } else if (isParamsValid(systemInfoParams, context)) {
            WalletRunnable walletRunnable = () -> querySystemInfoRequest(systemInfoParams, context, requestCallback);
            ThreadPoolFactory.executeByType(10030, TAG, "querySystemInfo", walletRunnable);
            boolRst = true;
        } else {
            LogC.errorWithFlag(TAG, "systemInfoParams is invalid in querySystemInfo()", false);
            requestCallback.onResult(new SystemInfoResponse("client10003"));
        }
        return boolRst;
    }

    /**
     * Checks only that both references are non-null, not what the params hold.
     */
    public final boolean isParamsValid(SystemInfoParams systemInfoParams, Context context) {
        return systemInfoParams != null && context != null;
    }
}
