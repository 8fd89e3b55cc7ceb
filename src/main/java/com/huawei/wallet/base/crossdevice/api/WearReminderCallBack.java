package com.huawei.wallet.base.crossdevice.api;

/**
 * 穿戴设备端提醒接口
 *
 */
public interface WearReminderCallBack {
    /**
     * The content status of wear device
     *
     * @param i integer
     */
    void onReminderStatusChanged(int i);

    /**
     * Failed to reminding the wear device
     *
     * @param message reason message
     */
    void onReminderFailed(String message);

    /**
     * Reminding the wear device is successful
     */
    void onReminderConfirmed();
}
