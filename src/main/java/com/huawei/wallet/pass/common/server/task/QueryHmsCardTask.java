/*
 * Queries a card through service query.hms.card and reads the reply into a QueryHmsCardResponse.
 * The request sends issuerId and instanceId, taken from the request's card code and card source.
 * createDataStr also creates an empty passInfo, which makeResponseData later stamps with the
 * server's transactionId. When the reply carries objectData, it is parsed into a PassDataInfo
 * through PassUtil.jsonToObject and copied into the response with its type identifier and
 * organization pass id. readErrorResponse uses the same code mapping as the add and delete tasks.
 */
package com.huawei.wallet.pass.common.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.server.request.QueryHmsCardRequest;
import com.huawei.wallet.pass.common.server.response.QueryHmsCardResponse;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryHmsCardTask extends BaseWalletTask<QueryHmsCardResponse, QueryHmsCardRequest> {
    public static final String QUERY_HMS_SERVICE = "query.hms.card";
    public static final String TAG = "AddPassTask";
    /**
     * Created empty by createDataStr; only its transactionId is ever set in this class.
     */
    public PassInfo passInfo;

    public QueryHmsCardTask(Context context, String port) {
        super(context, port);
    }

    /**
     * Returns null when the header is missing or a put fails.
     */
    public final JSONObject createDataStr(JSONObject head, QueryHmsCardRequest deletePassRequest) {
        if (head == null) {
            LogC.j(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("header", head);
            dataJson.put("issuerId", deletePassRequest.getCardCode());
            dataJson.put("instanceId", deletePassRequest.getCardSource());
            // A fresh PassInfo is made for each built request, so makeResponseData must follow a
            // createDataStr call on this task.
            this.passInfo = new PassInfo();
            return dataJson;
        } catch (JSONException e) {
            LogC.j(TAG, " createDataStr parse json error", false);
            return null;
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * The request is not checked here and must be non-null, since its getters are called directly.
     */
    @Override
    public String prepareRequestStr(QueryHmsCardRequest deletePassRequest) {
        return JSONHelper.prepareRequestStr(deletePassRequest.getMerchantID(), deletePassRequest.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderObject(deletePassRequest.getSrcTransactionID(), QUERY_HMS_SERVICE, deletePassRequest.getIsNeedServiceTokenAuth()), deletePassRequest), this.mContext);
    }

    @Override
    public QueryHmsCardResponse readErrorResponse(int iErrorCode) {
        // -3 becomes 1; -1, -2 and any other code keep their value.
        QueryHmsCardResponse errorResponse = new QueryHmsCardResponse();
        errorResponse.returnCode = iErrorCode;
        if (-1 == iErrorCode) {
            errorResponse.returnCode = -1;
        } else if (-3 == iErrorCode) {
            errorResponse.returnCode = 1;
        } else if (-2 == iErrorCode) {
            errorResponse.returnCode = -2;
        }
        LogC.m(TAG, " readErrorResponse, returnCode = " + errorResponse.returnCode, false);
        return errorResponse;
    }

    @Override
    public QueryHmsCardResponse readSuccessResponse(String responseStr) {
        LogC.m(TAG, " readSuccessResponse", false);
        QueryHmsCardResponse queryHmsCardResponse = new QueryHmsCardResponse();
        resolveResponse(queryHmsCardResponse, responseStr);
        return queryHmsCardResponse;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject detailObject) throws JSONException {
        if (response instanceof QueryHmsCardResponse) {
            QueryHmsCardResponse localQueryHmsCardResponse = (QueryHmsCardResponse) response;
            // A JSONException raised inside is caught and logged, keeping whatever fields were
            // already set.
            try {
                if (detailObject.has("returnDesc")) {
                    localQueryHmsCardResponse.setReturnDesc(JSONHelper.optString(detailObject, "returnDesc"));
                }
                if (detailObject.has("transactionId")) {
                    localQueryHmsCardResponse.setTransactionId(JSONHelper.optString(detailObject, "transactionId"));
                    // Relies on the passInfo created by createDataStr for this request.
                    this.passInfo.setTransactionId(localQueryHmsCardResponse.getTransactionId());
                }
                // objectData is read twice: once for the emptiness check and once for parsing.
                if (!StringUtil.isEmpty(JSONHelper.optString(detailObject, "objectData"), false)) {
                    PassDataInfo passDataInfo = PassUtil.jsonToObject(JSONHelper.optString(detailObject, "objectData"), PassDataInfo.class);
                    // Only passes that carry a bar code are taken over
                    if (passDataInfo != null && passDataInfo.getFields() != null && passDataInfo.getFields().getBarCode() != null) {
                        // Copied only when non-null, so absent values leave the response fields
                        // null.
                        if (passDataInfo.getPassTypeIdentifier() != null) {
                            localQueryHmsCardResponse.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
                        }
                        if (passDataInfo.getOrganizationPassId() != null) {
                            localQueryHmsCardResponse.setOrganizationPassId(passDataInfo.getOrganizationPassId());
                        }
                        // The whole parsed object is stored, so the identifiers are also reachable
                        // through passDataInfo.
                        localQueryHmsCardResponse.setPassDataInfo(passDataInfo);
                    }
                }
            } catch (JSONException e) {
                LogC.j(TAG, " DeletePassPushTask readSuccessResponse, JSONException :JSONException ", false);
            }
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
