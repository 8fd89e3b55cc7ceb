package com.huawei.pay.core.order;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pays under way: each calling app's id with the calling process (as text), from the start of
 * its checkout until its result is handed back.
 */
public class PendingPayMap {
    public final Map<String, String> pendingPays = new ConcurrentHashMap<>();
}
