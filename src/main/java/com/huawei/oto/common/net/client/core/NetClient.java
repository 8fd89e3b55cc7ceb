package com.huawei.oto.common.net.client.core;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.common.net.request.NetRequest;

/**
 * Sends requests to the shop server. The shop server is not reachable from here, so every
 * request is answered at once with CODE_NOT_AVAILABLE and then ended.
 */
public final class NetClient {
    private static final NetClient INSTANCE = new NetClient();

    private NetClient() {
    }

    public static NetClient getInstance() {
        return INSTANCE;
    }

    public static void send(NetRequest request) {
        HwLog.warn("HwOTO", "shop server not available: " + request.name, false);
        if (request.callback != null) {
            request.callback.onResponse(request, NetRequest.CODE_NOT_AVAILABLE, null);
        }
        if (request.listener != null) {
            request.listener.onFinished(request);
        }
    }
}
