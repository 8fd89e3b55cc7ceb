package com.huawei.pay.logic.store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pay channel ids each product may be paid with, as the channel query hands them over
 * (putChannelIds). Nothing is known before that.
 */
public final class ChannelConfigStore {
    public static final ChannelConfigStore instance = new ChannelConfigStore();

    private final Map<String, List<Integer>> channelIds = new ConcurrentHashMap<>();

    private ChannelConfigStore() {
    }

    public void putChannelIds(String productId, List<Integer> ids) {
        if (productId != null && ids != null) {
            channelIds.put(productId, new ArrayList<>(ids));
        }
    }

    /** A copy of the product's channel ids, or null when none are known. */
    public List<Integer> getChannelIds(String productId) {
        List<Integer> ids = productId == null ? null : channelIds.get(productId);
        return ids == null ? null : new ArrayList<>(ids);
    }
}
