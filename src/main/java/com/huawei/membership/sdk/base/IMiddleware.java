package com.huawei.membership.sdk.base;

/**
 * 主应用消息处理的整个流程截获处理
 */
public interface IMiddleware<T extends BaseMessage> {
    /**
     * 在消息发送之前获得
     */
    void onMessageSendBefore(T message);

    /**
     * 响应之前获得
     */
    void onResponseBefore(SendResponse response);
}
