/*
 * Callback that receives the list of devices found by a device query.
 */
package com.huawei.wallet.usercenter.walletcard.callback;

import com.huawei.wallet.base.crossdevice.entity.Device;

import java.util.List;

public interface OnPassDataAtDevicesCallBack {

    /**
     * 设备查询结果回调
     * @param devices 获取到的设备结果
     */
    void onResult(List<Device> devices);
}
