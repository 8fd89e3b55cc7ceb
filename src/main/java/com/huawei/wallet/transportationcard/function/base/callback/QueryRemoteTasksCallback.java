/*
 * Callback that receives the queried remote task data as a map keyed by string.
 */
package com.huawei.wallet.transportationcard.function.base.callback;

import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;

import java.util.Map;

/** 查询远程任务回调接口 */
public interface QueryRemoteTasksCallback {

    void onRemoteTasksQueried(Map<String, RemoteTaskData> resultMap);
}
