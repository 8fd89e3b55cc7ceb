/*
 * Runs an order-deletion request from start to finish. It checks the callback and params,
 * serializes the params with SetMyBillParams.toJson into a SetMyBillBiz, and submits that to
 * RequestQueue. The queue later reports success or failure, and both are turned into a
 * SetMyBillResponse for the caller's callback. Every path through deleteOrder2 returns false, so
 * callers learn the outcome only from the callback.
 */
package com.huawei.wallet.server.mybill;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.impl.IBizResultCallBack;
import com.huawei.pay.server.payapi.impl.RequestCallBack;
import com.huawei.pay.server.payapi.impl.RequestQueue;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMyBillImpl implements ISetMyBill {
    public static final String TAG = "SetMyBillImpl";

    @Override
    public boolean deleteOrder2(final Context context, SetMyBillParams params,
            final IRequestCallback<SetMyBillResponse> callback) {
        // The callback is checked first because without it there is nowhere to report a result, so
        // no request is sent.
        if (callback == null) {
            LogC.errorWithFlagRaw(TAG, "bizResultCallBack is null in deleteOrder()", false);
            return false;
        } else if (!isValidParams(params, context)) {
            LogC.errorWithFlag(TAG, "params is invalid in deleteOrder()", false);
            return false;
        } else {
            SetMyBillBiz biz = null;
            try {
                biz = new SetMyBillBiz(context, params.toJson());
            } catch (JSONException e) {
                LogC.logMetadata(TAG, "can not createDeleteOrderRequestJson", 907118110,
                        LogErrorConstant.buildErrorParams("SetMyBillImpl.deleteOrder", "deleteOrder JSONException "),
                        false);
            }
            // Submitting is asynchronous: the anonymous callback runs when the queued request
            // finishes, after this method has returned.
            RequestQueue.getInstance().submit(new RequestCallBack(biz, new IBizResultCallBack() {
                @Override
                public void onSuccess(String responseStr) {
                    SetMyBillResponse deleteOrderResponse;
                    // An empty server reply is reported as code "-1" rather than being parsed.
                    if (!TextUtils.isEmpty(responseStr)) {
                        deleteOrderResponse = SetMyBillImpl.this.parseMyBillResult(responseStr);
                    } else {
                        deleteOrderResponse = new SetMyBillResponse("-1");
                    }
                    callback.onResult(deleteOrderResponse);
                }

                @Override
                public void onFailure(String errorCode) {
                    // The failure code from the queue is passed through unchanged as the
                    // response's error code.
                    callback.onResult(new SetMyBillResponse(errorCode));
                }
            }));
            return false;
        }
    }

    @Override
    public boolean deleteOrderFromActivity(Activity activity, InitParams initParams, String orderNo,
            IRequestCallback<SetMyBillResponse> callback) {
        // createParams can return null, for example when orderNo is null, and deleteOrder2 then
        // rejects it without calling the callback.
        return deleteOrder2(activity, SetMyBillParams.createParams(activity, initParams, orderNo), callback);
    }

    /**
     * True only when both params and context are non-null; field contents are not checked.
     */
    public final boolean isValidParams(SetMyBillParams params, Context context) {
        return (params == null || context == null) ? false : true;
    }

    /**
     * For an empty string this returns code "client10006". Otherwise it reads returnCode, which is
     * required, and returnDesc, which is optional: {"returnCode":"0"} gives code "0" with
     * description "". Malformed JSON or a missing returnCode ends in the catch and returns null.
     */
    public final SetMyBillResponse parseMyBillResult(String responseStr) {
        SetMyBillResponse deleteOrderResponse = null;
        if (TextUtils.isEmpty(responseStr)) {
            return new SetMyBillResponse("client10006");
        }
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            // optString yields "" when returnDesc is absent, whereas getString on the next line
            // throws when returnCode is absent.
            String returnDesc = jsonObject.optString("returnDesc");
            String returnCode = jsonObject.getString("returnCode");
            LogC.infoWithFlag(TAG, "parseResult returnCode = " + returnCode, false);
            deleteOrderResponse = new SetMyBillResponse(returnCode, returnDesc);
            return deleteOrderResponse;
        } catch (JSONException e) {
            LogC.logMetadata(TAG, "can not deal parseMyBillResult", 907118110, LogErrorConstant.buildErrorParams("SetMyBillImpl.parseMyBillResult", "parseMyBillResult JSONException"), false);
            return deleteOrderResponse;
        }
    }
}
