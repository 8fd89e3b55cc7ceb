/*
 * Asks the server for the user's recently recharged numbers and whether a frequent contact exists.
 * The request body holds only the header. readSuccessResponse passes the reply to resolveResponse,
 * which checks returnCode and on zero hands the whole reply to makeResponseData. makeResponseData
 * converts the number list into RechargeNumberBean objects with Gson.
 */
package com.huawei.wallet.usercenter.recharge.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.usercenter.recharge.model.RechargeNumberBean;
import com.huawei.wallet.usercenter.recharge.response.QueryRecentRechargeNumberResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRecentRechargeNumberTask extends BasePassCardTask<QueryRecentRechargeNumberResponse, BaseLibCardServerBaseRequest> {
    public static final String TAG = "QueryRecentRechargeNumberTask";

    /**
     * The URL is written to the debug log only; it is passed unchanged to the base task.
     */
    public QueryRecentRechargeNumberTask(Context context, String url) {
        super(context, url);
        LogC.debug("QueryRecentRechargeNumberTask", "QueryRecentRechargeNumberTask url：" + url, false);
    }

    /**
     * Returns null only when there is no header, and otherwise an object with just the header. The
     * request needs no fields of its own.
     */
    private JSONObject createDataObject(JSONObject headerObject) {
        if (headerObject == null) {
            LogC.error("QueryRecentRechargeNumberTask", " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
        } catch (JSONException e) {
            LogC.error("QueryRecentRechargeNumberTask", " createDataStr parse json error:", false);
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(BaseLibCardServerBaseRequest requestData) {
        if (requestData == null) {
            LogC.error("QueryRecentRechargeNumberTask", "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject dataObject = createDataObject(JSONHelper.createHeaderObject(requestData.getSrcTransactionID(), "api/v1/client/queryRecentRechargeNumber", requestData.getIsNeedServiceTokenAuth()));
        if (dataObject == null) {
            LogC.error("QueryRecentRechargeNumberTask", "prepareRequestStr dataObject is null", false);
            return "";
        }
        LogC.logDebug("QueryRecentRechargeNumberTask", "QueryRecentRechargeNumberTask：dataObject：" + dataObject);
        return dataObject.toString();
    }

    @Override
    public QueryRecentRechargeNumberResponse readErrorResponse(int errorCode) {
        LogC.info("QueryRecentRechargeNumberTask", "readErrorResponse errorCode：" + errorCode, false);
        QueryRecentRechargeNumberResponse response = new QueryRecentRechargeNumberResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public QueryRecentRechargeNumberResponse readSuccessResponse(String responseStr) {
        LogC.debug("QueryRecentRechargeNumberTask", "readSuccessResponse responseString：" + responseStr, false);
        QueryRecentRechargeNumberResponse response = new QueryRecentRechargeNumberResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse base, JSONObject jsonObject) throws JSONException {
        if (base instanceof QueryRecentRechargeNumberResponse) {
            QueryRecentRechargeNumberResponse response = (QueryRecentRechargeNumberResponse) base;
            LogC.logInfo("QueryRecentRechargeNumberTask", "request data from the server end");
            Gson gson = new Gson();
            try {
                if (jsonObject.has("recentRechargeNumber")) {
                    // The list text is deserialized through the type token, so the elements become
                    // RechargeNumberBean instances. Malformed list content throws
                    // JsonSyntaxException, which leaves the list unset but keeps the earlier
                    // return code.
                    response.setRecentRechargeNumber((List) gson.fromJson(jsonObject.optString("recentRechargeNumber"), new RechargeNumberTypeToken().getType()));
                }
                if (jsonObject.has("frequentContactExists")) {
                    // A present but non-boolean value falls back to false.
                    response.setFrequentContactExists(jsonObject.optBoolean("frequentContactExists", false));
                }
            } catch (JsonSyntaxException e) {
                LogC.info("QueryRecentRechargeNumberTask", "JsonSyntaxException", false);
            }
            return;
        }
        LogC.error("QueryRecentRechargeNumberTask", "makeResponseData response not instanceof RechargeCenterResponse", false);
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return "QueryRecentRechargeNumberTask";
    }

    @Override
    public void resolveResponse(CardServerBaseResponse response, String responseStr) {
        String logTag = getTag();
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.error(logTag, "resolveResponse responseStr is null", false);
            response.returnCode = -99;
            return;
        }
        try {
            JSONObject tempJsonObject = new JSONObject(responseStr);
            String errorCode = JSONHelper.optString(tempJsonObject, "returnCode");
            String errorDesc = JSONHelper.optString(tempJsonObject, "returnDesc");
            if (errorCode != null) {
                response.returnCode = Integer.parseInt(errorCode);
                if (response.returnCode != 0) {
                    response.returnDesc = errorDesc;
                    String errorInfo = " code:" + response.returnCode + " desc:" + errorDesc;
                    LogC.error("QueryRecentRechargeNumberTask", ", returnDesc : err " + errorInfo, false);
                    return;
                }
                // The full reply is passed on, because the list and the flag sit beside
                // returnCode.
                makeResponseData(response, tempJsonObject);
                return;
            }
            LogC.error("QueryRecentRechargeNumberTask", ", returnCode is invalid.", false);
            response.returnCode = -99;
        } catch (NumberFormatException e) {
            LogC.error("QueryRecentRechargeNumberTask", ", NumberFormatException : ", false);
            response.returnCode = -99;
        } catch (JSONException e2) {
            LogC.error("QueryRecentRechargeNumberTask", ", JSONException : ", false);
            response.returnCode = -99;
        } catch (NoSuchMethodError e3) {
            LogC.error("QueryRecentRechargeNumberTask", ", NoSuchMethodError : ", false);
            response.returnCode = -99;
        }
    }

    /**
     * Subclassing TypeToken keeps the generic type List<RechargeNumberBean> available at runtime.
     * Gson needs this to build beans rather than generic maps.
     */
    public static class RechargeNumberTypeToken extends TypeToken<List<RechargeNumberBean>> {
    }
}
