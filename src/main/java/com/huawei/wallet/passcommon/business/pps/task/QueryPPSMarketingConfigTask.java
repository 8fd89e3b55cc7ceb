/*
 * Turns a QueryPPSMarketingConfigRequest into a JSON body and fills a
 * QueryPPSMarketingConfigResponse from the server's reply. To send, prepareRequestStr builds a
 * header from the transaction ID, API path and token-auth flag, and createQueryRequestData wraps
 * it with the three filter fields. On reply, readSuccessResponse passes the raw text to the
 * inherited resolveResponse, while makeResponseData copies count and the result array onto the
 * response, mapping each array entry to a PPSMarketingConfigBean with Gson. readErrorResponse
 * builds a response that holds only the error code. Most failures are logged and leave fields
 * unset or lists short.
 */
package com.huawei.wallet.passcommon.business.pps.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.passcommon.business.pps.bean.PPSMarketingConfigBean;
import com.huawei.wallet.passcommon.business.pps.request.QueryPPSMarketingConfigRequest;
import com.huawei.wallet.passcommon.business.pps.response.QueryPPSMarketingConfigResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPPSMarketingConfigTask
    extends BasePassCardTask<QueryPPSMarketingConfigResponse, QueryPPSMarketingConfigRequest>
{
    public static final String logTag = "QueryPPSMarketingConfigTask";

    /**
     * Only placed in the request header; the server URL comes from the path in
     * PPSMarketingConfigServer.
     */
    public static final String queryApiPath = "/api/v1/client/queryPPSMarketingConfig";

    public QueryPPSMarketingConfigTask(Context context, String serviceUrl) {
        super(context, serviceUrl);
    }

    public JSONObject createQueryRequestData(JSONObject headerObject, QueryPPSMarketingConfigRequest request) {
        JSONObject dataObject = null;

        // Without a header, the method returns an empty object rather than null, so
        // prepareRequestStr sends "{}" rather than an empty string.
        if (headerObject == null) {
            LogC.errorLog(logTag, "createQueryRequestData headerObject is null", false);
            dataObject = new JSONObject();
            return dataObject;
        }

        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            dataObject.put("mainService",request.getMainService());
            dataObject.put("cardType",request.getCardType());
            dataObject.put("terminalType",request.getTerminalType());
        } catch (JSONException e) {
            LogC.errorLog(logTag, "createQueryRequestData JSONException.", false);
            // A null return here is what makes prepareRequestStr return an empty string.
            dataObject = null;
        }
        return dataObject;
    }

    /**
     * Fills the response in place; count and result are each optional, so a reply holding only one
     * of them sets just that field. getInt throws JSONException when count cannot be read as an
     * int, and that exception leaves this method.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse responseObject, JSONObject jsonObject) throws JSONException {
        if (null == responseObject) {
            LogC.errorLog(logTag, "makeResponseData query newMessageResponse is null", false);
            return;
        }

        if (responseObject instanceof QueryPPSMarketingConfigResponse) {
            QueryPPSMarketingConfigResponse queryMessageResponse = (QueryPPSMarketingConfigResponse) responseObject;

            if(null == jsonObject) {
                LogC.errorLog(logTag, "makeResponseData jsonObject is null", false);
                return;
            }

            if(jsonObject.has("count")) {
                queryMessageResponse.setCount(jsonObject.getInt("count"));
            } else {
                LogC.infoLog(logTag, "makeResponseData without count", false);
            }

            if(jsonObject.has("result")) {
                // The stored list is never null: an unreadable or empty array gives an empty list.
                queryMessageResponse.setResult(parsePpsList(jsonObject, "result"));
            } else {
                LogC.infoLog(logTag, "makeResponseData without message result", false);
            }

        } else {
            QueryPPSMarketingConfigResponse repsonse = new QueryPPSMarketingConfigResponse();
            repsonse.setReturnCode(responseObject.returnCode);
            LogC.errorLog(logTag, "makeResponseData response is not instanceof query newMessage Response", false);
        }
    }

    /**
     * Skips entries that are not JSON objects and entries Gson cannot map, so for [{...}, 5,
     * {...}] two beans come back; a missing or non-array key gives an empty list. Fields absent
     * from an entry stay null, or 0 for sceneType.
     */
    private List<PPSMarketingConfigBean> parsePpsList(JSONObject jsonObject, String key) {
        List<PPSMarketingConfigBean> messageList = new ArrayList<>();
        try {
            JSONArray arr = jsonObject.getJSONArray(key);
            int ppsLength = arr.length();
            LogC.infoLog(logTag, "getPPSList ppsLength : " + ppsLength, false);

            for (int i = 0; i < ppsLength; i++) {
                Object item = arr.get(i);
                if (!(item instanceof JSONObject)) {
                    LogC.infoLog(logTag, "getPPSList no instanceof JsonObject", false);
                    continue;
                }
                try {
                    JSONObject newMessageJsonObject = (JSONObject) item;
                    PPSMarketingConfigBean newPPSBean = new Gson().fromJson(newMessageJsonObject.toString(), PPSMarketingConfigBean.class);
                    messageList.add(newPPSBean);
                } catch (JsonSyntaxException e) {
                    LogC.errorLog(logTag, "getPPSList JsonSyntaxException", false);
                }
            }
        } catch (JSONException e) {
            LogC.errorLog(logTag, "getPPSList JSONException", false);
        }
        return messageList;
    }

    @Override
    public QueryPPSMarketingConfigResponse readErrorResponse(int errorCode) {
        LogC.errorLog(logTag, "readErrorResponse errorCode is " + errorCode, false);
        QueryPPSMarketingConfigResponse response = new QueryPPSMarketingConfigResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public QueryPPSMarketingConfigResponse readSuccessResponse(String responseStr) {
        QueryPPSMarketingConfigResponse response = new QueryPPSMarketingConfigResponse();
        resolveResponse(response,responseStr);
        return response;
    }

    @Override
    public String prepareRequestStr(QueryPPSMarketingConfigRequest request) {
        // A null request yields an empty string rather than null.
        if(null == request){
            LogC.errorLog(logTag,"prepareRequestStr, invalid param", false);
            return "";
        }
        String transactionId = request.getSrcTransactionID();
        JSONObject headerObject = JSONHelper.createHeaderObject(transactionId, queryApiPath, request.getIsNeedServiceTokenAuth());

        JSONObject dataObject = createQueryRequestData(headerObject, request);
        if (null == dataObject) {
            LogC.errorLog(logTag, "prepareRequestStr dataObject is null", false);
            return "";
        }

        return dataObject.toString();
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return logTag;
    }
}
