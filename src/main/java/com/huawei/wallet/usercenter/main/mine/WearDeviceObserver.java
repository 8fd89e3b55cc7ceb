package com.huawei.wallet.usercenter.main.mine;

/**
 * 穿戴设备状态观察者
 */
public interface WearDeviceObserver {
    /**
     * onWearStateChanged
     *
     * @param isWear wear device state
     */
    void onWearStateChanged(boolean isWear);
}
