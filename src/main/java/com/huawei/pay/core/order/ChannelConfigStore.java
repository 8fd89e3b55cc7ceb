package com.huawei.pay.core.order;

/**
 * The process's one map of the pays under way.
 */
public final class ChannelConfigStore {
    public static final PendingPayMap instance = new PendingPayMap();

    private ChannelConfigStore() {
    }
}
