/*
 * Receives coin pay info as a map from String to String in a single callback.
 */
package com.huawei.protocol;

import java.util.Map;

/**
 * coin paychange
 */
public interface PaychangeCoinPayInfoCallback {
    void onResult(Map<String, String> map);
}
