/*
 * Queries real-name details and returns them as a RealNameDetailResponse. prepareRequestStr builds
 * a header from the transaction id, REQUEST_PATH and the service-token flag, and createDataStr
 * puts the authorization values and queryRangeFlag beside it. On success the reply first goes
 * through resolveResponse and is then parsed whole by Gson; makeResponseData does nothing, so this
 * class copies no fields one by one.
 */
package com.huawei.wallet.superaccesscard.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.superaccesscard.server.request.RealNameRequest;
import com.huawei.wallet.superaccesscard.server.response.RealNameDetailResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询实名信息详情
 */
public class GetRealNameDetailTask extends
    BasePassCardTask<RealNameDetailResponse, RealNameRequest> {
    public static final String LOG_TAG = "GetRealNameDetailTask";

    public static final String REQUEST_PATH =
            "/api/v1/client/getRealNameDetail";

    public GetRealNameDetailTask(Context context, String progressMode) {
        super(context, progressMode);
    }

    /**
     * The access token and the code are both written under the key "code", in that order, so when
     * both are non-empty the code value replaces the access token in the body.
     */
    public final JSONObject createDataStr(JSONObject headerObject, RealNameRequest request) {
        JSONObject bodyObject = null;
        try {
            bodyObject = new JSONObject();
            bodyObject.put("header", headerObject);
            if (!TextUtils.isEmpty(request.getAccessToken())) {
                bodyObject.put("code", request.getAccessToken());
            }
            if (!TextUtils.isEmpty(request.getCode())) {
                bodyObject.put("code", request.getCode());
            }
            // queryRangeFlag is always sent and is 1 (RANGE_CURRENT) when setQueryRangeFlag was
            // never called.
            bodyObject.put("queryRangeFlag", request.getQueryRangeFlag());
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(LOG_TAG, " createDataStr parse json error:JSONException", true);
        }
        return bodyObject;
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public String prepareRequestStr(RealNameRequest request) {
        if (null == request) {
            LogC.errorWithFlagRaw(LOG_TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(
                request.getSrcTransactionID(), REQUEST_PATH, request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = createDataStr(headerObject, request);
        // createDataStr creates its object before any put, so dataObject is not null here.
        return dataObject.toString();
    }

    /**
     * Does nothing; the typed fields of RealNameDetailResponse are filled in readSuccessResponse.
     */
    @Override
    public void makeResponseData(
            CardServerBaseResponse response, JSONObject dataObject)
        throws JSONException {

    }

    @Override
    public RealNameDetailResponse readSuccessResponse(String responseStr) {
        RealNameDetailResponse response = new RealNameDetailResponse();
        resolveResponse(response, responseStr);
        try {
            // Gson builds a new object from the top-level keys of the whole reply. On
            // JsonSyntaxException or an empty reply, the earlier response passed through
            // resolveResponse is kept.
            RealNameDetailResponse parsed = new Gson().fromJson(responseStr, RealNameDetailResponse.class);
            if (parsed != null) {
                response = parsed;
            }
        }catch (JsonSyntaxException e){
            LogC.error(LOG_TAG, "readSuccessResponse JsonSyntaxException");
        }
        // Unlike the other tasks, this log line is written only in debug builds and contains no
        // return code.
        if (HttpConnTask.isDebugBuild()) {
            LogC.info(LOG_TAG, "readSuccessResponse, commander= " + REQUEST_PATH);
        }
        return response;
    }

    @Override
    public RealNameDetailResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(LOG_TAG, "readErrorResponse errorCode is " + errorCode, false);
        RealNameDetailResponse response = new RealNameDetailResponse();
        // -3 becomes 1, -1 and -2 keep their value, and any other code is stored unchanged and
        // logged.
        response.returnCode = errorCode;
        // 将网络层错误码映射为业务返回码
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.infoWithFlag(LOG_TAG, "readErrorResponse others " + errorCode, false);
        }
        return response;
    }



    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
