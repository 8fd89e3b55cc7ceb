/*
 * Base for JSON HTTP tasks against the pass server, built on HttpConnTask. Its static helpers fill
 * a header map with an Authorization value and JSON content headers before a task is built.
 * Subclasses supply makeResponseData and getTag. resolveHmsResponse parses a reply body and hands
 * the JSONObject to makeResponseData, and onReportEvent sends request outcomes to analytics under
 * the subclass tag.
 */
package com.huawei.wallet.base.pass.third.server.hmstask.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HmsBaseHttpConnTask<Result, RequestParams> extends HttpConnTask<Result, RequestParams> {
    private static final String logTag = HmsBaseHttpConnTask.class.getSimpleName();

    /**
     * set token which is used  as auth data for server
     */
    public static void setHeadAuthToken(LinkedHashMap<String, String> headerParam, String authToken) {
        if (headerParam == null) {
            throw new NullPointerException();
        }
        // A null map throws NullPointerException at once, and a null token throws when getBytes is
        // called. For token "abc" the stored value is "HuaweiPassToken YWJj". If UTF-8 encoding
        // fails, the raw token is stored without the prefix or the encoding.
        try {
            authToken = "HuaweiPassToken " + Base64.encodeToString(authToken.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            LogC.e(logTag, "UpdatePassListResponse getUpdatePassList UnsupportedEncodingException ", false);
        }
        headerParam.put("Authorization", authToken);
    }

    /**
     * set head param,which mainly target for json request
     */
    public static void setHeadParams(LinkedHashMap<String, String> headerParam) {
        if (headerParam == null) {
            throw new NullPointerException();
        }
        // Any existing Content-Type and Charset entries in the map are replaced.
        headerParam.put("Content-Type", "application/json");
        headerParam.put("Charset", "UTF-8");
    }

    public HmsBaseHttpConnTask(Context context, String url) {
        super(context, url);
    }

    public HmsBaseHttpConnTask(Context context, String url, int connectout, int readout) {
        super(context, url, connectout, readout);
    }

    public HmsBaseHttpConnTask(Context context, String url, int connectout, Map<String, String> mapHeader, Map<String, String> mapFrom) {
        super(context, url, connectout, mapHeader, mapFrom);
    }

    public HmsBaseHttpConnTask(Context context, String url, int connectout, Map<String, String> mapHeader, Map<String, String> mapFrom, String contentType) {
        super(context, url, connectout, mapHeader, mapFrom, contentType);
    }

    /**
     * An empty body, invalid JSON, or a NumberFormatException thrown while makeResponseData reads
     * values each set return code -99. On success the return code is left as it was.
     */
    protected void resolveHmsResponse(CardServerBaseResponse response, String responseStr) {
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.e(getTag(), "responseStr is null" + 907118056 +
                    LogErrorConstant.getLocalAndErrMap(getTag(), null), false);
            response.returnCode = -99;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            makeResponseData(response, jsonObject);
        } catch (NumberFormatException e) {
            LogC.e(getTag(), ", NumberFormatException : ", e, 907118102,
                    LogErrorConstant.getLocalAndErrMap(getTag(), "NumberFormatException"), false, true);
            response.returnCode = -99;
        } catch (JSONException e) {
            LogC.e(getTag(), ", JSONException : ", e, 907118110,
                    LogErrorConstant.getLocalAndErrMap(getTag(), "JSONException"), false, true);
            response.returnCode = -99;
        }
    }

    /**
     * Called by resolveHmsResponse with the parsed body; a JSONException it throws leads to return
     * code -99.
     */
    protected abstract void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) throws JSONException;

    protected abstract String getTag();

    @Override
    public void onReportEvent(String resutl, String reportReturnCode, String reportCommander, String action, String srcTranId, String exception) {
        String commander = reportCommander;
        // An empty commander falls back to the subclass tag. The report reads like "commander:X;
        // srcTranID:Y;  ; result:R; returnCode:C;  exception:E".
        if (TextUtils.isEmpty(reportCommander)) {
            commander = getTag();
        }
        String reportData = "commander:" + commander + "; srcTranID:" + srcTranId + ";  ; result:" + resutl
                + "; returnCode:" + reportReturnCode + "; ";
        LogC.i(getTag(), getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + action
                + ", Report data: " + reportData, false);
        BaseHianalyticsUtil.reportSendAndRecive(action, reportData + " exception:" + exception);
    }
}
