/*
 * Stand-in for the service message kit's request for a public account's information (or the
 * advertising id).
 */
package com.huawei.hms.hbm.api.bean.req;

import android.content.Context;

public class PubInfoReq {
    private final String packageName;
    private final String type;
    private final String pubId;

    private PubInfoReq(Context context, String type, String pubId) {
        this.packageName = context.getPackageName();
        this.type = type;
        this.pubId = pubId;
    }

    public static PubInfoReq createPubInfoReq(Context context, String pubId) {
        return new PubInfoReq(context, "pub_info", pubId);
    }

    public static PubInfoReq createOaidReq(Context context) {
        return new PubInfoReq(context, "oaid", null);
    }
}
