/*
 * Serializes response objects to JSON and logs them at info level on the log thread. Null data
 * returns before anything is queued.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

public class ResponseDataLogger implements DataLogger {
    private static final String TAG = "HiAdResponseDataLogger";

    @Override
    public void log(final Object data) {
        if (data == null) {
            return;
        }
        // The name is captured before queuing so the entry shows the thread that produced the
        // response, not the log thread.
        final String name = Thread.currentThread().getName();
        TaskExecutor.runOnLogThread(new Runnable() {
            @Override
            public void run() {
                AdLogger.info(ResponseDataLogger.TAG, "upper thread name: %s response data: %s ", new Object[]{name, JsonUtils2.toJson(data)});
            }
        });
    }
}
