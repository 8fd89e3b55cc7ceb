/*
 * Receives a result as two strings, params and callback.
 */
package com.huawei.petaljsbsdk.util;

public interface IJSBNotifier {
    void onCallback(String params, String callback);
}
