/*
 * Receives one parsed response, typed as a RequestResponseBase subclass, through onResult.
 */
package com.huawei.pay.server.payapi.iface;

public interface IRequestCallback<T extends RequestResponseBase>
{
    void onResult(T response);
}
