package com.huawei.petalpay;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-order state of password-free small payments: whether the order may pay without a password,
 * and whether it needs a token for that. Keys are cache keys.
 */
public final class SmallPwdFreeManager {
    public static final ConcurrentHashMap<String, Boolean> smallPwdFreeMap = new ConcurrentHashMap<>();

    public static final ConcurrentHashMap<String, Boolean> needTokenMap = new ConcurrentHashMap<>();

    private SmallPwdFreeManager() {
    }
}
