package com.huawei.wallet.base.crossdevice.api;

import com.huawei.wallet.base.crossdevice.entity.CrossDeviceWearBean;

import java.util.List;

/**
 *   Receive wearable device data from nfc public interface
 *
 */
public interface OnCrossDeviceWearDataFromTrafficCallBack {
    /**
     * Delivers the traffic card beans that were loaded for the wearable device.
     */
    void onTrafficDataLoaded(List<CrossDeviceWearBean> trafficCardBeans);
}
