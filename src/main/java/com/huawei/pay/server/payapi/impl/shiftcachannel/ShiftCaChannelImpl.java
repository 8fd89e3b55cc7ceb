/*
 * Runs the consumer setting request asynchronously and hands a ShiftCaChannelResponse to the
 * caller's callback. shiftCaChannel wraps a ShiftCaChannelBiz in a RequestCallBack and queues it
 * on the shared RequestQueue. The anonymous result handler parses a successful body with
 * parseResult or turns a failure string into a response. Only the callback is checked: context and
 * parameters go to the Biz unchecked, and true means just that the request was queued.
 */
package com.huawei.pay.server.payapi.impl.shiftcachannel;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.shiftcachannel.IShiftCaChannel;
import com.huawei.pay.server.payapi.iface.shiftcachannel.ShiftCaChannelParams;
import com.huawei.pay.server.payapi.iface.shiftcachannel.ShiftCaChannelResponse;
import com.huawei.pay.server.payapi.impl.IBizResultCallBack;
import com.huawei.pay.server.payapi.impl.RequestCallBack;
import com.huawei.pay.server.payapi.impl.RequestQueue;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class ShiftCaChannelImpl implements IShiftCaChannel {
    private static final String TAG = ShiftCaChannelImpl.class.getSimpleName();

    /**
     * Both returnCode and returnDesc are required here; if either is missing or the body is not
     * JSON, the error is logged and null is returned, which onSuccess passes straight to the
     * callback.
     */
    private ShiftCaChannelResponse parseResult(String paramString) {
        ShiftCaChannelResponse localShiftCaChannelResponse;
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            String str1 = localJSONObject.getString("returnCode");
            String str2 = localJSONObject.getString("returnDesc");
            String str3 = localJSONObject.optString("enReturnDesc");
            LogC.i(TAG, "shiftCaChannelImpl parseResult returnCode = " + str1 + ", and returnDesc = " + str2 + " returnDescEn=" + str3, false);
            localShiftCaChannelResponse = new ShiftCaChannelResponse(str1, str2, str3);
        } catch (JSONException localJSONException) {
            LogC.e(TAG, "can not parse ShiftCaChannelResponse", false);
            localShiftCaChannelResponse = null;
        }
        return localShiftCaChannelResponse;
    }

    @Override
    public boolean shiftCaChannel(Context appContext, ShiftCaChannelParams paramShiftCaChannelParams, IRequestCallback<ShiftCaChannelResponse> callback)
    {
        // Without a callback nothing is queued and false is returned.
        if (callback == null) {
            LogC.e(TAG, "callback is null in reportDataCopyInfo()", false);
            return false;
        }
        ShiftCaChannelBiz shiftCaChannelBiz = new ShiftCaChannelBiz(appContext, paramShiftCaChannelParams);
        RequestCallBack localRequestCallBack = new RequestCallBack(shiftCaChannelBiz, new IBizResultCallBack() {
            @Override
            public void onSuccess(String paramAnonymousString) {
                ShiftCaChannelResponse localShiftCaChannelResponse;
                // An empty body never reaches parseResult; it becomes a response with code -1
                // instead.
                if (!TextUtils.isEmpty(paramAnonymousString))
                    localShiftCaChannelResponse = ShiftCaChannelImpl.this.parseResult(paramAnonymousString);
                else
                    localShiftCaChannelResponse = new ShiftCaChannelResponse("-1");
                callback.onResult(localShiftCaChannelResponse);
            }

            @Override
            public void onFailure(String paramAnonymousString) {
                // The failure string itself becomes the response code, and it is logged only after
                // the callback returns.
                callback.onResult(new ShiftCaChannelResponse(paramAnonymousString));
                LogC.i(ShiftCaChannelImpl.TAG, "shiftCaChannelImpl " + paramAnonymousString, false);
            }
        });
        RequestQueue.getInstance().add(localRequestCallBack);
        return true;
    }
}
