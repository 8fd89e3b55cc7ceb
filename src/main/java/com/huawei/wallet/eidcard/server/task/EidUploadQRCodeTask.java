/*
 * Uploads a QR-code result to an eID pass endpoint on top of EidPassHttpConnTask.
 * prepareRequestStr copies the request's fields into one flat JSON object used as the POST body.
 * The read methods wrap each outcome in an EidPassResponse: a 200 reply keeps the raw body text
 * for the caller to parse, and a failure keeps only its code.
 */
package com.huawei.wallet.eidcard.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.request.EidUpLoadQRCodeRequest;
import com.huawei.wallet.idcard.server.response.EidPassResponse;
import com.huawei.wallet.idcard.util.JsonUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EidUploadQRCodeTask extends EidPassHttpConnTask<EidPassResponse, EidUpLoadQRCodeRequest> {
    public static final String LOG_TAG = "IDCard:EidUploadQRCodeTask";

    public EidUploadQRCodeTask(Context ctx, String baseUrl) {
        super(ctx, baseUrl);
    }

    @Override
    public String prepareRequestStr(EidUpLoadQRCodeRequest upLoadQRCodeRequest) {
        JSONObject httpJsob = null;
        String eIDAppCode = upLoadQRCodeRequest.getEidQrcode();
        String eIDChallenge = upLoadQRCodeRequest.geteIDChallenge();
        String resultCode = upLoadQRCodeRequest.getResultCode();
        String resultDesc = upLoadQRCodeRequest.getResultDesc();
        String businessType = upLoadQRCodeRequest.getBusinessType();
        String encryValue = upLoadQRCodeRequest.getEncryptedValue();
        String encryKey = upLoadQRCodeRequest.getEncryptedKey();
        try {
            JSONObject dataJsob = new JSONObject();
            JsonUtil.putIfNotEmpty(dataJsob, "eIDAppCode", eIDAppCode);
            if (!TextUtils.isEmpty(eIDChallenge)) {
                JsonUtil.putIfNotEmpty(dataJsob, "eIDChallenge", eIDChallenge);
            }
            // resultCode and resultDesc are sent as a pair: if either one is empty, neither is
            // added.
            if (!(TextUtils.isEmpty(resultCode) || TextUtils.isEmpty(resultDesc))) {
                JsonUtil.putIfNotEmpty(dataJsob, "resultCode", resultCode);
                JsonUtil.putIfNotEmpty(dataJsob, "resultDesc", resultDesc);
            }
            JsonUtil.putIfNotEmpty(dataJsob, "businessType", businessType);
            JsonUtil.putIfNotEmpty(dataJsob, "encryptedValue", encryValue);
            JsonUtil.putIfNotEmpty(dataJsob, "encryptedKey", encryKey);
            httpJsob = dataJsob;
        } catch (JSONException e) {
            // On a JSONException the method returns "" rather than null, so the base class still
            // sends a POST with an empty body instead of stopping with -3.
            LogC.errorWithFlagRaw(LOG_TAG, " createDataStr JSONException.", false);
        }
        if (httpJsob != null) {
            return httpJsob.toString();
        }
        return "";
    }

    @Override
    public EidPassResponse readFileResponse(File file) {
        EidPassResponse response = new EidPassResponse();
        response.setReturnCode(200);
        return response;
    }

    @Override
    public EidPassResponse readStringResponse(String responseBody) {
        EidPassResponse response = new EidPassResponse();
        response.setReturnCode(200);
        response.setResponseStr(responseBody);
        return response;
    }

    @Override
    public EidPassResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(LOG_TAG, "readErrorResponse errorCode is " + errorCode, false);
        EidPassResponse response = new EidPassResponse();
        response.setReturnCode(errorCode);
        return response;
    }
}
