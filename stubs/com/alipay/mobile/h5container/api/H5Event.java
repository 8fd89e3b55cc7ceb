// Stand-in for com.alipay.mobile.h5container.api.H5Event (the Nebula H5 container of the Alipay
// SDK, an engine that is not rebuilt): a bridge call from a page: b its action, h its parameters, d
// its target node, f its page.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public class H5Event {
    private final String action;
    private final JSONObject params;
    private final H5CoreNode target;

    public H5Event(String action, JSONObject params, H5CoreNode target) {
        this.action = action;
        this.params = params;
        this.target = target;
    }

    public String b() {
        return action;
    }

    public JSONObject h() {
        return params;
    }

    public H5CoreNode d() {
        return target;
    }

    public H5Page f() {
        return target instanceof H5Page ? (H5Page) target : null;
    }
}
