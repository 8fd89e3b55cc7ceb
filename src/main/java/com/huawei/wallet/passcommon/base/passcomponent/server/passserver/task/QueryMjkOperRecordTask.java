package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task;

import android.content.Context;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryMjkOperResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads back the operation records that ReportMjkOperRecordTask sends, under the same keys.
 */
public class QueryMjkOperRecordTask extends BasePassCardTask<QueryMjkOperResponse, BaseLibCardServerBaseRequest> {
    public static final String TAG = "QueryMjkOperRecordTask";

    public QueryMjkOperRecordTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(BaseLibCardServerBaseRequest request) {
        JSONObject body = new JSONObject();
        try {
            body.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                    "/api/v1/client/queryMjkOperRecord", request.getIsNeedServiceTokenAuth()));
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr JSONException", false);
        }
        return body.toString();
    }

    @Override
    public QueryMjkOperResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + errorCode, false);
        QueryMjkOperResponse response = new QueryMjkOperResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public QueryMjkOperResponse readSuccessResponse(String responseStr) {
        QueryMjkOperResponse response = new QueryMjkOperResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject bodyObject) throws JSONException {
        if (!(response instanceof QueryMjkOperResponse) || bodyObject == null || !bodyObject.has("mjkOperRecords")) {
            return;
        }
        JSONArray records = bodyObject.getJSONArray("mjkOperRecords");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            PassCardInfo info = new PassCardInfo();
            info.setCardNumber(record.optString("passType"));
            info.setCardAlias(record.optString("passId"));
            info.setUpdateTime(record.optLong("usageTime"));
            info.setCardId(record.optString("serialNumber"));
            info.setCardStatus(record.optInt("operType"));
            ((QueryMjkOperResponse) response).addCardInfo(info);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
