/*
 * Declares one call that sends developer signing parameters and delivers the response through a
 * callback.
 */
package com.huawei.pay.server.payapi.iface.developersign;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;

/**
 * 开发者签约接口
 * 
 */
public interface IDeveloperSign
{
    boolean developerSign(Context context, DeveloperSignParams params, IRequestCallback<DeveloperSignResponse> callback);
}
