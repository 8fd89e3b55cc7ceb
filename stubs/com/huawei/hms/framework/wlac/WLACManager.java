// Stand-in for the mobile-services SDK's network acceleration (WLAC) manager. The acceleration
// service is not rebuilt: it stays inactive (status 0).
package com.huawei.hms.framework.wlac;

import android.content.Context;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.wlac.wrap.AccelerationCallBack;
import com.huawei.hms.framework.wlac.wrap.AppInfo;
import com.huawei.hms.framework.wlac.wrap.FlowProperty;

import java.util.List;

public final class WLACManager {
    private static final WLACManager INSTANCE = new WLACManager();

    public static WLACManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String config) {
        ContextHolder.setAppContext(context);
    }

    public int getWlacStatus() {
        return 0;
    }

    /** The acceleration service is not there: every request fails. */
    public void startAcceleration(AppInfo appInfo, List<FlowProperty> flows, boolean isForce,
        AccelerationCallBack callBack) {
        if (callBack != null) {
            callBack.onFailure(new IllegalStateException("network acceleration service not available"));
        }
    }
}
