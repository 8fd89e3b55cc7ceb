package com.huawei.wearkit.callback;

/**
 * the realtime interface
 */
public interface IRealTimeCallback {
    /**
     * the data changed callback
     *
     * @param statusCode   the state returned for subscribing
     * @param realTimeData the changed data string
     */
    void onChange(int statusCode, String realTimeData);

    /**
     * the result of subscribing
     *
     * @param statusCode the status code returned for subscribing
     */
    void onResult(int statusCode);
}
