/*
 * Single hook that the async download handler calls with the name of the final event.
 */
package com.huawei.server.uniwallet.download.async;

/**
 * asyn download callback
 *
 */
public interface AsyncGetTaskResultCallBack {

    void onResult(String result);
}
