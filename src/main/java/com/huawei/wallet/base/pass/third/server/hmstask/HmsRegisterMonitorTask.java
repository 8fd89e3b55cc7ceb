/*
 * Builds and sends a pass-monitor request and reports its outcome for analytics. buildRequestJson
 * picks the body shape from request.isCertification(). One shape is a bare pushToken; the other is
 * a nested requestbody with optional signature and certificate objects. A success keeps the raw
 * reply text as the pass description with code 0, and readErrorResponse maps transport errors onto
 * pass return codes. onReportEvent turns a report into a semicolon-separated summary, logs it and
 * forwards it to BaseHianalyticsUtil, using urlTag when no commander is given.
 */
package com.huawei.wallet.base.pass.third.server.hmstask;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.PassMonitorRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsRegisterMonitorTask extends HttpConnTask<PassResponseInfo, PassMonitorRequest> {
    private static final String TAG = "RegisterMonitorTask";
    /**
     * Set once at construction to "url:" followed by the target URL, so reports can still name the
     * endpoint when the commander is empty.
     */
    private String urlTag;

    public HmsRegisterMonitorTask(Context mContext, String urlStr, int connectTimeout,
                                  Map<String, String> headers, Map<String, String> requestParams) {
        super(mContext, urlStr, connectTimeout, headers, requestParams);
        urlTag = "url:" + urlStr;
    }

    @Override
    protected String prepareRequestStr(PassMonitorRequest passMonitorRequest) {
        JSONObject dataJson = buildRequestJson(passMonitorRequest);
        return dataJson == null ? null : dataJson.toString();
    }

    /**
     * -1 and -2 are kept, -3 becomes pass return code 1, and any other code is kept after an info
     * log. For example, -3 gives 1 and 7 gives 7.
     */
    @Override
    protected PassResponseInfo readErrorResponse(int errorCode) {
        PassResponseInfo response = new PassResponseInfo();
        response.setPassReturnCode(errorCode);
        if (-1 == errorCode) {
            response.setPassReturnCode(-1);
        } else if (-3 == errorCode) {
            response.setPassReturnCode(1);
        } else if (-2 == errorCode) {
            response.setPassReturnCode(-2);
        } else {
            LogC.i(TAG, "readErrorResponse" + errorCode, false);
        }
        return response;
    }

    /**
     * No parsing happens here. The whole body, even if empty or not JSON, becomes the describe
     * text under return code 0.
     */
    @Override
    protected PassResponseInfo readSuccessResponse(String strResult) {
        PassResponseInfo result = new PassResponseInfo();
        result.setPassReturnCode(0);
        result.setPassDescribe(strResult);
        return result;
    }

    private JSONObject buildRequestJson(PassMonitorRequest request) {
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            boolean isCertification = request.isCertification();
            LogC.i(TAG, "createDataStr certification == " + isCertification,
                    false);
            // Without certification only pushToken is sent, so an empty token yields the body {}.
            if (!isCertification) {
                if (!StringUtil.isEmpty(request.getPushToken(), true)) {
                    dataJson.put("pushToken", request.getPushToken());
                }
            } else {
                // Each identity field is optional. The source transaction ID goes out under the
                // key transId.
                JSONObject requestbodyJson = new JSONObject();
                if (!StringUtil.isEmpty(request.getPassTypeIdentifier(), true)) {
                    requestbodyJson.put("passTypeIdentifier", request.getPassTypeIdentifier());
                }
                if (!StringUtil.isEmpty(request.getSerialNumber(), true)) {
                    requestbodyJson.put("serialNumber", request.getSerialNumber());
                }
                if (!StringUtil.isEmpty(request.getPassVersion(), true)) {
                    requestbodyJson.put("passVersion", request.getPassVersion());
                }
                if (!StringUtil.isEmpty(request.getUserDeviceId(), true)) {
                    requestbodyJson.put("userDeviceId", request.getUserDeviceId());
                }
                if (!StringUtil.isEmpty(request.getSrcTransactionID(), true)) {
                    requestbodyJson.put("transId", request.getSrcTransactionID());
                }
                // requestbody is always added in this mode. It is an empty object when none of its
                // fields were set.
                dataJson.put("requestbody", requestbodyJson);

                // The signature is wrapped in its own object, giving
                // {"signature":{"signature":...}}, and the wrapper is omitted when the signature
                // is empty.
                if (!StringUtil.isEmpty(request.getSignature(), true)) {
                    JSONObject signatureJson = new JSONObject();
                    signatureJson.put("signature", request.getSignature());
                    dataJson.put("signature", signatureJson);
                }
                // The value from getCertificate is stored under the key signature, next to
                // publicKey.
                JSONObject certificationJson = new JSONObject();
                if (!StringUtil.isEmpty(request.getPublicKey(), true)) {
                    certificationJson.put("publicKey", request.getPublicKey());
                }

                if (!StringUtil.isEmpty(request.getCertificate(), true)) {
                    certificationJson.put("signature", request.getCertificate());
                }

                if (certificationJson.keys().hasNext()) { // add certificate only when it has at least one field
                    dataJson.put("certificate", certificationJson);
                }
            }
        } catch (JSONException e) {
            // On JSONException the partly built object is still returned and sent.
            LogC.e(TAG, " createDataStr parse json error:", e, true);
        }
        return dataJson;
    }

    /**
     * Suppose the commander is empty, tranId is T1, result is ok and returnCode is 0. The summary
     * is then "commander:url:<url>; srcTranID:T1;  ; result:ok; returnCode:0; ". The report adds "
     * exception:" and the exception text after it, and the log line adds the sub-process prefix
     * and the action.
     */
    @Override
    public void onReportEvent(String result, String returnCode, String commander, String action, String
            tranId, String exception) {
        StringBuilder builder = new StringBuilder();
        String commanderStr = commander;
        // TextUtils.isEmpty treats null and "" alike, so both fall back to urlTag.
        if (TextUtils.isEmpty(commander)) {
            commanderStr = urlTag;
        }

        builder.append("commander:")
                .append(commanderStr).append("; ");
        builder.append("srcTranID:")
                .append(tranId).append(";").append("  ").append("; ");
        builder.append("result:")
                .append(result).append("; ");
        builder.append("returnCode:").append(returnCode).append("; ");

        LogC.i(TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + action +
                ", Report data: " + builder, false);

        BaseHianalyticsUtil.reportSendAndRecive(action, builder.toString() + " exception:" + exception);
    }
}
