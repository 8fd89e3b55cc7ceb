/*
 * Stand-in for the service message kit's switch request: read or set the third-party or the
 * personalisation switch.
 */
package com.huawei.hms.hbm.api.bean.req;

import android.content.Context;

public class SwitchReq {
    private final String packageName;
    private final String type;
    private final boolean enable;

    private SwitchReq(Context context, String type, boolean enable) {
        this.packageName = context.getPackageName();
        this.type = type;
        this.enable = enable;
    }

    public static SwitchReq createGetThirdSwitch(Context context) {
        return new SwitchReq(context, "get_third_switch", false);
    }

    public static SwitchReq createSetThirdSwitch(Context context, boolean enable) {
        return new SwitchReq(context, "set_third_switch", enable);
    }

    public static SwitchReq createGetPersonalSwitch(Context context) {
        return new SwitchReq(context, "get_personal_switch", false);
    }

    public static SwitchReq createPersonalSwitch(Context context, boolean enable) {
        return new SwitchReq(context, "set_personal_switch", enable);
    }

    public String getType() {
        return type;
    }
}
