package com.alipay.android.phone.inside.h5container.rpc;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.provider.H5PreRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;

/**
 * Stand-in for the container's RPC call (a server gateway this build has none of): runs on the "RPC"
 * executor and answers the page's bridge call with "not available".
 */
final class H5RpcRequest implements Runnable {
    private final H5Event event;
    private final H5BridgeContext bridgeContext;
    private final H5PreRpcProvider preRpcProvider;
    private final boolean fromPreRpc;

    H5RpcRequest(H5Event event, H5BridgeContext bridgeContext, H5PreRpcProvider preRpcProvider, boolean fromPreRpc) {
        this.event = event;
        this.bridgeContext = bridgeContext;
        this.preRpcProvider = preRpcProvider;
        this.fromPreRpc = fromPreRpc;
    }

    @Override
    public void run() {
        H5Log.d("H5RpcPlugin", "rpc gateway not available, action " + (event == null ? null : event.b()));
        if (bridgeContext != null) {
            JSONObject result = new JSONObject();
            result.put("error", 10);
            result.put("errorMessage", "rpc not available");
            bridgeContext.sendBridgeResult(result);
        }
    }
}
