/*
 * Declares requestCodeUrl, which takes CodeUrlParams, returns a boolean and reports a
 * CodeUrlResponse through the callback.
 */
package com.huawei.pay.server.payapi.iface.codeurl;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;

public interface ICodeUrlFace {

    boolean requestCodeUrl(Context context, CodeUrlParams params, IRequestCallback<CodeUrlResponse> iRequestCallback);
}
