/*
 * Pairs a subsystem code and version with the handler for its messages, and runs that handler's
 * init until it first succeeds, skipping it after that.
 */
package com.huawei.membership.sdk.base;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 路由分系统描述
 */
public final class BusinessItem {
    // 分系统编码
    private int type;
    // 分系统版本
    private long version;

    // 主系统对消息的处理对象
    private BaseMessageHandler handler;

    private boolean initialized = false;

    public BusinessItem(int type, long version, BaseMessageHandler handler) {
        this.type = type;
        this.version = version;
        this.handler = handler;
    }

    public BaseMessageHandler getHandler() {
        return handler;
    }

    public int getType() {
        return type;
    }


    public synchronized boolean init(@NonNull Context context ,@NonNull IHandlerChannel channel) {
        if(initialized) {
            return true;
        }
        // The method is synchronized, so concurrent callers can't run handler init twice. A false
        // result leaves the flag unset, so the next call retries.
        return initialized = handler.init(context, channel);
    }

    public long getVersion() {
        return version;
    }
}
