/*
 * Stand-in for the ad SDK's base of requests: where a request goes and how the server is checked.
 * A request that does not name them has none.
 */
package com.huawei.openalliance.ad.ppskit.beans.base;

import android.content.Context;

public class ReqBean {
    public String getRequestPath() {
        return null;
    }

    public String getRequestName() {
        return null;
    }

    public String getServerSignature(Context context) {
        return null;
    }
}
