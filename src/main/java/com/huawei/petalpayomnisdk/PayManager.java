package com.huawei.petalpayomnisdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The omni pay SDK's pending requests: the result listener of each request under its key.
 */
public final class PayManager {
    /** Whether the wallet that pays can be used. */
    public enum WalletStatus {
        SUCCESS,
        NOT_INSTALLED,
        NEED_UPDATE,
        INNER_ERROR
    }

    public final Map<String, ResultListener> listenerMap = new ConcurrentHashMap<>();

    private PayManager() {
    }

    /** The single manager. */
    public static final class SingletonHolder {
        public static final PayManager INSTANCE = new PayManager();

        private SingletonHolder() {
        }
    }
}
