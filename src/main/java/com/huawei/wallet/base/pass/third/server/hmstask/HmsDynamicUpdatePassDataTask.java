/*
 * Sends a dynamic pass-data update request over HTTP and turns the reply into a
 * DynamicUpdatePassDataResponse. prepareRequestStr serialises the request into one flat JSON
 * object, readSuccessResponse handles a reply body, and readErrorResponse handles an error code. A
 * reply body is treated as Base64 text, and its decoded UTF-8 content goes to the inherited
 * resolveHmsResponse. makeResponseData is an overridden hook that copies the paramResult and
 * signature fields from a result JSON object into the response.
 */
package com.huawei.wallet.base.pass.third.server.hmstask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.third.server.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.DynamicUpdatePassDataRequest;
import com.huawei.wallet.base.pass.third.server.response.DynamicUpdatePassDataResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsDynamicUpdatePassDataTask extends
        HmsBaseHttpConnTask<DynamicUpdatePassDataResponse, DynamicUpdatePassDataRequest> {
    private static final String TAG = "DynamicUpdatePassDataTask";

    /**
     * The constructors only forward to HmsBaseHttpConnTask. They differ in whether they supply
     * headers, request parameters, customerId or a read timeout.
     */
    public HmsDynamicUpdatePassDataTask(Context context, String urlStr, int connectTimeout,
                                        Map<String, String> headers, Map<String, String> requestParams,
                                        String customerId) {
        super(context, urlStr, connectTimeout, headers, requestParams, customerId);
    }

    public HmsDynamicUpdatePassDataTask(Context context, String urlStr, int connectTimeout,
                                        Map<String, String> headers, Map<String, String> requestParams) {
        super(context, urlStr, connectTimeout, headers, requestParams);
    }

    public HmsDynamicUpdatePassDataTask(Context context, String urlStr, int connectTimeout,
                                        int readTimeout) {
        super(context, urlStr, connectTimeout, readTimeout);
    }

    public HmsDynamicUpdatePassDataTask(Context context, String urlStr) {
        super(context, urlStr);
    }

    /**
     * Serialises the object from buildRequestJson, and a null object gives a null request string.
     */
    @Override
    protected String prepareRequestStr(DynamicUpdatePassDataRequest wseUpdatePassDataRequest) {
        JSONObject dataJson = buildRequestJson(wseUpdatePassDataRequest);
        return dataJson == null ? null : dataJson.toString();
    }

    /**
     * Copies eight optional request fields into top-level keys with the same names as their
     * getters: cardNo, publicKey, orderNo, transId, whitePublicKey, param, manifest and signature.
     * A field is written only when StringUtil.isEmpty(value, true) is false, so empty fields are
     * left out of the body. If put throws JSONException, the error is logged and the object built
     * so far is still returned, so the request can go out without the later fields.
     */
    private JSONObject buildRequestJson(DynamicUpdatePassDataRequest request) {
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            if (!StringUtil.isEmpty(request.getCardNo(), true)) {
                dataJson.put("cardNo", request.getCardNo());
            }
            if (!StringUtil.isEmpty(request.getPublicKey(), true)) {
                dataJson.put("publicKey", request.getPublicKey());
            }
            if (!StringUtil.isEmpty(request.getOrderNo(), true)) {
                dataJson.put("orderNo", request.getOrderNo());
            }
            if (!StringUtil.isEmpty(request.getTransId(), true)) {
                dataJson.put("transId", request.getTransId());
            }
            if (!StringUtil.isEmpty(request.getWhitePublicKey(), true)) {
                dataJson.put("whitePublicKey", request.getWhitePublicKey());
            }
            if (!StringUtil.isEmpty(request.getParam(), true)) {
                dataJson.put("param", request.getParam());
            }
            if (!StringUtil.isEmpty(request.getManifest(), true)) {
                dataJson.put("manifest", request.getManifest());
            }
            if (!StringUtil.isEmpty(request.getSignature(), true)) {
                dataJson.put("signature", request.getSignature());
            }
        } catch (JSONException e) {
            LogC.e(TAG, " createDataStr parse json error:JSONException", false);
        }
        return dataJson;
    }

    /**
     * Decodes the body and resolves it into a fresh response that always carries return code 0.
     */
    @Override
    protected DynamicUpdatePassDataResponse readSuccessResponse(String strResult) {
        LogC.i(TAG, "readSuccessResponse", false);
        DynamicUpdatePassDataResponse response = new DynamicUpdatePassDataResponse();
        // The return code is set before decoding, so a body that fails to decode still yields code
        // 0, along with whatever resolveHmsResponse makes of the text.
        response.setReturnCode(0);
        String resultString = "";
        // A null or empty body skips decoding and passes the empty string on. Invalid Base64,
        // which Base64.decode reports as IllegalArgumentException, is caught by the general
        // handler and also leaves resultString empty.
        if (!TextUtils.isEmpty(strResult)) {
            try {
                byte[] decodeResponse = Base64.decode(strResult.getBytes("UTF-8"), Base64.NO_WRAP);
                resultString = new String(decodeResponse, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogC.e(TAG, " readSuccessResponse UnsupportedEncodingException", true);
            } catch (Exception e) {
                LogC.e(TAG, " readSuccessResponse Exception", true);
            }
        }
        resolveHmsResponse(response, resultString);
        return response;
    }

    /**
     * Only a DynamicUpdatePassDataResponse is filled, and any other response type is left
     * unchanged. Each key is copied only when present, so a result object without paramResult or
     * signature leaves that field unset instead of making getString throw.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject resultJson) throws JSONException {
        if (response instanceof DynamicUpdatePassDataResponse) {
            DynamicUpdatePassDataResponse dataResponse = (DynamicUpdatePassDataResponse) response;
            if (resultJson.has("paramResult")) {
                dataResponse.setParamResult(resultJson.getString("paramResult"));
            }
            if (resultJson.has("signature")) {
                dataResponse.setSignature(resultJson.getString("signature"));
            }
        }
    }

    /**
     * Maps transport error codes onto return codes. -1 and -2 are kept and -3 becomes 1. Every
     * other code stays as passed in, after a debug log. For example, -3 yields returnCode 1, while
     * 7 yields 7.
     */
    @Override
    protected DynamicUpdatePassDataResponse readErrorResponse(int errorCode) {
        LogC.i(TAG, "readErrorResponse errorCode is " + errorCode, false);
        DynamicUpdatePassDataResponse response = new DynamicUpdatePassDataResponse();
        response.returnCode = errorCode;
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else {
            LogC.d(TAG, "readErrorResponse others", false);
        }
        return response;
    }

    @Override
    public String getTag() {
        return null;
    }
}
