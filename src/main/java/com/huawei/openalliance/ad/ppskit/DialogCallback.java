package com.huawei.openalliance.ad.ppskit;

/**
 * 弹框回调接口
 */
public interface DialogCallback {

    /**
     * onResult
     *
     * @param eventName 事件名
     * @param entry     事件内容
     */
    void onResult(String eventName, TagEntry entry);

    /**
     * 释放弹框
     */
    void dismissDialog();

}
