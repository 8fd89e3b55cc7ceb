package com.huawei.pay.logic.location.router;

import android.app.Activity;

/**
 * 路由的代理类接口
 */
public interface LocationHandleApi {
    /**
     * 处理定位
     *
     * @param activity Activity
     */
    void handleLocation(Activity activity);
}
