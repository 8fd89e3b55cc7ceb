/*
 * Stand-in for the service message kit's channel request: query or switch, by type.
 */
package com.huawei.hms.hbm.api.bean.req;

import android.content.Context;

public class ChannelReq {
    private final String packageName;
    private final String type;
    private boolean enable;

    private ChannelReq(Context context, String type) {
        this.packageName = context.getPackageName();
        this.type = type;
    }

    public static ChannelReq create(Context context, String type) {
        return new ChannelReq(context, type);
    }

    public String getType() {
        return type;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
