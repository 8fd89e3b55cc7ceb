/*
 * Fetches a page of new messages from the server at QUERY_PATH. prepareRequestStr builds a header
 * with JSONHelper.createHeaderObject, and createQueryRequestData merges it with the request's
 * paging and device fields into one JSON body. readSuccessResponse passes the reply to the
 * inherited resolveResponse, which calls makeResponseData for code 0. That method fills isAllMsg
 * and uses parseMessageList to turn messageInstanceList into beans with Gson. readErrorResponse
 * logs and reports the failure, then returns a response carrying only the code.
 */
package com.huawei.wallet.newmessage.server.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.messageview.bean.NewMessageServerBean;
import com.huawei.wallet.newmessage.server.request.QueryNewMessageRequest;
import com.huawei.wallet.newmessage.server.response.QueryNewMessageResponse;
import com.huawei.wallet.newmessage.util.NewMessageCenterUtil;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryNewMessageTask extends NewMessageBaseTask<QueryNewMessageResponse, QueryNewMessageRequest> {

    public static final String QUERY_PATH = "/api/v1/client/queryNewMessage";

    public static final String TAG = "QueryNewMessageTask";

    /**
     * Set only through the constructors; it does not change the request and is used only in the
     * text that readErrorResponse logs and reports.
     */
    public boolean isPush;

    public QueryNewMessageTask(Context context, String str) {
        super(context, str);
        this.isPush = false;
    }

    public QueryNewMessageTask(Context context, String str, boolean isPush) {
        super(context, str);
        this.isPush = isPush;
    }

    /**
     * A null header gives an empty object, so prepareRequestStr then sends "{}" rather than its
     * empty-string fallback. A JSONException gives null, which prepareRequestStr turns into "".
     * The request argument must be non-null, which prepareRequestStr checks first.
     */
    public JSONObject createQueryRequestData(JSONObject jSONObject, QueryNewMessageRequest queryNewMessageRequest) {
        if (jSONObject == null) {
            LogC.j(TAG, "createQueryRequestData headerObject is null", false);
            return new JSONObject();
        }
        JSONObject dataObject;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", jSONObject);
            dataObject.put("boundaryTime", queryNewMessageRequest.getBoundaryTime());
            dataObject.put("pageNumber", queryNewMessageRequest.getPageNumber());
            dataObject.put("direction", queryNewMessageRequest.getDirection());
            dataObject.put("terminalParentType", queryNewMessageRequest.getTerminalParentType());
            // If deviceType or deviceId is null, its key is left out, since JSONObject.put with a
            // null value removes the mapping.
            dataObject.put("deviceType", queryNewMessageRequest.getDeviceType());
            dataObject.put("deviceId", queryNewMessageRequest.getDeviceId());
            return dataObject;
        } catch (JSONException e) {
            LogC.j(TAG, "createQueryRequestData JSONException.", false);
            return null;
        }
    }

    /**
     * Skips bad entries: a non-object element is logged and skipped, and an object Gson cannot map
     * is dropped. The list can therefore be shorter than the array; for example, three elements
     * with one string among them give two beans. A missing or non-array key throws from
     * getJSONArray, and the method returns an empty list rather than null.
     */
    public final List<NewMessageServerBean> parseMessageList(JSONObject jSONObject) {
        List<NewMessageServerBean> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = jSONObject.getJSONArray("messageInstanceList");
            int length = jSONArray.length();
            LogC.m(TAG, "getMessageContentList messageLength : " + length, false);
            for (int i = 0; i < length; i++) {
                Object item = jSONArray.get(i);
                if (!(item instanceof JSONObject)) {
                    LogC.m(TAG, "getMessageContentList no instanceof JsonObject", false);
                } else {
                    try {
                        // Each element is turned back into text because this Gson call parses a
                        // JSON string, not an org.json object.
                        arrayList.add(new Gson().fromJson(item.toString(), NewMessageServerBean.class));
                    } catch (JsonSyntaxException e) {
                        LogC.j(TAG, "getMessageContentList JsonSyntaxException", false);
                    }
                }
            }
        } catch (JSONException e) {
            LogC.j(TAG, "getMessageContentList JSONException", false);
        }
        return arrayList;
    }

    @Override
    public String prepareRequestStr(QueryNewMessageRequest queryNewMessageRequest) {
        // Returns "" for a null request, so this method always returns a string, never null.
        if (queryNewMessageRequest == null) {
            LogC.j(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject dataObject = createQueryRequestData(JSONHelper.createHeaderObject(queryNewMessageRequest.getSrcTransactionID(), QUERY_PATH, queryNewMessageRequest.getIsNeedServiceTokenAuth()), queryNewMessageRequest);
        if (dataObject == null) {
            LogC.j(TAG, "prepareRequestStr dataObject is null", false);
            return "";
        }
        return dataObject.toString();
    }

    @Override
    public QueryNewMessageResponse readErrorResponse(int i) {
        // The same text goes to NewMessageCenterUtil.reportPushEvent, so every failed query,
        // push-triggered or not, is both logged and reported.
        String str = "QueryNewMessageTask: readErrorResponse() query fail errorCode = " + i + ", isPush = " + this.isPush;
        LogC.j(TAG, str, false);
        NewMessageCenterUtil.reportPushEvent(str);
        QueryNewMessageResponse queryNewMessageResponse = new QueryNewMessageResponse();
        queryNewMessageResponse.returnCode = i;
        return queryNewMessageResponse;
    }

    @Override
    public QueryNewMessageResponse readSuccessResponse(String str) {
        QueryNewMessageResponse queryNewMessageResponse = new QueryNewMessageResponse();
        resolveResponse(queryNewMessageResponse, str);
        return queryNewMessageResponse;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject) throws JSONException {
        if (cardServerBaseResponse == null) {
            LogC.j(TAG, "makeResponseData query newMessageResponse is null", false);
        } else if (cardServerBaseResponse instanceof QueryNewMessageResponse) {
            QueryNewMessageResponse queryNewMessageResponse = (QueryNewMessageResponse) cardServerBaseResponse;
            if (jSONObject == null) {
                LogC.j(TAG, "makeResponseData jsonObject is null", false);
                return;
            }
            if (jSONObject.has("isAllMsg")) {
                queryNewMessageResponse.setAllMsg(jSONObject.getBoolean("isAllMsg"));
            } else {
                LogC.m(TAG, "makeResponseData without isAllMsg", false);
            }
            if (jSONObject.has("messageInstanceList")) {
                queryNewMessageResponse.setMessageInstanceList(parseMessageList(jSONObject));
            } else {
                LogC.m(TAG, "makeResponseData without message instanceList", false);
            }
        } else {
            new QueryNewMessageResponse().setReturnCode(cardServerBaseResponse.returnCode);
            LogC.j(TAG, "makeResponseData response is not instanceof query newMessage Response", false);
        }
    }
}
