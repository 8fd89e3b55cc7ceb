package com.huawei.pay.server.payapi.iface.cancelrealname;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;

/**
 * Answers through the callback with CancelRealNameResponse and also returns a boolean.
 */
public interface ICancelRealNameFace
{
    /**
     * 
     * 注销实名制
     * @param context
     * @param params
     * @param callback 回调
     */
    boolean cancelRealName(Context context,CancelRealNameParams params,IRequestCallback<CancelRealNameResponse> callback);
}
