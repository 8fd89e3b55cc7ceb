// Stand-in for com.torderix.sdk.qrcode.net.ResponseCallback2 (the partner's ride-code SDK): the
// result of a request to the ride-code server.
package com.torderix.sdk.qrcode.net;

public interface ResponseCallback2<T> {
    void onSuccess(T response);

    void onFailure(Throwable e);
}
