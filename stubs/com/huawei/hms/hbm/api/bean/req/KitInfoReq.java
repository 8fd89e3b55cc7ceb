/*
 * Stand-in for the service message kit's request for its kit versions.
 */
package com.huawei.hms.hbm.api.bean.req;

import android.content.Context;

public class KitInfoReq {
    private final String packageName;

    private KitInfoReq(Context context) {
        this.packageName = context.getPackageName();
    }

    public static KitInfoReq create(Context context) {
        return new KitInfoReq(context);
    }
}
