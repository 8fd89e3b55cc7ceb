/*
 * Builds a request's JSON body from a typed parameter object, either plainly or with a key and IV.
 */
package com.huawei.pay.server.payapi.wallet.common;

import android.content.Context;

import org.json.JSONException;

public interface IBaseWalletPayRequest<T> {
    void setRequestJson(T requestParams, Context context) throws JSONException;

    void setRequestJson(T requestParams, Context context, String authKey, String authIv) throws JSONException;
}
