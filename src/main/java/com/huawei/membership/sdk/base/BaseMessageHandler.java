/*
 * Base for handlers that take a message plus a SendResponse to fill in; init stores the Context
 * and channel that handleMessage can then reach through the getters.
 */
package com.huawei.membership.sdk.base;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * app消息处理者
 *
 */
public abstract class BaseMessageHandler {
    private Context context;
    private IHandlerChannel channel;

    /**
     * 初始化上下文
     */
    public boolean init(@NonNull Context context,@NonNull IHandlerChannel channel) {
        this.context = context;
        this.channel = channel;
        // Always succeeds here. BusinessItem caches the returned value, so a subclass that returns
        // false lets init be tried again later.
        return true;
    }

    public Context getContext() {
        return context;
    }

    public IHandlerChannel getChannel() {
        return channel;
    }

    /**
     * 处理消息
     */
    public abstract void handleMessage(@NonNull BaseMessage message, @NonNull SendResponse response);
}
