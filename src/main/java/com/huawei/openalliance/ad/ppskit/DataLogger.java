package com.huawei.openalliance.ad.ppskit;

/**
 * Logs the data of an ad request or response.
 */
public interface DataLogger {
    void log(Object data);
}
