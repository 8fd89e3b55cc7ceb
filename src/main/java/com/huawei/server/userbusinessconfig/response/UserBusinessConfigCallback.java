/*
 * Reports user business config results; onSuccess2 forwards to onSuccess by default, so
 * implementers override it only when the two must differ.
 */
package com.huawei.server.userbusinessconfig.response;

import java.util.Map;

public interface UserBusinessConfigCallback {
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 0;

    void onSuccess(Map<String, Object> configMap, int returnCode);

    default void onSuccess2(Map<String, Object> configMap, int returnCode) {
        onSuccess(configMap, returnCode);
    }

    void onFail(int returnCode);
}
