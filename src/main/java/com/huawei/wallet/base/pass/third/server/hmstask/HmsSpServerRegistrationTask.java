/*
 * Sends a registration request as Gson-serialised JSON and reads the reply into an
 * HmsSpServerRegistrationResponse. When the reply envelope's httpStatus is 0, the result code
 * becomes 0 and parseCertificate turns response.certificate into a Certificate. Any other
 * httpStatus is stored as the result code with no certificate. Transport error codes are passed
 * through unchanged as the result code.
 */
package com.huawei.wallet.base.pass.third.server.hmstask;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerRegistrationRequest;
import com.huawei.wallet.base.pass.third.server.response.HmsSpServerRegistrationResponse;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsSpServerRegistrationTask extends HttpConnTask<HmsSpServerRegistrationResponse, HmsSpServerRegistrationRequest> {
    private static final String TAG = HmsSpServerRegistrationTask.class.getSimpleName();

    public HmsSpServerRegistrationTask(Context paramContext, String paramString, int paramInt, Map<String, String> paramMap1,
                                       Map<String, String> paramMap2) {
        super(paramContext, paramString, paramInt, paramMap1, paramMap2);
    }

    /**
     * Uses the same non-escaping Gson output as the other tasks here, and also writes the full
     * request JSON to the debug log.
     */
    protected String prepareRequestStr(HmsSpServerRegistrationRequest requestBody) {
        String requestStr = new GsonBuilder().disableHtmlEscaping().create().toJson(requestBody);
        LogC.d(TAG, "requestStr:"+requestStr);
        return requestStr;
    }

    protected HmsSpServerRegistrationResponse readErrorResponse(int paramInt) {
        HmsSpServerRegistrationResponse response = new HmsSpServerRegistrationResponse();
        response.setResultCode(paramInt);
        return response;
    }

    /**
     * For example, {"httpStatus":0,"response":{"certificate":{...}}} gives code 0 and a
     * certificate, while {"httpStatus":5} gives result code 5 and no certificate. A JSONException
     * during parsing is only logged.
     */
    protected HmsSpServerRegistrationResponse readSuccessResponse(String paramString) {

        HmsSpServerRegistrationResponse response = new HmsSpServerRegistrationResponse();
        try {
            JSONObject result = new JSONObject(paramString);
            int httpStatus = JSONHelper.getIntValue(result, "httpStatus");

            if (httpStatus == 0) {
                response.setResultCode(0);
                parseCertificate(result,response);
            } else {
                response.setResultCode(httpStatus);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parse statusCode failed");
        }

        return response;
    }

    @Override
    public void onReportEvent(String customerId, String srcTransactionID, String errorCode, String cmdName, String url, String extParam) {

    }

    /**
     * Both nesting levels must be JSON objects. If either is missing, getJSONObject throws, the
     * error is logged and no certificate is set, although the result code is already 0. The
     * Certificate is built with the signature first, then the public key.
     */
    private void parseCertificate(JSONObject result, HmsSpServerRegistrationResponse response) {
        try {
            JSONObject tokenJson = result.getJSONObject("response");
            if (tokenJson != null) {
                JSONObject certificate = tokenJson.getJSONObject("certificate");
                if(certificate!= null){
                    String signature = JSONHelper.getStringValue(certificate, "signature");
                    String publicKey = JSONHelper.getStringValue(certificate, "publicKey");

                    Certificate certificate1 = new Certificate(signature,publicKey);
                    response.setCertificate(certificate1);
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parse certificate failed");
        }
    }
}
