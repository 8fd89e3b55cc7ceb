/*
 * Queries the server for pass records through the spcard.query.card service. prepareRequestStr
 * rejects a null request and builds a header with the transaction id and auth flag. createDataJson
 * then adds whichever filter fields the request carries, and the body goes with the merchant id
 * and key index to JSONHelper.createRequestStr. Replies go through the inherited resolveResponse,
 * where makeResponseData turns each entry of spCardInfoList into a PassInfo. Failures become a
 * QueryPassResponse whose return code readErrorResponse may remap.
 */
package com.huawei.wallet.pass.common.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.server.request.QueryPassRequest;
import com.huawei.wallet.pass.common.server.response.QueryPassResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPassTask extends BaseWalletTask<QueryPassResponse, QueryPassRequest> {
    public static final String LOG_TAG = "QueryPassTask";
    public static final String QUERY_CARD_SERVICE = "spcard.query.card";

    public QueryPassTask(Context context, String str) {
        super(context, str);
    }

    @Override
    public String prepareRequestStr(QueryPassRequest queryPassRequest) {
        // A null request yields a null request string instead of an exception.
        if (queryPassRequest == null) {
            LogC.error(LOG_TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject headerObject =
            JSONHelper.createHeaderObject(queryPassRequest.getSrcTransactionID(), QUERY_CARD_SERVICE,
                queryPassRequest.getIsNeedServiceTokenAuth());

        JSONObject dataObject = createDataJson(headerObject, queryPassRequest);
        return JSONHelper
            .createRequestStr(queryPassRequest.getMerchantID(), queryPassRequest.getRsaKeyIndex(), dataObject, mContext);
    }

    @Override
    public QueryPassResponse readErrorResponse(int i) {
        QueryPassResponse queryPassResponse = new QueryPassResponse();
        // Codes -1 and -2 keep their value, and any other code, for example -5 or 200, passes
        // through unchanged; only -3 is rewritten.
        queryPassResponse.returnCode = i;
        // -3 is reported to callers as 1
        if (-1 == i) {
            queryPassResponse.returnCode = -1;
        } else if (-3 == i) {
            queryPassResponse.returnCode = 1;
        } else if (-2 == i) {
            queryPassResponse.returnCode = -2;
        }
        LogC.info(LOG_TAG, ",returnCode = " + queryPassResponse.returnCode, false);
        return queryPassResponse;
    }

    @Override
    public QueryPassResponse readSuccessResponse(String str) {
        LogC.info(LOG_TAG, " readSuccessResponse", false);
        QueryPassResponse queryPassResponse = new QueryPassResponse();
        resolveResponse(queryPassResponse, str);
        return queryPassResponse;
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject)
        throws JSONException {
        // Only a QueryPassResponse is filled; any other response type is left untouched and no
        // exception is raised.
        if (cardServerBaseResponse instanceof QueryPassResponse) {
            QueryPassResponse queryPassResponse = (QueryPassResponse) cardServerBaseResponse;
            // returnDesc is copied only when present, so a value already on the response is not
            // overwritten by a reply without it.
            if (jSONObject.has("returnDesc")) {
                queryPassResponse.setReturnDesc(JSONHelper.getStringValue(jSONObject, "returnDesc"));
            }
            // spCardInfoList is optional; without it the pass list stays unset rather than
            // becoming empty. A non-array value or a non-object element makes org.json throw
            // JSONException out of this method.
            JSONArray jsonArray = null;
            if (jSONObject.has("spCardInfoList")) {
                jsonArray = jSONObject.getJSONArray("spCardInfoList");
            }
            if (jsonArray != null) {
                int length = jsonArray.length();
                // Each object element becomes one PassInfo with eight string fields and an int
                // status. The key passdata is all lowercase, unlike the camel-case keys around it.
                List<PassInfo> arrayList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject passInfoJson = jsonArray.getJSONObject(i);
                    if (passInfoJson != null) {
                        PassInfo passInfo = new PassInfo();
                        passInfo.setTransactionId(JSONHelper.getStringValue(passInfoJson, "transactionId"));
                        passInfo.setUserId(JSONHelper.getStringValue(passInfoJson, "userId"));
                        passInfo.setUserId3rd(JSONHelper.getStringValue(passInfoJson, "userId3rd"));
                        passInfo.setRevision(JSONHelper.getStringValue(passInfoJson, "revision"));
                        passInfo.setPassType(JSONHelper.getStringValue(passInfoJson, "passType"));
                        passInfo.setSrcSystem(JSONHelper.getStringValue(passInfoJson, "srcSystem"));
                        passInfo.setSrcSystemPassId(JSONHelper.getStringValue(passInfoJson, "srcSystemPassId"));
                        passInfo.setStatus(JSONHelper.getIntValue(passInfoJson, "status"));
                        passInfo.setPassDataInfo(JSONHelper.getStringValue(passInfoJson, "passdata"));
                        arrayList.add(passInfo);
                    }
                }
                queryPassResponse.setPassInfos(arrayList);
            }
        }
    }

    /**
     * Builds the body from the header plus up to four optional filters, each written only when
     * StringUtil.isEmpty(value, true) is false, so empty filters are left out rather than sent.
     * Request fields map to server keys as cardNo to revision, passType to passType, cardName to
     * srcSystem and cardCode to srcSystemPassId. A null header gives null, while a failing put
     * returns the partly built object, because dataObject is assigned before the puts.
     */
    public final JSONObject createDataJson(JSONObject headerObject, QueryPassRequest queryPassRequest) {
        JSONObject dataObject = null;
        if (headerObject == null) {
            LogC.error(LOG_TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                dataObject = new JSONObject();
                dataObject.put("header", headerObject);
                if (!StringUtil.isEmpty(queryPassRequest.getCardNo(), true)) {
                    dataObject.put("revision", queryPassRequest.getCardNo());
                }
                if (!StringUtil.isEmpty(queryPassRequest.getPassType(), true)) {
                    dataObject.put("passType", queryPassRequest.getPassType());
                }
                if (!StringUtil.isEmpty(queryPassRequest.getCardName(), true)) {
                    dataObject.put("srcSystem", queryPassRequest.getCardName());
                }
                if (!StringUtil.isEmpty(queryPassRequest.getCardCode(), true)) {
                    dataObject.put("srcSystemPassId", queryPassRequest.getCardCode());
                }
            } catch (JSONException e) {
                LogC.error(LOG_TAG, " createDataStr parse json error", false);
            }
        }
        return dataObject;
    }
}
