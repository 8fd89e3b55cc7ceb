/*
 * Sends a dynamic pass-data update request and turns the server's reply into a
 * DynamicUpdatePassDataResponse. prepareRequestStr builds a flat JSON body from the request
 * through createDataStr. readSuccessResponse presets code 0, Base64-decodes the body as UTF-8 text
 * and hands that text to the inherited resolveHmsResponse. makeResponseData copies paramResult and
 * signature from a JSON object into the same response type. Transport failures go through
 * readErrorResponse, which remaps some negative codes and passes the rest through.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.DynamicUpdatePassDataRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.DynamicUpdatePassDataResponse;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsDynamicUpdatePassDataTask extends
        HmsBaseHttpConnTask<DynamicUpdatePassDataResponse, DynamicUpdatePassDataRequest> {
    private static final String TAG = "DynamicUpdatePassDataTask";

    @Override
    public String prepareRequestStr(DynamicUpdatePassDataRequest request) {
        // If createDataStr hits a JSONException partway, it returns an object that is only partly
        // filled, and that object is still serialized and sent.
        JSONObject json = createDataStr(request);
        return json == null ? null : json.toString();
    }

    @Override
    public DynamicUpdatePassDataResponse readErrorResponse(int returnCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + returnCode, false);

        DynamicUpdatePassDataResponse rsp = new DynamicUpdatePassDataResponse();
        // The incoming code is kept unless remapped below: -1 and -2 keep their value and -3
        // becomes 1. Any other code, such as 500, stays as it is and only adds a debug log.
        rsp.returnCode = returnCode;
        if (-1 == returnCode) {
            rsp.returnCode = -1;
        } else if (-2 == returnCode) {
            rsp.returnCode = -2;
        } else if (-3 == returnCode) {
            rsp.returnCode = 1;
        } else {
            LogC.debugWithFlag(TAG, "readErrorResponse others", false);
        }

        return rsp;
    }

    @Override
    public DynamicUpdatePassDataResponse readSuccessResponse(String response) {
        LogC.infoWithFlag(TAG, "readSuccessResponse", false);

        DynamicUpdatePassDataResponse rsp = new DynamicUpdatePassDataResponse();
        // Code 0 is set before decoding. If decoding fails, the response still reports 0 and
        // resolveHmsResponse receives an empty string.
        rsp.setReturnCode(0);
        String responseNew = "";
        if (!TextUtils.isEmpty(response)) {
            try {
                // With NO_WRAP, the body must be one Base64 run. Text that is not valid Base64
                // makes Base64.decode throw IllegalArgumentException, which the generic catch
                // below handles, so responseNew stays "".
                byte[] decoded = Base64.decode(response.getBytes("UTF-8"), Base64.NO_WRAP);
                responseNew = new String(decoded, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogC.errorWithFlagRaw(TAG, " readSuccessResponse UnsupportedEncodingException", true);
            } catch (Exception e) {
                LogC.errorWithFlagRaw(TAG, " readSuccessResponse Exception", true);
            }
        }

        resolveHmsResponse(rsp, responseNew);

        return rsp;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject)
            throws JSONException {
        // Only a DynamicUpdatePassDataResponse is filled. A null or any other response type
        // returns without changes.
        if (null == cardServerBaseResponse || !(cardServerBaseResponse instanceof DynamicUpdatePassDataResponse)) {
            return;
        }

        DynamicUpdatePassDataResponse resp = (DynamicUpdatePassDataResponse) cardServerBaseResponse;
        // Both keys are optional, and a missing key leaves that field unset. If getString fails on
        // a key that is present, the JSONException propagates to the caller, as the method
        // declares.
        if (jSONObject.has("paramResult")) {
            resp.setParamResult(jSONObject.getString("paramResult"));
        }
        if (jSONObject.has("signature")) {
            resp.setSignature(jSONObject.getString("signature"));
        }
    }

    /**
     * Adds each of the eight request fields only when StringUtil.isEmpty(value, true) reports it
     * as non-empty, so an empty request produces {}. For example, a request with only cardNo "123"
     * and transId "t1" yields an object with just those two keys. A JSONException is logged, and
     * whatever was put so far is returned.
     */
    private JSONObject createDataStr(DynamicUpdatePassDataRequest params) {
        JSONObject jo = null;

        try {
            jo = new JSONObject();
            if (!StringUtil.isEmpty(params.getCardNo(), true)) {
                jo.put("cardNo", params.getCardNo());
            }
            if (!StringUtil.isEmpty(params.getPublicKey(), true)) {
                jo.put("publicKey", params.getPublicKey());
            }
            if (!StringUtil.isEmpty(params.getOrderNo(), true)) {
                jo.put("orderNo", params.getOrderNo());
            }
            if (!StringUtil.isEmpty(params.getTransId(), true)) {
                jo.put("transId", params.getTransId());
            }
            if (!StringUtil.isEmpty(params.getWhitePublicKey(), true)) {
                jo.put("whitePublicKey", params.getWhitePublicKey());
            }
            if (!StringUtil.isEmpty(params.getParam(), true)) {
                jo.put("param", params.getParam());
            }
            if (!StringUtil.isEmpty(params.getManifest(), true)) {
                jo.put("manifest", params.getManifest());
            }
            if (!StringUtil.isEmpty(params.getSignature(), true)) {
                jo.put("signature", params.getSignature());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:JSONException", false);
        }

        return jo;
    }

    /**
     * The constructors differ only in which base-class settings they pass on (method, timeout,
     * headers, params, origin). Each forwards its arguments unchanged.
     */
    public HmsDynamicUpdatePassDataTask(Context context, String url) {
        super(context, url);
    }

    public HmsDynamicUpdatePassDataTask(Context context, String url, int method, int timeOut) {
        super(context, url, method, timeOut);
    }

    public HmsDynamicUpdatePassDataTask(Context context, String url, int method, Map<String, String> headers,
            Map<String, String> params) {
        super(context, url, method, headers, params);
    }

    public HmsDynamicUpdatePassDataTask(Context context, String url, int method, Map<String, String> headers,
            Map<String, String> params, String origin) {
        super(context, url, method, headers, params, origin);
    }
}
