// Stand-in for the mobile-services SDK's pending-result callback.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
