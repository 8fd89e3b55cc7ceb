package com.huawei.server.download.async;

/**
 * This class gets the callback result
 */
public interface AsyncGetTaskResultCallBack {
    /**
     * finish task
     * @param result
     */
    public void finish(String result);
}
