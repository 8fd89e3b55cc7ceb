// Stand-in for com.alipay.android.phone.inside.framework.service.IInsideServiceCallback (the Alipay
// Inside SDK, a payment service that is not rebuilt): the outcome of a service started with a
// callback.
package com.alipay.android.phone.inside.framework.service;

public interface IInsideServiceCallback {
    void onComplted(Object result);

    void onException(Throwable e);
}
