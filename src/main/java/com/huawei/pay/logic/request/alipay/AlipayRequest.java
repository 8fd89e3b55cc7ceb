package com.huawei.pay.logic.request.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.PaySignHelper;
import com.huawei.pay.server.payapi.iface.paysign.AliPaySignResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has the pay server make and sign an Alipay order for the pay parameters (PaySignHelper's
 * Alipay sign request). The request goes out once a callback is set; the reply reaches it on the
 * main thread as the order JSON that ResponseParser.parseOrderResponse reads.
 */
public class AlipayRequest {
    private static final int MSG_SIGN_OK = 1;

    private static final int MSG_SIGN_FAIL = 2;

    /** Hears the order reply, or that no reply came. */
    public interface Callback {
        void onOrderResponse(String response);

        void onRequestError();
    }

    private final InitParams initParams;

    private Callback callback;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (callback == null) {
                return;
            }
            if (msg.obj instanceof AliPaySignResponse) {
                callback.onOrderResponse(toJson((AliPaySignResponse) msg.obj));
            } else {
                callback.onRequestError();
            }
        }
    };

    public AlipayRequest(Context context, InitParams initParams) {
        this.initParams = initParams;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        new PaySignHelper().requestPaySign(handler, MSG_SIGN_OK, MSG_SIGN_FAIL,
                PaySignHelper.createRequestPaySignParams(initParams));
    }

    private static String toJson(AliPaySignResponse response) {
        JSONObject json = new JSONObject();
        try {
            json.put("returnCode", response.getReturnCode());
            json.put("orderId", response.orderId);
            json.put("customerNumber", response.customerNumber);
            json.put("alipayNotifyURL", response.alipayNotifyURL);
            json.put("sign", response.sign);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
