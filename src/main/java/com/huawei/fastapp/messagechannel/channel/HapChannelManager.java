/*
 * Keeps the process-wide channel configuration in one lazily created instance reached through
 * getInstance. init stores the application checker and event handler on that instance for later
 * use and sets initialized.
 */
package com.huawei.fastapp.messagechannel.channel;

import android.content.Context;

import com.huawei.fastapp.messagechannel.channel.appinfo.HapApplication;

/**
 * 负责通道交互相关的配置
 */
public class HapChannelManager {
    public boolean initialized;

    public EventHandler eventHandler;

    public ApplicationChecker checker;

    /**
     * The JVM creates instance only when HOLDER is first initialized, on first access, and that
     * initialization runs once per class loader.
     */
    public static class HOLDER {
        public static HapChannelManager instance = new HapChannelManager();

        private HOLDER() {}
    }

    public static HapChannelManager getInstance() {
        return HOLDER.instance;
    }

    /**
     * context is not stored. Each call overwrites the previous checker and handler.
     */
    public void init(Context context, ApplicationChecker checker, EventHandler eventHandler) {
        this.checker = checker;
        this.eventHandler = eventHandler;
        this.initialized = true;
    }

    public interface EventHandler {
        /** Called when the underlying channel is ready. */
        void onOpen(IHapChannel channel);

        /** Called when the channel closes, with the close code and reason. */
        void onClosed(IHapChannel channel, int code, String reason);

        void onMessage(IHapChannel channel, ChannelMessage message);

        void onClosed(IHapChannel channel);

        void onFailure(IHapChannel channel, int status, String description);

        void onError(IHapChannel channel, int status, String description);
    }

    public interface ApplicationChecker {
        boolean check(HapApplication hap);
    }

}
