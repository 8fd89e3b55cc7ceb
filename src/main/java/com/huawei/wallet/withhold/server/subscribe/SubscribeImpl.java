/*
 * Implements the subscription operations by wrapping a request object in a RequestCallBack and
 * adding it to the shared RequestQueue, then returning at once. The queue runs the request and
 * reports its raw response text to one of the nested callbacks. That callback converts the text
 * into a response object and passes it to the caller's IRequestCallback. Each public method
 * returns true only when the work was queued; when it returns false, the caller's callback is
 * never invoked.
 */
package com.huawei.wallet.withhold.server.subscribe;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.impl.IBizResultCallBack;
import com.huawei.pay.server.payapi.impl.RequestCallBack;
import com.huawei.pay.server.payapi.impl.RequestQueue;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeImpl implements ISubscribeFace {
    private static final String TAG = SubscribeImpl.class.getSimpleName();

    /**
     * Adapts the raw query result into a SubscribeQueryResponse for the caller's callback.
     */
    static final class SubscribeQueryCallback implements IBizResultCallBack {
        private IRequestCallback<SubscribeQueryResponse> callback;

        public SubscribeQueryCallback(IRequestCallback<SubscribeQueryResponse> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String result) {
            SubscribeQueryResponse response;
            // An empty or null body is reported as return code "-1"; otherwise the response object
            // parses the JSON itself and takes its return code and list from it.
            if (TextUtils.isEmpty(result)) {
                response = new SubscribeQueryResponse("-1");
            } else {
                response = new SubscribeQueryResponse(result, "0");
            }
            if (this.callback != null) {
                this.callback.onResult(response);
            } else {
                LogC.i(SubscribeImpl.TAG, "SubscribeQueryCallback:mCallback is null", false);
            }
        }

        @Override
        public void onFailure(String errorCode) {
            if (this.callback != null) {
                this.callback.onResult(new SubscribeQueryResponse(errorCode));
            } else {
                LogC.i(SubscribeImpl.TAG, "SubscribeQueryCallback:mCallback is null", false);
            }
        }
    }

    /**
     * Adapts the raw cancel result into a RequestResponseBase that carries only a return code and
     * a description.
     */
    static final class SubscribeCancelCallBack implements IBizResultCallBack {
        private IRequestCallback<RequestResponseBase> callback;

        public SubscribeCancelCallBack(IRequestCallback<RequestResponseBase> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String result) {
            RequestResponseBase response = new RequestResponseBase();
            // An empty body gives "-1". A body that is not valid JSON is only logged, so the
            // callback still receives the response as constructed. Missing fields become empty
            // strings through optString.
            if (TextUtils.isEmpty(result)) {
                response.setReturnCode("-1");
            } else {
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    response.setReturnCode(jSONObject.optString("returnCode"));
                    response.setReturnDesc(jSONObject.optString("returnDesc"));
                } catch (JSONException e) {
                    LogC.i(SubscribeImpl.TAG, "result is wrong json", false);
                }
            }
            if (this.callback != null) {
                this.callback.onResult(response);
            } else {
                LogC.i(SubscribeImpl.TAG, "SubscribeCancelCallBack:mCallback is null", false);
            }
        }

        @Override
        public void onFailure(String errorCode) {
            if (this.callback != null) {
                this.callback.onResult(new RequestResponseBase(errorCode));
            } else {
                LogC.i(SubscribeImpl.TAG, "SubscribeCancelCallBack:mCallback is null", false);
            }
        }
    }

    @Override
    public boolean querySubscribeList(Context context, SubscribeParamsBase queryParams, IRequestCallback<SubscribeQueryResponse> callback) {
        // A null callback is rejected first, because without it there is nowhere to deliver the
        // result.
        if (callback == null) {
            LogC.e(TAG, "callback is null in querySubscribeList()", false);
            return false;
        } else if (isValidParams(context, queryParams)) {
            SubscribeQueryBiz biz = new SubscribeQueryBiz(context, queryParams);
            RequestQueue.getInstance().add(new RequestCallBack(biz, new SubscribeQueryCallback(callback)));
            return true;
        } else {
            LogC.w(TAG, "queryParams is invalid in querySubscribeList()", false);
            return false;
        }
    }

    @Override
    public boolean cancelSubscribeOrder(Context context, SubscribeCancelParams queryParams, IRequestCallback<RequestResponseBase> callback) {
        // Follows the same flow as querySubscribeList, but uses the cancel request object and the
        // cancel callback.
        if (callback == null) {
            LogC.e(TAG, "callback is null in cancelSubscribeOrder()", false);
            return false;
        } else if (isValidParams(context, queryParams)) {
            SubscribeCancelBiz biz = new SubscribeCancelBiz(context, queryParams);
            RequestQueue.getInstance().add(new RequestCallBack(biz, new SubscribeCancelCallBack(callback)));
            return true;
        } else {
            LogC.w(TAG, "queryParams is invalid in cancelSubscribeOrder()", false);
            return false;
        }
    }

    private boolean isValidParams(Context context, SubscribeParamsBase queryParams) {
        return queryParams != null && context != null;
    }
}
