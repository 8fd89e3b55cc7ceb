/*
 * Pairs an event's JSON params with its bridge context. A handler reads the params through getData
 * and replies through sendResult, which forwards to sendBridgeResult.
 */
package com.alipay.android.phone.inside.h5container.event;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;

/**
 * to send event result, or get event data
 */
public class InsideH5Event {
    private JSONObject data;
    private H5BridgeContext context;
    private H5CoreNode coreNode;

    /**
     * Package-private, so only this package creates these wrappers.
     */
    InsideH5Event(JSONObject data, H5BridgeContext context, H5CoreNode coreNode) {
        this.data = data;
        this.context = context;
        this.coreNode = coreNode;
    }

    public final void sendResult(JSONObject result) {
        context.sendBridgeResult(result);
    }

    public final JSONObject getData() {
        return data;
    }
}
