/*
 * Reports operation records for passes to the server and reads back only the common response
 * fields. buildRequestBody turns each PassCardInfo of the request's record into one JSON object
 * under "mjkOperRecords", all sharing the record's user ID. prepareRequestStr sends that body as a
 * plain JSON string. readErrorResponse rewrites -3 to 1, and readSuccessResponse hands the raw
 * reply to the inherited resolveResponse. makeResponseData copies nothing, so the caller gets a
 * bare CardServerBaseResponse.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.ReportMjkOperRecordRequest;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.utils.JSONHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportMjkOperRecordTask extends BasePassCardTask<CardServerBaseResponse, ReportMjkOperRecordRequest> {

    public static final String TAG = "ReportMjkOperRecordTask";


    public ReportMjkOperRecordTask(Context context, String commandId) {
        super(context, commandId);
    }

    /**
     * get the request body data
     *
     * @param headerObject : the header object
     * @param reportMjkOperRecordRequest : ReportMjkOperRecordRequest
     * @return the request body object, or null if the header is missing
     */
    public final JSONObject buildRequestBody(JSONObject headerObject, ReportMjkOperRecordRequest reportMjkOperRecordRequest) {
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject requestObject = null;
        try {
            // requestObject exists before the puts, so a JSONException midway returns the body
            // built so far, possibly without mjkOperRecords.
            requestObject = new JSONObject();
            requestObject.put("header", headerObject);
            List<PassCardInfo> passCardInfos = reportMjkOperRecordRequest.getMjkOperateRecord().getDataList();
            String uid = reportMjkOperRecordRequest.getMjkOperateRecord().getUserId();
            JSONArray jsonArray = new JSONArray();
            // An empty data list yields an empty mjkOperRecords array, not an omitted key.
            for (PassCardInfo info : passCardInfos) {
                JSONObject passCardObject = new JSONObject();
                // The server field names do not match the PassCardInfo getters: passType comes
                // from the card number, passId from the alias, serialNumber from the card ID and
                // operType from the card status; keep this mapping when changing either side.
                passCardObject.put("passType", info.getCardNumber());
                passCardObject.put("passId", info.getCardAlias());
                // The user ID is read once from the record and repeated in every entry.
                passCardObject.put("uid", uid);
                passCardObject.put("usageTime", info.getUpdateTime());
                passCardObject.put("serialNumber", info.getCardId());
                passCardObject.put("operType", info.getCardStatus());

                jsonArray.put(passCardObject);
            }
            requestObject.put("mjkOperRecords", jsonArray);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:JSONException", true);
        }
        return requestObject;
    }

    @Override
    public String prepareRequestStr(ReportMjkOperRecordRequest reportMjkOperRecordRequest) {
        boolean isAuth = reportMjkOperRecordRequest.getIsNeedServiceTokenAuth();
        JSONObject headerObject =
                JSONHelper.createHeaderObject(reportMjkOperRecordRequest.getSrcTransactionID(), "/api/v1/client/reportMjkOperRecord", isAuth);
        JSONObject dataObject = buildRequestBody(headerObject, reportMjkOperRecordRequest);
        // A missing header gives a null body, which is logged and sent as an empty string.
        if (null == dataObject) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr dataObject is null", false);
            return "";
        }
        return dataObject.toString();
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + errorCode, false);
        CardServerBaseResponse response = new CardServerBaseResponse();
        // Only -3 is rewritten, to 1; every other code, including -1 and -2, ends up as passed in.
        response.returnCode = errorCode;
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        } else {
            LogC.debugWithFlag(TAG, "readErrorResponse others", false);
        }

        return response;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(String responseStr) {
        LogC.infoWithFlag(TAG, "readSuccessResponse Success", false);

        CardServerBaseResponse response = new CardServerBaseResponse();
        resolveResponse(response, responseStr);

        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject bodyObject) {

    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
