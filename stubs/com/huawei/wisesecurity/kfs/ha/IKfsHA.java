/*
 * Stand-in for the key/file security library's analytics sink.
 */
package com.huawei.wisesecurity.kfs.ha;

import android.content.Context;

import java.util.LinkedHashMap;

public interface IKfsHA {
    void onEvent(Context context, String eventType, LinkedHashMap<String, String> data);
}
