/*
 * Integer codes stored in AsyncDownloadResponse.state, one for each handler callback.
 */
package com.huawei.server.download.async;

public class AsyncConstants {
    public static final int ON_COMPLETED = 1;
    public static final int ON_EXCEPTION = 2;
    public static final int ON_PROGRESS = 3;
    public static final int ON_UPDATE_TASK_BEAN = 4;

}
