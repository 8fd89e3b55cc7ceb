// Stand-in for the mobile-services SDK's REST client asynchronous callback.
package com.huawei.hms.framework.network.restclient;

public interface ResultCallback<T> {
    void onResponse(Response<T> response);

    void onFailure(Throwable throwable);
}
