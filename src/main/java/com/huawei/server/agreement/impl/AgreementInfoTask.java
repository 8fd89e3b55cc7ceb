/*
 * Sends the as.user.sign command through HttpConnTask and turns the reply into an
 * AgreementInfoResponse. prepareRequestStr builds a form-encoded body from the request's access
 * token and JSON. readSuccessResponse parses errorCode and errorMessage from the body, while
 * readErrorResponse only records the return code it is given. onReportEvent formats one report
 * line for this command.
 */
package com.huawei.server.agreement.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.agreement.request.AgreementInfoRequest;
import com.huawei.server.agreement.response.AgreementInfoResponse;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementInfoTask extends HttpConnTask<AgreementInfoResponse, AgreementInfoRequest> {

    public static final String COMMANDER = "as.user.sign";

    public static final String LOG_TAG = "AgreementInfoTask";

    public AgreementInfoTask(Context ctx, String url) {
        super(ctx, url);
        reportCommander = COMMANDER;
    }

    @Override
    public String prepareRequestStr(AgreementInfoRequest request) {
        // A missing request, or one whose isParamsValid() is false, yields null before anything is
        // encoded.
        if (request == null || !request.isParamsValid()) {
            LogC.j(LOG_TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        // Body layout is nsp_svc=as.user.sign&access_token=<token>&request=<JSON>, each value
        // URL-encoded as UTF-8; e.g. a token "a b" becomes "a+b".
        String requestStr = "nsp_svc=" + COMMANDER + "&access_token=";
        try {
            requestStr = requestStr + URLEncoder.encode(request.getAccessToken(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.i(LOG_TAG, " prepareRequestStr.encode for access_token error:", e, false);
        }
        requestStr = requestStr + "&request=";
        JSONObject signObject = request.buildRequestJson();
        // A null JSON object leaves request= with no value.
        if (signObject != null) {
            try {
                requestStr = requestStr + URLEncoder.encode(signObject.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e2) {
                LogC.i(LOG_TAG, " prepareRequestStr.encode for request error:", e2, false);
            }
        }
        return requestStr;
    }

    @Override
    public AgreementInfoResponse readErrorResponse(int returnCode) {
        AgreementInfoResponse mAgreementInfoResponse = new AgreementInfoResponse();
        mAgreementInfoResponse.setReturnCode(returnCode);
        LogC.m(LOG_TAG, "AgreementInfo readErrorResponse returnCode = " + mAgreementInfoResponse.returnCode, false);
        BaseHianalyticsUtil.l(LOG_TAG + " readErrorResponse, commander= " +
                COMMANDER + ",AgreementInfo, returnCode = " + mAgreementInfoResponse.returnCode);
        return mAgreementInfoResponse;
    }

    @Override
    public AgreementInfoResponse readSuccessResponse(String responseStr) {
        LogC.m(LOG_TAG, "AgreementInfo readSuccessResponse Success", false);
        AgreementInfoResponse mAgreementInfoResponse = new AgreementInfoResponse();
        parseResponse(mAgreementInfoResponse,responseStr);
        BaseHianalyticsUtil.l(LOG_TAG + " readSuccessResponse, commander= " +
                COMMANDER + ",AgreementInfo, returnCode = " + mAgreementInfoResponse.returnCode);
        return mAgreementInfoResponse;
    }

    /**
     * Malformed JSON or a bad number sets returnCode to -99 instead of throwing, so the caller
     * still receives the response object.
     */
    public final void parseResponse(AgreementInfoResponse response, String jsonStr){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            response.setErrorCode(JSONHelper.optInt(jsonObject,"errorCode"));
            response.setErrorMessage(JSONHelper.optString(jsonObject,"errorMessage"));
        } catch (NumberFormatException e) {
            LogC.h(LOG_TAG, ", NumberFormatException : ", null, 907118102,
                    LogErrorConstant.buildErrorParams(LOG_TAG, "NumberFormatException"), false, true);
            response.returnCode = -99;
        } catch (JSONException e2) {
            LogC.h(LOG_TAG, ", JSONException : ", e2, 907118110,
                    LogErrorConstant.buildErrorParams(LOG_TAG, "JSONException"), false, true);
            response.returnCode = -99;
        }
    }


    @Override
    public void onReportEvent(String result, String returnCode, String commander, String action, String srcTranID,
                              String exception) {
        // A null or empty commander falls back to COMMANDER; the result, return code and exception
        // are joined into one report string, and a null exception prints as "null".
        if (TextUtils.isEmpty(commander)) {
            commander = COMMANDER;
        }
        String stringBuilder = "commander:" + commander +
                "; srcTranID:" + srcTranID +
                ";  ; result:" + result + "; returnCode:" + returnCode + "; ";
        LogC.m(LOG_TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + action + ", Report data: " + stringBuilder, false);
        BaseHianalyticsUtil.m(action, (stringBuilder + " exception:") + exception);
    }
}
