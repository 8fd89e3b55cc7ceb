// Stand-in for com.alipay.mobile.h5container.api.H5BridgeContext (the Nebula H5 container of the
// Alipay SDK, an engine that is not rebuilt): answers a page's bridge call.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);
}
