package com.huawei.qrcode.logic;

/** Told when the scan screen closes on an error, so the calling app can be answered. */
public interface INotifyListener {
    void onNotifyCallBack();
}
