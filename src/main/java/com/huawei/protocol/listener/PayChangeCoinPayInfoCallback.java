/*
 * Callback that delivers one Map of string keys to string values.
 */
package com.huawei.protocol.listener;

import java.util.Map;

public interface PayChangeCoinPayInfoCallback {
    void onResult(Map<String, String> map);
}
