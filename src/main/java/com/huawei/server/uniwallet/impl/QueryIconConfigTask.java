/*
 * Builds and parses the server exchange for the function-icon configuration command
 * "nfc.get.function.config". prepareRequestStr makes a header from the request's transaction ID,
 * the command and the token-auth flag. createDataStr adds the request fields to that header, and
 * JSONHelper.createRequestStr packs the message with the merchant ID and RSA key index. On the way
 * back, readSuccessResponse hands the raw string to the inherited resolveResponse and logs the
 * result, and readErrorResponse turns an error code into a response. makeResponseData turns a
 * parsed message object into a count and a list of FunIconConfigItem.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.request.QueryFunIconConfigRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.server.uniwallet.response.QueryFunIconConfigResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryIconConfigTask extends BaseWalletTask<QueryFunIconConfigResponse, QueryFunIconConfigRequest> {
    public static final String FUNCTION_CONFIG_COMMAND = "nfc.get.function.config";
    public static final String TAG = "QueryIconConfigTask";

    public QueryIconConfigTask(Context context, String transactionId) {
        super(context, transactionId);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Returns null when no header is given. The request is read without a check, so it must be
     * non-null; prepareRequestStr guarantees that. If a put throws JSONException, the error is
     * logged and the partly filled object is returned rather than null.
     */
    public final JSONObject createDataStr(JSONObject headerInfo, QueryFunIconConfigRequest request) {
        JSONObject messageInfo = null;
        if (headerInfo == null) {
            LogC.debug(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            messageInfo = new JSONObject();
            messageInfo.put("header", headerInfo);
            // time is always put, while local and clientVersion below are added only when
            // StringUtil.isEmpty with the true flag does not flag them.
            messageInfo.put("time", request.getTime());
            if (!StringUtil.isEmpty(request.getLocal(), true)) {
                messageInfo.put("local", request.getLocal());
            }
            if (!StringUtil.isEmpty(request.getClientVersion(), true)) {
                messageInfo.put("clientVersion", request.getClientVersion());
            }
        } catch (JSONException executeJsonException) {
            LogC.error(TAG, " createDataStr parse json error:", executeJsonException, true);
        }
        return messageInfo;
    }

    @Override
    public String prepareRequestStr(QueryFunIconConfigRequest request) {
        // A null request gives null, so no body is built.
        if (request == null) {
            LogC.debug(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        // createDataStr may return null when the header is missing, and that null is passed on to
        // createRequestStr as is.
        JSONObject messageInfo = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), FUNCTION_CONFIG_COMMAND, request.getIsNeedServiceTokenAuth()), request);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), messageInfo, this.mContext);
    }

    @Override
    public QueryFunIconConfigResponse readErrorResponse(int errorCode) {
        // The code is copied first, so any value other than -1, -2 and -3 is kept unchanged.
        QueryFunIconConfigResponse response = new QueryFunIconConfigResponse();
        response.returnCode = errorCode;
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            // -3 is the one code that changes: it becomes 1, while -1 and -2 keep their value. For
            // example, errorCode -3 gives returnCode 1 and errorCode 7 gives 7.
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        }
        String str = TAG;
        LogC.info(str, "querySupportBusiness, returnCode = " + response.returnCode, false);
        BaseHianalyticsUtil.reportLog(TAG + " readErrorResponse, commander= " + FUNCTION_CONFIG_COMMAND + " returnCode = " + response.returnCode);
        return response;
    }

    @Override
    public QueryFunIconConfigResponse readSuccessResponse(String responseStr) {
        LogC.info(TAG, " readSuccessResponse", false);
        QueryFunIconConfigResponse response = new QueryFunIconConfigResponse();
        resolveResponse(response, responseStr);
        String str = TAG;
        // -1 marks a response with no icon list at all, so the log tells it apart from an empty
        // list, which logs 0.
        int size = -1;
        StringBuilder sb = new StringBuilder();
        sb.append(" readSuccessResponse,");
        sb.append("commander");
        sb.append(FUNCTION_CONFIG_COMMAND);
        sb.append("returnCode is ");
        sb.append(response.getReturnCode());
        sb.append(",count is ");
        sb.append(response.getCount());
        sb.append(",size is ");
        if (response.getFunIconConfigs() != null) {
            size = response.getFunIconConfigs().size();
        }
        sb.append(size);
        LogC.info(str, sb.toString(), false);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject messageInfo) throws JSONException {
        JSONArray jsonArray;
        if (response instanceof QueryFunIconConfigResponse) {
            QueryFunIconConfigResponse funIconResponse = (QueryFunIconConfigResponse) response;
            // count is set only when the key is present, so a missing key leaves the response's
            // own default.
            if (messageInfo.has("count")) {
                funIconResponse.setCount(JSONHelper.getIntValue(messageInfo, "count"));
            }
            if (messageInfo.has("functionConfigList")) {
                jsonArray = messageInfo.getJSONArray("functionConfigList");
            } else {
                jsonArray = null;
            }
            // Without functionConfigList the response's list is left unset rather than set to an
            // empty list.
            if (jsonArray != null) {
                int len = jsonArray.length();
                List<FunIconConfigItem> funIconConfigs = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    // getJSONObject throws when an element is not an object. The JSONException
                    // leaves this method before setFunIconConfigs runs, so no partial list is
                    // stored.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        FunIconConfigItem funIconConfigItem = new FunIconConfigItem();
                        // Each field is read through JSONHelper by its server key. lastModified is
                        // the only long, and the int keys such as displaySEQ, classId, status and
                        // supportType use getIntValue.
                        funIconConfigItem.setItemId(JSONHelper.getStringValue(jsonObject, "itemID"));
                        funIconConfigItem.setDisplaySeq(JSONHelper.getIntValue(jsonObject, "displaySEQ"));
                        funIconConfigItem.setTitle(JSONHelper.getStringValue(jsonObject, "title"));
                        funIconConfigItem.setTitleEn(JSONHelper.getStringValue(jsonObject, "titleEn"));
                        funIconConfigItem.setIcon(JSONHelper.getStringValue(jsonObject, "icon"));
                        funIconConfigItem.setAction(JSONHelper.getStringValue(jsonObject, "action"));
                        funIconConfigItem.setUrl(JSONHelper.getStringValue(jsonObject, "url"));
                        funIconConfigItem.setLastModified(JSONHelper.getLongValue(jsonObject, "lastModified"));
                        funIconConfigItem.setExtAttr(JSONHelper.getStringValue(jsonObject, "extAttr"));
                        funIconConfigItem.setClassId(JSONHelper.getIntValue(jsonObject, "classId"));
                        funIconConfigItem.setClassName(JSONHelper.getStringValue(jsonObject, "className"));
                        funIconConfigItem.setDefaultSetting(JSONHelper.getIntValue(jsonObject, "defaultSetting"));
                        funIconConfigItem.setStatus(JSONHelper.getIntValue(jsonObject, "status"));
                        funIconConfigItem.setRemark(JSONHelper.getStringValue(jsonObject, "remark"));
                        funIconConfigItem.setAcctId(JSONHelper.getStringValue(jsonObject, "acctId"));
                        funIconConfigItem.setSupportType(JSONHelper.getIntValue(jsonObject, "supportType"));
                        funIconConfigItem.setTips(JSONHelper.getStringValue(jsonObject, "tips"));
                        funIconConfigItem.setClientVersion(JSONHelper.getStringValue(jsonObject, "clientVersion"));
                        funIconConfigItem.setEmuiVersion(JSONHelper.getStringValue(jsonObject, "emuiVersion"));
                        funIconConfigs.add(funIconConfigItem);
                    }
                }
                // The list keeps the server's array order; displaySEQ is stored but not used to
                // sort here.
                funIconResponse.setFunIconConfigs(funIconConfigs);
            }
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
