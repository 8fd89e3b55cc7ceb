/*
 * Stand-in for the service message kit's kit start-up request: initialise or connect.
 */
package com.huawei.hms.hbm.api.bean.req;

import android.content.Context;

public class BaseKitRequest {
    private final String packageName;
    private final String type;

    private BaseKitRequest(Context context, String type) {
        this.packageName = context.getPackageName();
        this.type = type;
    }

    public static BaseKitRequest createInitReq(Context context) {
        return new BaseKitRequest(context, "init");
    }

    public static BaseKitRequest createConnectReq(Context context) {
        return new BaseKitRequest(context, "connect");
    }
}
