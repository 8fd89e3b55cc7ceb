/*
 * Asks the server for the third-party entry configuration of one package name and parses the reply
 * into a QueryAidlApiRuleResponse. prepareRequestStr rejects requests without a package name and
 * sends only the header and packageName. readSuccessResponse fills the app fields and a list of
 * IssueRuleBean from the "datas" array, leaving the nested authApps and advanced JSON strings to
 * parseAuthApps and parseAdvancedRules. A JSONException from those helpers turns the return code
 * into -99, and readErrorResponse remaps only -3.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.QueryAidlApiRuleRequest;
import com.huawei.nfc.carrera.server.card.response.IssueRuleBean;
import com.huawei.nfc.carrera.server.card.response.QueryAidlApiRuleResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Query aidl api rule task
 *
 */
public class QueryAidlApiRuleTask extends HttpConnTask<QueryAidlApiRuleResponse, QueryAidlApiRuleRequest>
{
    public static final String TAG = "QueryAidlApiRuleTask";
    
    /**
     * Command name written into the request header; it selects the server operation.
     */
    public static final String COMMAND_NAME = "get.thirdparty.entry.open.config";
    
    public QueryAidlApiRuleTask(Context context, String serverUrl)
    {
        super(context, serverUrl);
    }
    
    @Override
    public QueryAidlApiRuleResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject jsonObj)
    {
        LogC.logDebug(TAG, "QueryAidlApiRuleTask readSuccessResponse response str : " + returnDesc, true);
        
        QueryAidlApiRuleResponse response = new QueryAidlApiRuleResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        // Holds only the header's srcTranID for the warning log at the end; it is not stored on
        // the response.
        StringBuilder dataObject = new StringBuilder();
        
        // A missing or malformed header is caught here, so it never stops parsing of the body
        // below.
        try
        {
            if (jsonObj != null && jsonObj.has("header"))
            {
                JSONObject header = jsonObj.getJSONObject("header");
                if (header != null)
                {
                    String srcTranId = header.getString("srcTranID");
                    dataObject.append("srcTranId=");
                    dataObject.append(srcTranId);
                }
            }
        }
        catch (JSONException e)
        {
            LogC.e(TAG, "QueryAidlApiRuleTask readSuccessResponse, JSONException");
        }
        
        // Fields are parsed only for return code 0; any other code, or a null body, returns just
        // the code and description.
        if (returnCode == 0)
        {
            if (jsonObj == null)
            {
                return response;
            }
            try
            {
                response.setAppId(JSONHelper.getStringValue(jsonObj, "appId"));
                response.setAppName(JSONHelper.getStringValue(jsonObj, "appName"));
                response.setSignKey(JSONHelper.getStringValue(jsonObj, "signKey"));
                response.setNewSignKey(JSONHelper.getStringValue(jsonObj, "newSignKey"));
                response.updateTimestamp();
                response.setAppVersion(JSONHelper.getStringValue(jsonObj, "appVersion"));
                // Without a "datas" array the issue rule list is never set on the response.
                if (jsonObj.has("datas"))
                {
                    JSONArray datasObj = jsonObj.getJSONArray("datas");
                    JSONObject dataObj;
                    ArrayList<IssueRuleBean> arrayList = new ArrayList<IssueRuleBean>();
                    IssueRuleBean issueRule;
                    for (int i = 0; i < datasObj.length(); i++)
                    {
                        dataObj = datasObj.getJSONObject(i);
                        issueRule = new IssueRuleBean();
                        issueRule.setIssuerId(JSONHelper.getStringValue(dataObj,
                            "issuerId"));
                        issueRule.setEntranceAllowed(JSONHelper.getStringValue(dataObj,
                            "entranceAllowed"));
                        issueRule.setAuthApp(JSONHelper.getStringValue(dataObj,
                            "authApp"));
                        issueRule.setWalletAppVersion(JSONHelper.getStringValue(dataObj,
                            "walletAppVersion"));
                        // authApps and advanced arrive as JSON arrays inside strings and are
                        // parsed a second time; the raw advanced string is also kept on the bean.
                        parseAuthApps(issueRule,
                            JSONHelper.getStringValue(dataObj, "authApps"));
                        issueRule.setAdvanced(JSONHelper.getStringValue(dataObj, "advanced"));
                        parseAdvancedRules(issueRule,
                            JSONHelper.getStringValue(dataObj, "advanced"));
                        arrayList.add(issueRule);
                    }
                    response.setIssueRules(arrayList);
                }
            }
            catch (JSONException e)
            {
                LogC.i(TAG, "readSuccessResponse, JSONException : ", e, true);
                // Fields set before the failure stay on the response. For example, a bad third
                // entry in datas leaves appId set but no issue rules, since setIssueRules runs
                // only after the loop.
                response.returnCode = -99;
            }
        }
        
        if (!isDebugBuild())
        {
            LogC.logWarn(TAG,
                "QueryBusCardGroupTask readSuccessResponse, commander= " + COMMAND_NAME + " returnCode= " + returnCode
                    + " returnDesc= " + returnDesc + " dataObject: " + dataObject.toString());
        }
        return response;
    }
    
    /**
     * Each array element adds one pkg and needEnroll pair; an empty or null string adds nothing,
     * and malformed JSON is thrown to the caller.
     */
    public final void parseAuthApps(IssueRuleBean issueRule, String authApps) throws JSONException
    {
        if (!TextUtils.isEmpty(authApps))
        {
            JSONArray datasObj = new JSONArray(authApps);
            JSONObject dataObj = null;
            for (int i = 0; i < datasObj.length(); i++)
            {
                dataObj = datasObj.getJSONObject(i);
                issueRule.addAuthApp(JSONHelper.getStringValue(dataObj, "pkg"),
                    JSONHelper.getStringValue(dataObj, "needEnroll"));
            }
        }
    }
    
    /**
     * Only entries whose id is "accessInControl" are used; with several such entries, the last
     * one's exclude and visible win.
     */
    public final void parseAdvancedRules(IssueRuleBean issueRule, String advancedRules) throws JSONException
    {
        if (TextUtils.isEmpty(advancedRules))
        {
            return;
        }
        JSONArray datasObj = new JSONArray(advancedRules);
        JSONObject dataObj = null;
        for (int i = 0; i < datasObj.length(); i++)
        {
            dataObj = datasObj.getJSONObject(i);
            if ("accessInControl".equals(JSONHelper.getStringValue(dataObj,
                "id")))
            {
                issueRule.setExclude(JSONHelper.getStringValue(dataObj,
                    "exclude"));
                issueRule.setVisible(JSONHelper.getStringValue(dataObj,
                    "visible"));
            }
        }
    }
    
    @Override
    public QueryAidlApiRuleResponse readErrorResponse(int responseCode, String errorMsg)
    {
        QueryAidlApiRuleResponse response = new QueryAidlApiRuleResponse();
        response.returnCode = responseCode;
        // Only -3 changes, becoming 1; -1, -2 and every other code pass through as given. The
        // error message is not stored.
        if (-1 == responseCode)
        {
            response.returnCode = -1;
        }
        else if (-3 == responseCode)
        {
            response.returnCode = 1;
        }
        else if (-2 == responseCode)
        {
            response.returnCode = -2;
        }
        
        LogC.logInfo(TAG, "query aidl rule info, returnCode = " + response.returnCode, false);
        return response;
    }
    
    @Override
    public String prepareRequestStr(QueryAidlApiRuleRequest request)
    {
        // A null request or an empty package name gives a null request string.
        if (request == null || StringUtil.isEmpty(request.getPackageName(), true))
        {
            LogC.e(TAG, "QueryAidlApiRuleTask prepareRequestStr, invalid param");
            return null;
        }
        
        JSONObject headerJson =
            JSONHelper.createHeader(request.getSrcTransactionID(),
                COMMAND_NAME, request.getIsNeedServiceTokenAuth());
        JSONObject dataJson = createDataStr(headerJson, request);
        return JSONHelper.createRequestStr(request.getMerchantID(),
            request.getRsaKeyIndex(), dataJson, mContext);
    }
    
    // Returns null when the header is missing or the body could not be built
    public final JSONObject createDataStr(JSONObject headerJson, QueryAidlApiRuleRequest request)
    {
        if (headerJson == null)
        {
            return null;
        }
        
        JSONObject postJson = null;
        try
        {
            JSONObject json = new JSONObject();
            json.put("header", headerJson);
            json.put("packageName", request.getPackageName());
            // Assigned last, so a JSONException returns null rather than a body without
            // packageName.
            postJson = json;
        }
        catch (JSONException e)
        {
            LogC.i(TAG, " QueryAidlApiRuleTask createDataStr parse json error:", e, true);
        }
        return postJson;
    }
}
