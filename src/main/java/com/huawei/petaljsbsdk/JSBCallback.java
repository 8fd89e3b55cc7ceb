package com.huawei.petaljsbsdk;

/**
 * 回调通知
 */
public interface JSBCallback {
    /**
     * 任务执行完成后的回调通知
     *
     * @param bridgeId   通道ID
     * @param callbackId 回调ID
     * @param result     回调结果，如{"returnCode":"xxxx","returnMsg":"xxxx","innerResult":"xxxx"}
     */
    void onCallback(String bridgeId, String callbackId, String result);
}
