package com.huawei.wallet.logic.event;

/**
 * 事件通知接口
 *
 */
public interface IEventListener {
    /**
     * 事件回调函数
     *
     * @param eventType 类型
     */
    void onEventCallBack(IEventType eventType, Object obj);
}
