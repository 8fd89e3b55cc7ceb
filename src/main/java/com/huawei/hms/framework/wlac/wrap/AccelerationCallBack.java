package com.huawei.hms.framework.wlac.wrap;

import com.huawei.hms.framework.wlac.acce.AccelerationResponse;

/**
 * Told how a network acceleration request ended.
 */
public interface AccelerationCallBack {
    void onSuccess(AccelerationResponse response);

    void onFailure(Throwable throwable);
}
