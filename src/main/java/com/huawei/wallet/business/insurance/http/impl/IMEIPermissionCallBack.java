package com.huawei.wallet.business.insurance.http.impl;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;

/**
 * 检索IMEI权限callback
 */
public interface IMEIPermissionCallBack extends BaseCallback {
    /**
     * 允许获取设备IMEI
     */
    void onPermissionGranted();

    /**
     * 拒绝获取设备IMEI
     */
    void onPermissionDenied();
}
