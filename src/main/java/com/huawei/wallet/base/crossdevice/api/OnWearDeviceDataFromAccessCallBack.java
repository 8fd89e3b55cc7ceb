/*
 * Callback that delivers a single wearable Device looked up through device access.
 */
package com.huawei.wallet.base.crossdevice.api;

import com.huawei.wallet.base.crossdevice.entity.Device;

public interface OnWearDeviceDataFromAccessCallBack {
    void onAccessDeviceLoaded(Device accessList);
}
