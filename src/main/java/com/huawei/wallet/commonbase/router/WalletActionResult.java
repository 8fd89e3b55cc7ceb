package com.huawei.wallet.commonbase.router;

import java.util.HashMap;
import java.util.Map;

/**
 * The values an action hands back, by key; each put method is a name that actions use.
 */
public class WalletActionResult {
    final Map<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void putData(String key, Object value) { put(key, value); }
    public void putObject(String key, Object value) { put(key, value); }
    public void putResultParam(String key, Object value) { put(key, value); }
    public void addData(String key, Object value) { put(key, value); }
}
