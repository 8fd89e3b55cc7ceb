/*
 * Exposes cancelRealName as a queued request: it wraps a CancelRealNameBiz in a RequestCallBack,
 * adds it to the shared RequestQueue, and delivers the outcome only through the caller's callback.
 * The boolean result is false only for a null callback. Success text is parsed into a
 * CancelRealNameResponse with any pay-password retry state attached; empty text or unparseable
 * JSON yields code "-1", and a failure passes its return code straight through.
 */
package com.huawei.pay.server.payapi.impl.cancelrealname;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.cancelrealname.CancelRealNameParams;
import com.huawei.pay.server.payapi.iface.cancelrealname.CancelRealNameResponse;
import com.huawei.pay.server.payapi.iface.cancelrealname.ICancelRealNameFace;
import com.huawei.pay.server.payapi.impl.IBizResultCallBack;
import com.huawei.pay.server.payapi.impl.RequestCallBack;
import com.huawei.pay.server.payapi.impl.RequestQueue;
import com.huawei.pay.server.payapi.model.PayPassObj;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelRealNameImpl implements ICancelRealNameFace {
    private static final String logTag = CancelRealNameImpl.class.getSimpleName();

    @Override
    public boolean cancelRealName(Context context, CancelRealNameParams params, final IRequestCallback<CancelRealNameResponse> callback) {
        // A null callback is rejected before anything is queued, since there would be nowhere to
        // deliver the result.
        if (callback == null) {
            LogC.e(logTag, "callback is null in cancelRealName()", false);
            return false;
        }
        CancelRealNameBiz biz = new CancelRealNameBiz(context, params);
        RequestQueue.getInstance().add(new RequestCallBack(biz, new IBizResultCallBack() {
            @Override
            public void onSuccess(String strResult) {
                CancelRealNameResponse response;
                if (TextUtils.isEmpty(strResult)) {
                    response = new CancelRealNameResponse("-1");
                } else {
                    response = CancelRealNameImpl.this.parseResponse(strResult);
                }
                callback.onResult(response);
            }

            @Override
            public void onFailure(String returnCode) {
                callback.onResult(new CancelRealNameResponse(returnCode));
            }
        }));
        return true;
    }

    private CancelRealNameResponse parseResponse(String strResult) {
        CancelRealNameResponse response = null;
        try {
            JSONObject jsonReponse = new JSONObject(strResult);
            // returnCode and returnDesc use getString, so a missing one throws and the catch turns
            // the response into code "-1"; the English description is optional and defaults to an
            // empty string.
            String returnCode = jsonReponse.getString("returnCode");
            String returnDesc = jsonReponse.getString("returnDesc");
            String returnDescEn = jsonReponse.optString("enReturnDesc");
            LogC.i(logTag, "cancelRealName returnCode = " + returnCode + " returnDesc =" + returnDesc + " returnDescEn =" + returnDescEn, false);
            response = new CancelRealNameResponse(returnCode, returnDesc, returnDescEn);
            // payPass is optional; only when it is present is the retry state copied onto the
            // response through updateRetryState.
            PayPassObj payPassObj = parsePayPass(jsonReponse.optJSONObject("payPass"));
            if (payPassObj != null) {
                response.updateRetryState(payPassObj);
                LogC.i(logTag, "parseResult success .", true);
            }
        } catch (JSONException e) {
            LogC.e(logTag, "cancelrename error", 907118110, LogErrorConstant.getLocalAndErrMap("CancelRealNameImpl.parseResult", "JSONException"), true);
            response = new CancelRealNameResponse("-1");
        }
        return response;
    }

    /**
     * Missing numeric fields default to 0 and missing strings to an empty string, since opt
     * getters are used; a null object returns null so the caller skips the update.
     */
    private PayPassObj parsePayPass(JSONObject js_payPass) {
        if (js_payPass == null) {
            return null;
        }
        PayPassObj payPassObj = new PayPassObj();
        payPassObj.setWrongTimes(js_payPass.optInt("wrongTimes"));
        payPassObj.setMaxTimes(js_payPass.optInt("maxTimes"));
        payPassObj.setLockTime(js_payPass.optString("lockTime"));
        payPassObj.setCurrTime(js_payPass.optString("currTime"));
        return payPassObj;
    }
}
