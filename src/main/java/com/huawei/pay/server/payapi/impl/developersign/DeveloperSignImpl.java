/*
 * Entry point for developer signing. developerSign checks its inputs, wraps a DeveloperSignBiz in
 * a RequestCallBack on the shared RequestQueue, and turns the eventual result string into a
 * DeveloperSignResponse for the caller's callback. The boolean return only says whether the
 * request was queued; the response itself arrives later through the callback.
 */
package com.huawei.pay.server.payapi.impl.developersign;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.developersign.DeveloperSignParams;
import com.huawei.pay.server.payapi.iface.developersign.DeveloperSignResponse;
import com.huawei.pay.server.payapi.iface.developersign.IDeveloperSign;
import com.huawei.pay.server.payapi.impl.DeveloperInfoParser;
import com.huawei.pay.server.payapi.impl.IBizResultCallBack;
import com.huawei.pay.server.payapi.impl.RequestCallBack;
import com.huawei.pay.server.payapi.impl.RequestQueue;
import com.huawei.wallet.commonbase.log.LogC;

public class DeveloperSignImpl extends DeveloperInfoParser implements
        IDeveloperSign
{
    private static final String tag = DeveloperSignImpl.class.getSimpleName();
    
    @Override
    public boolean developerSign(final Context context,
            final DeveloperSignParams params,
            final IRequestCallback<DeveloperSignResponse> callback)
    {
        // With no callback there is nowhere to report the outcome, so it only logs and returns
        // false.
        if (callback == null) {
            LogC.e(tag, "callback is null in developerSign()", false);
            return false;
        }
        if (!isParamsValid(params, context)) {
            LogC.w(tag, "signParams is invalid in developerSign()", false);
            // Invalid input is reported synchronously through the callback with code client10003,
            // as well as by returning false.
            callback.onResult(new DeveloperSignResponse(
                    "client10003"));
            return false;
        }
        
        final DeveloperSignBiz biz = new DeveloperSignBiz(context, params);
        
        RequestQueue.getInstance().add(
                new RequestCallBack(biz, new IBizResultCallBack() {
                    
                    @Override
                    public void onSuccess(String result) {
                        DeveloperSignResponse signResponse;
                        // An empty body becomes code -1. Otherwise parseSignResponse from
                        // DeveloperInfoParser decodes it using the request's payCase.
                        if (!TextUtils.isEmpty(result)) {
                            signResponse = parseSignResponse(result,
                                    params.getPayCase());
                        }
                        else {
                            signResponse = new DeveloperSignResponse(
                                    "-1");
                        }
                        callback.onResult(signResponse);
                    }
                    
                    @Override
                    public void onFailure(String result) {
                        // The failure string is passed straight through as the response's code.
                        callback.onResult(new DeveloperSignResponse(
                                result));
                    }
                }));
        
        return true;
    }
    
    private boolean isParamsValid(final DeveloperSignParams params,
            Context context) {
        return params != null && context != null;
    }
}
