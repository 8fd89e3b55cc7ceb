/*
 * An HTTP task that sends a delete notification and turns the server reply into a
 * DeletePassResponse. HttpConnTask drives the calls. readSuccessResponse parses the body through
 * parseDeleteResponse, and readErrorResponse wraps a transport error code. Each reply outcome also
 * produces an analytics event string through onReportEvent.
 */
package com.huawei.wallet.pass.membership.common.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.server.response.DeletePassResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteNotifyTask extends HttpConnTask<DeletePassResponse, Object> {
    public static final String TAG = "DeleteNotifyTask";

    public DeleteNotifyTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(Object object) {
        return "";
    }

    @Override
    public DeletePassResponse readSuccessResponse(String responseStr) {
        LogC.infoWithFlag(TAG, " DeletePassResponse readSuccessResponse", false);
        DeletePassResponse response = new DeletePassResponse();
        parseDeleteResponse(response, responseStr);
        return response;
    }

    @Override
    public DeletePassResponse readErrorResponse(int errorCode) {
        DeletePassResponse response = new DeletePassResponse();
        response.returnCode = errorCode;
        LogC.infoWithFlag(TAG, " readErrorResponse, returnCode = " + response.returnCode, false);
        return response;
    }

    /**
     * Expects a reply shaped like {"hd":{"code":"0","desc":"ok"}}, which gives return code 0 and
     * description "ok". A null or blank body, a malformed JSON string, a non-numeric code or any
     * other exception sets the return code to -99.
     */
    public final void parseDeleteResponse(DeletePassResponse response, String responseStr) {
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.errorWithFlagRaw(TAG, "responseStr is null", false);
            response.returnCode = -99;
            return;
        }

        try {
            JSONObject rootJso = new JSONObject(responseStr);
            String hdStr = JSONHelper.getString(rootJso, "hd");
            JSONObject hdJso = new JSONObject(hdStr);
            String codeStr = JSONHelper.getString(hdJso, "code");
            String descStr = JSONHelper.getString(hdJso, "desc");
            // When "code" is absent, the return code keeps whatever value the new response object
            // started with, but the description is still stored.
            if (codeStr != null) {
                LogC.infoWithFlag(TAG, "return code:" + codeStr, false);
                response.returnCode = Integer.parseInt(codeStr);
            } else {
                LogC.errorWithFlagRaw(TAG, ", returnCode is invalid.", false);
            }
            response.setReturnDesc(descStr);
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, ", NumberFormatException ", false);
            response.returnCode = -99;
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, ", JSONException ", false);
            response.returnCode = -99;
        } catch (NullPointerException e) {
            LogC.errorWithFlagRaw(TAG, "NullPointerException ", false);
            response.returnCode = -99;
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "Exception ", false);
            response.returnCode = -99;
        }
    }

    @Override
    public void onReportEvent(String result, String errorCode, String commander, String action, String transId, String cardNo) {
        String reportData = "commander:" + (TextUtils.isEmpty(commander) ? TAG : commander) + "; srcTranID:" + transId
                + ";  ; result:" + result + "; returnCode:" + errorCode + "; ";
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + action + ", Report data: " + reportData, false);
        BaseHianalyticsUtil.reportEvent(action, reportData);
    }
}
