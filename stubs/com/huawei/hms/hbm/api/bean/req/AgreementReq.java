/*
 * Stand-in for the service message kit's agreement request: query or enable, by type.
 */
package com.huawei.hms.hbm.api.bean.req;

import android.content.Context;

public class AgreementReq {
    private final String packageName;
    private final String type;

    private AgreementReq(Context context, String type) {
        this.packageName = context.getPackageName();
        this.type = type;
    }

    public static AgreementReq create(Context context, String type) {
        return new AgreementReq(context, type);
    }

    public String getType() {
        return type;
    }
}
