/*
 * Single result for setting a pay type, given as a String code and message.
 */
package com.huawei.protocol;

public interface SetPayTypeCallback {

    void onResult(String resultCode, String resultMsg);
}
