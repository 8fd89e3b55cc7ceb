package com.huawei.pay.server.payapi.iface.resource;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.PayPassResponseBase;

/**
 * Updates a resource bound to the wallet account (such as a phone number); the answer comes to
 * callback.
 */
public interface ISetResource {
    boolean updateResource(Context context, SetResourceParams params, IRequestCallback<PayPassResponseBase> callback);
}
