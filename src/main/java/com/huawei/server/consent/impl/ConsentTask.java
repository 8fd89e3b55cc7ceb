/*
 * Base for the consent HTTP tasks. It turns a ConsentRequest into a form-encoded body, then turns
 * the server's reply or an HTTP failure code into a SignConsentResponse, reporting each outcome to
 * analytics. Subclasses plug in through three methods: getCommander names the service,
 * parseResponse reads the success body and getTag labels logs. prepareRequestStr relies on the
 * request's own isParamsValid and createRequestJson, so the request subclass decides what is
 * checked and what JSON is sent.
 */
package com.huawei.server.consent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.consent.request.ConsentRequest;
import com.huawei.server.consent.response.SignConsentResponse;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class ConsentTask extends HttpConnTask<SignConsentResponse, ConsentRequest> {
    public static final String TASK_TAG = "ConsentTask";

    // Service name sent as nsp_svc; subclasses supply their own.
    public String getCommander() {
        // With this empty value the body starts with "nsp_svc=&".
        return "";
    }

    public ConsentTask(Context context, String synchronizedTag) {
        super(context, synchronizedTag);
    }

    @Override
    public String prepareRequestStr(ConsentRequest request) {
        // Invalid or missing requests get no body at all, and null is returned before any building
        // starts.
        if (request == null || !request.isParamsValid()) {
            LogC.warn(getTag(), " prepareRequestStr, params invalid.", false);
            return null;
        }
        StringBuilder requestStringBuilder = new StringBuilder();
        requestStringBuilder.append("nsp_svc=");
        requestStringBuilder.append(getCommander());
        requestStringBuilder.append("&");
        requestStringBuilder.append("access_token");
        requestStringBuilder.append("=");
        try {
            // Encoded so reserved characters survive in the form body; for example, a token "a
            // b+c" becomes "a+b%2Bc". If encoding fails, the key is kept with an empty value and
            // building goes on.
            requestStringBuilder.append(URLEncoder.encode(request.getAccessToken(), "UTF-8"));
        } catch (UnsupportedEncodingException error) {
            LogC.error(getTag(), " prepareRequestStr.encode for access_token error:", error, false);
        }
        requestStringBuilder.append("&");
        requestStringBuilder.append("request");
        requestStringBuilder.append("=");
        JSONObject jsonObject = request.createRequestJson();
        // The base request returns null here, and then the body ends with "request=" and no value.
        if (jsonObject != null) {
            try {
                requestStringBuilder.append(URLEncoder.encode(jsonObject.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException error) {
                LogC.error(getTag(), " prepareRequestStr.encode for request error:", error, false);
            }
        }
        return requestStringBuilder.toString();
    }

    @Override
    public SignConsentResponse readErrorResponse(int returnCode) {
        SignConsentResponse response = new SignConsentResponse();
        response.setErrorCode(returnCode);
        LogC.info(getTag(), "readErrorResponse returnCode = " + response.returnCode, false);
        BaseHianalyticsUtil.reportRequestResponse(
                getTag() + " readErrorResponse, commander= " + getCommander() + ", returnCode = " + response.returnCode);
        return response;
    }

    @Override
    public SignConsentResponse readSuccessResponse(String responseStr) {
        LogC.info(getTag(), "readSuccessResponse Success", false);
        // Delegates to the subclass parser; the base version yields an empty response without
        // reading responseStr.
        SignConsentResponse response = parseResponse(responseStr);
        BaseHianalyticsUtil.reportRequestResponse(
                getTag() + " readSuccessResponse, commander= " + getCommander() + ", returnCode = " + response.returnCode);
        return response;
    }

    public SignConsentResponse parseResponse(String responseStr) {
        return new SignConsentResponse();
    }

    public String getTag() {
        return TASK_TAG;
    }

    @Override
    public void onReportEvent(String result, String returnCode, String commander, String action, String srcTranId,
            String exception) {
        // Callers may pass no commander, and this task's own service name is then used.
        if (TextUtils.isEmpty(commander)) {
            commander = getCommander();
        }
        // Example: commander "cs.user.client.sign", srcTranId "abc", result "ok" and returnCode
        // "0" give "commander:cs.user.client.sign; srcTranID:abc;  ; result:ok; returnCode:0; ".
        String reportData = "commander:" + commander + "; srcTranID:" + srcTranId + ";  ; result:" + result + "; returnCode:" + returnCode
                + "; ";
        LogC.debug(getTag(), getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + action + ", Report data: " + reportData,
                false);
        // The exception text goes only to analytics, not to the debug log above.
        BaseHianalyticsUtil.reportEventDesc(action, reportData + " exception:" + exception);
    }
}
