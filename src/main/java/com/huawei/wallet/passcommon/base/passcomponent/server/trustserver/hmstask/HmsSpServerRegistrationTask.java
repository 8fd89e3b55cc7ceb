/*
 * Registers with a service-provider server and receives a certificate back. The request object is
 * serialized with Gson with HTML escaping off. In the reply, httpStatus 0 marks success, and
 * response.certificate is turned into a Certificate carrying signature, publicKey and type. Error
 * codes and non-zero statuses are copied into resultCode, and this task reports no events.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerRegistrationRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerRegistrationResponse;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsSpServerRegistrationTask
        extends HttpConnTask<HmsSpServerRegistrationResponse, HmsSpServerRegistrationRequest> {
    private static final String TAG = HmsSpServerRegistrationTask.class.getSimpleName();

    @Override
    public String prepareRequestStr(HmsSpServerRegistrationRequest data) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.disableHtmlEscaping().create();
        String requestBody = gson.toJson(data);
        return requestBody;
    }

    @Override
    public HmsSpServerRegistrationResponse readErrorResponse(int errorCode) {
        HmsSpServerRegistrationResponse response = new HmsSpServerRegistrationResponse();
        response.setResultCode(errorCode);
        return response;
    }

    @Override
    public HmsSpServerRegistrationResponse readSuccessResponse(String responseBody) {
        String statusCode;
        HmsSpServerRegistrationResponse response = new HmsSpServerRegistrationResponse();
        try {
            JSONObject bodyObj = new JSONObject(responseBody);
            statusCode = JSONHelper.optInt(bodyObj, "httpStatus") + "";
            // Success is httpStatus 0. Any other value is stored as the resultCode, and no
            // certificate is parsed.
            if (Integer.parseInt(statusCode) == 0) {
                response.setResultCode(0);
                handleSucResult(bodyObj, response);
            } else {
                response.setResultCode(Integer.parseInt(statusCode));
            }
        } catch (JSONException e) {
            LogC.error(TAG, "parse statusCode failed");
        }
        return response;
    }

    @Override
    public void onReportEvent(String result, String returnCode, String commander,
            String action, String srcTranID, String message) {

    }

    public HmsSpServerRegistrationTask(Context context, String url, int mode,
                                       Map<String, String> headers, Map<String, String> datas) {
        super(context, url, mode, headers, datas);
    }

    private void handleSucResult(JSONObject bodyObj, HmsSpServerRegistrationResponse response) {
        try {
            // getJSONObject throws when "response" or its "certificate" is missing or not an
            // object. The catch then leaves the certificate unset, while resultCode stays 0.
            JSONObject claims = bodyObj.getJSONObject("response");
            if (claims != null) {
                JSONObject certificateInfo = claims.getJSONObject("certificate");
                if (certificateInfo != null) {
                    String signature = JSONHelper.optString(certificateInfo, "signature");
                    String publicKey = JSONHelper.optString(certificateInfo, "publicKey");
                    String type = JSONHelper.optString(certificateInfo, "type");
                    // The Certificate constructor takes signature first and publicKey second, and
                    // type is set separately afterwards.
                    Certificate certificate = new Certificate(signature, publicKey);
                    certificate.setType(type);
                    response.setCertificate(certificate);
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "parse certificate failed");
        }
    }
}
