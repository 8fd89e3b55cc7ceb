/*
 * Contract for recording API call results and errors by int code, with flush and clear;
 * recordApiCall returns a boolean.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.client.ApiStatisticsReq;

public interface ApiStatisticsReporter {
    public void flush();
    public void recordError(int code, String message);
    public boolean recordApiCall(int code, ApiStatisticsReq apiStatisticsReq);
    public void clear();
}
