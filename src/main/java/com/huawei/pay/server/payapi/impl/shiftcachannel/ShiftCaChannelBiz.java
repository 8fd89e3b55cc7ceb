/*
 * Posts a consumer setting request to the trade server and returns its raw response body.
 * excuteBiz calls postShiftCaChannel, which resolves the TRADE base URL, builds the body with
 * buildRequestJson and sends it with the inherited default-timeout executor. buildRequestJson
 * copies the parameter fields, adds a nested warrant through addWarrant and finishes with a fresh
 * noisetamp. No sign field is added to this body.
 */
package com.huawei.pay.server.payapi.impl.shiftcachannel;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.shiftcachannel.ShiftCaChannelParams;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiftCaChannelBiz extends HttpsBaseBiz {
    private static final String TAG = ShiftCaChannelBiz.class.getSimpleName();

    /**
     * Holds the application context rather than the one passed in; it stays null if the
     * constructor receives null.
     */
    private Context appContext;
    private ShiftCaChannelParams params;

    public ShiftCaChannelBiz(Context context, ShiftCaChannelParams paramShiftCaChannelParams) {
        if (context != null)
            appContext = context.getApplicationContext();
        params = paramShiftCaChannelParams;
    }

    @Override
    public String excuteBiz()
            throws JSONException, ClientProtocolException, IOException, TimeoutException
    {
        return postShiftCaChannel();
    }

    private String postShiftCaChannel()
            throws JSONException, SocketTimeoutException, ClientProtocolException, IOException
    {
        // The fixed setConsumer path is appended to the base URL resolved for the TRADE service.
        String str1 = OverSeasManager.getInstance(appContext).getGrsUrlSync("TRADE") + "/client/auth/setConsumer.action";
        HttpPost localHttpPost = new HttpPost(str1);
        String str2 = buildRequestJson();
        localHttpPost.setEntity(new StringEntity(str2, "UTF-8"));
        return executeWithDefaultTimeout(localHttpPost, appContext);
    }

    private String buildRequestJson() throws JSONException {
        JSONObject localJSONObject = new JSONObject();
        // These fields are written unconditionally; with org.json, putting a null value removes
        // the key, so null parameters are simply absent from the body.
        localJSONObject.put("userID", params.getUserId());
        localJSONObject.put("clientID", params.getClientID());
        localJSONObject.put("time", params.getTime());
        localJSONObject.put("requestId", params.getRequestId());
        localJSONObject.put("sdkVersion", params.getSdkVersion());
        localJSONObject.put("commander", params.getCommander());
        localJSONObject.put("st", params.getSt());
        localJSONObject.put("walletAppId", params.getWalletAppId());
        localJSONObject.put("stSite", params.getStSite());
        // deviceID differs from the surrounding fields in that an empty string is also left out.
        if (!TextUtils.isEmpty(params.getDeviceId()))
            localJSONObject.put("deviceID", params.getDeviceId());
        localJSONObject.put("orderNo", params.getOrderNo());
        addWarrant(localJSONObject);
        String str = BaseWalletPayRequest.generateNoiseTamp();
        localJSONObject.put("noisetamp", str);
        LogC.i(TAG, "begin to shiftCaChannel, and noisetamp = " + str, false);
        return localJSONObject.toString();
    }

    /**
     * Builds data as a JSON string nested inside the body, not as an object. A fingerprint takes
     * priority over a pay password; with neither set, data is the string {}.
     */
    private void addWarrant(JSONObject paramJSONObject) {
        try {
            JSONObject localJSONObject = new JSONObject();
            if (!TextUtils.isEmpty(params.getFingerPrint()))
                localJSONObject.put("warrant", "finger print=" + params.getFingerPrint());
            else if (!TextUtils.isEmpty(params.getPayPass())) {
                localJSONObject.put("warrant", "pay pass=" + params.getPayPass());
            }
            paramJSONObject.put("data", localJSONObject.toString());
        } catch (JSONException localJSONException) {
            // The exception is only logged, so the request is still sent, possibly without a data
            // field.
            LogC.e(TAG, "ShiftCaChannelBiz setData JSONException", false);
        }
    }
}
