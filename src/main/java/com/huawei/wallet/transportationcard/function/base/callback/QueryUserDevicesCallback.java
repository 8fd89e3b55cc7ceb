/*
 * Callback that receives the list of devices returned by a user-device query.
 */
package com.huawei.wallet.transportationcard.function.base.callback;

import com.huawei.wallet.base.crossdevice.entity.Device;

import java.util.List;

/** 查询用户设备回调接口 */
public interface QueryUserDevicesCallback {

    void onUserDevicesQueried(List<Device> devices);
}
