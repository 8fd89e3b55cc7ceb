/*
 * Runs a set-resource update asynchronously and reports the outcome through the caller's callback.
 * updateResource checks its inputs, wraps a SetResourceBiz in a RequestCallBack and adds it to the
 * shared RequestQueue. When the request finishes, the anonymous IBizResultCallBack either parses
 * the server body with parseResult or turns the failure string into a PayResponse. The boolean
 * result only tells whether the request was queued, not whether the update succeeded.
 */
package com.huawei.pay.server.payapi.impl.resource;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.PayPassResponseBase;
import com.huawei.pay.server.payapi.iface.pay.response.PayResponse;
import com.huawei.pay.server.payapi.iface.resource.ISetResource;
import com.huawei.pay.server.payapi.iface.resource.SetResourceParams;
import com.huawei.pay.server.payapi.impl.IBizResultCallBack;
import com.huawei.pay.server.payapi.impl.RequestCallBack;
import com.huawei.pay.server.payapi.impl.RequestQueue;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class SetResourceImpl implements ISetResource {
    private static final String TAG = SetResourceImpl.class.getSimpleName();

    private boolean isValid(SetResourceParams paramSetResourceParams, Context paramContext) {
        return (paramSetResourceParams != null) && (paramContext != null);
    }

    /**
     * Empty bodies map to client10006; returnCode is mandatory, while returnDesc and enReturnDesc
     * fall back to empty strings when absent.
     */
    private PayPassResponseBase parseResult(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return new PayResponse("client10006");
        }
        JSONObject localJSONObject;
        try {
            localJSONObject = new JSONObject(paramString);
            String str1 = localJSONObject.optString("returnDesc");
            String str2 = localJSONObject.getString("returnCode");
            String str3 = localJSONObject.optString("enReturnDesc");
            LogC.i(TAG, "parseResult returnCode = " + str2 + ", and returnDesc = " + str1 + " ,and returnDescEn = " + str3, false);
            PayPassResponseBase localPayPassResponseBase = new PayPassResponseBase(str2, str1, str3);
            // Only non-zero codes carry retry state; if the payPass object is missing,
            // optJSONObject hands null to updateRetryStateFromJson.
            if (!"0".equals(str2))
                localPayPassResponseBase.updateRetryStateFromJson(localJSONObject.optJSONObject("payPass"));
            return localPayPassResponseBase;
        } catch (JSONException localJSONException) {
        }
        // Reached only when the body is not JSON or lacks returnCode; null is returned, and
        // onSuccess forwards that null to the caller's callback.
        LogC.e(TAG, "can not deal dealPayInfo", 907118110, LogErrorConstant.getLocalAndErrMap("SetResourceImpl.parseResult", "JSONException"), false);
        return null;
    }

    @Override
    public boolean updateResource(Context paramContext, SetResourceParams paramSetResourceParams, IRequestCallback<PayPassResponseBase> paramIRequestCallback)
    {
        // With no callback there is nowhere to report, so false is returned without queuing
        // anything.
        if (paramIRequestCallback == null) {
            LogC.e(TAG, "callback is null in pay()", false);
            return false;
        }
        if (!isValid(paramSetResourceParams, paramContext)) {
            LogC.w(TAG, "payParams is invalid in pay()", false);
            // A null context or parameter object is reported as client10003 through the callback,
            // in addition to the false result.
            paramIRequestCallback.onResult(new PayPassResponseBase("client10003"));
            return false;
        }
        SetResourceBiz localSetResourceBiz = new SetResourceBiz(paramContext, paramSetResourceParams);
        RequestCallBack localRequestCallBack = new RequestCallBack(localSetResourceBiz, new IBizResultCallBack() {
            @Override
            public void onSuccess(String paramAnonymousString) {
                PayPassResponseBase localSetResourceResponse = SetResourceImpl.this.parseResult(paramAnonymousString);
                paramIRequestCallback.onResult(localSetResourceResponse);
            }

            @Override
            public void onFailure(String paramAnonymousString) {
                // The failure string is passed unchanged as the response code.
                paramIRequestCallback.onResult(new PayResponse(paramAnonymousString));
            }
        });
        RequestQueue.getInstance().add(localRequestCallBack);
        return true;
    }
}
