/*
 * Sends a keyword search to the api/v1/client/queryKeyWords endpoint and turns the reply into a
 * QueryKeyWordsResponse. On the way out, prepareRequestStr validates the request, builds a header
 * via JSONHelper and lets buildRequestData add the search fields. It returns an empty string
 * whenever validation or JSON building fails. On the way back, readSuccessResponse hands the raw
 * string to the inherited resolveResponse, makeResponseData decodes the two lists with Gson, and
 * readErrorResponse yields a response carrying only the return code.
 */
package com.huawei.wallet.search.server;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryKeyWordsTask extends BasePassCardTask<QueryKeyWordsResponse, QueryKeyWordsRequest> {
    public static final String API_PATH = "api/v1/client/queryKeyWords";

    public static final String TAG = "Search_QueryKeyWordsTask";

    public QueryKeyWordsTask(Context context, String tokenDomain) {
        super(context, tokenDomain);
    }

    /**
     * Returns null when the header is null or a put fails, and prepareRequestStr turns that into
     * an empty request string. The request must be non-null, since its getters are called
     * unguarded.
     */
    public final JSONObject buildRequestData(JSONObject header, QueryKeyWordsRequest request) {
        JSONObject jsonObject = null;
        if (header == null) {
            LogC.error(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("header", header);
                jsonObject.put("queryType", request.getQueryType());
                jsonObject.put("terminalParentType", request.getTerminalParentType());
                jsonObject.put("categoryId", request.getCategoryId());
                jsonObject.put("keyWords", request.getKeyWords());
                jsonObject.put("terminal", request.getTerminal());
                jsonObject.put("clientVersion", request.getClientVersion());
                jsonObject.put("romVersion", request.getRomVersion());
            } catch (JSONException e) {
                LogC.error(TAG, " createDataStr parse json error:", false);
            }
        }
        return jsonObject;
    }

    /**
     * Checks the request and then each string field in order, logging only the first failure. The
     * result is true only when all six strings are non-empty; queryType is not checked.
     */
    public final boolean isRequestValid(QueryKeyWordsRequest request) {
        boolean isEmpty = false;
        if (request == null) {
            LogC.error(TAG, "isRequestValid prepareRequestStr: request is null", false);
            isEmpty = false;
        } else if (TextUtils.isEmpty(request.getKeyWords())) {
            LogC.error(TAG, "isRequestValid prepareRequestStr: keyWords is empty", false);
            isEmpty = false;
        } else if (TextUtils.isEmpty(request.getCategoryId())) {
            LogC.error(TAG, "isRequestValid prepareRequestStr: CategoryId is empty", false);
            isEmpty = false;
        } else if (TextUtils.isEmpty(request.getTerminalParentType())) {
            LogC.error(TAG, "isRequestValid prepareRequestStr: TerminalParentType invalid : " + request.getTerminalParentType(), false);

            isEmpty = false;
        } else if (TextUtils.isEmpty(request.getTerminal())) {
            LogC.error(TAG, "isRequestValid prepareRequestStr: Terminal is empty", false);
            isEmpty = false;
        } else if (TextUtils.isEmpty(request.getClientVersion())) {
            LogC.error(TAG, "isRequestValid prepareRequestStr: ClientVersion is empty", false);
            isEmpty = false;
        } else if (TextUtils.isEmpty(request.getRomVersion())) {
            // No assignment here: the flag still holds its initial false, so an empty rom version
            // also fails validation.
            LogC.error(TAG, "isRequestValid prepareRequestStr: RomVersion is empty", false);
        } else {
            isEmpty = true;
        }
        return isEmpty;
    }

    @Override
    public String prepareRequestStr(QueryKeyWordsRequest request) {
        String sendString = "";
        if (!isRequestValid(request)) {
            return "";
        }
        // The header carries the transaction id, the API path and the service-token flag, which is
        // always true for this request type.
        JSONObject dataSomeObject = buildRequestData(JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                        API_PATH, request.getIsNeedServiceTokenAuth()), request);
        LogC.printInfo(TAG, "request data from the server start");
        // A null body from buildRequestData leaves the empty default, the same result as a failed
        // validation.
        if (dataSomeObject != null) {
            sendString = dataSomeObject.toString();
        }
        return sendString;
    }

    @Override
    public QueryKeyWordsResponse readErrorResponse(int returnCode) {
        LogC.info(TAG, "readErrorResponse: returnCode= " + returnCode, false);
        // Lists are left null here, unlike on the success path, so callers must check the return
        // code before reading them.
        QueryKeyWordsResponse response = new QueryKeyWordsResponse();
        response.setReturnCode(returnCode);
        return response;
    }

    @Override
    public QueryKeyWordsResponse readSuccessResponse(String responseString) {
        LogC.info(TAG, "readSuccessResponse", false);
        QueryKeyWordsResponse response = new QueryKeyWordsResponse();
        resolveResponse(response, responseString);
        return response;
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
    public void makeResponseData(CardServerBaseResponse response, JSONObject helper) throws JSONException {
        if (!(response instanceof QueryKeyWordsResponse)) {
            LogC.error(TAG, "makeResponseData response not instanceof QueryKeyWordsResponse", false);
            return;
        }
        QueryKeyWordsResponse queryKeyWordsResponse = (QueryKeyWordsResponse)response;
        LogC.printInfo(TAG, "request data from the server end");
        // Both lists start empty so that a JsonSyntaxException in either parse still leaves a
        // non-null list. If keyWordsList is malformed, the exception skips both assignments and
        // both fields end up empty; if only valueList is malformed, the keywords are kept.
        ArrayList<String> arrayList = new ArrayList<>();
        ArrayList<QueryKeyWordsResponse.Item> arrayList1 = new ArrayList<>();
        Gson gson = new Gson();
        try {
            // optString yields "" for a missing key, and Gson returns null for empty input; the
            // null checks below replace that with an empty list.
            arrayList = (ArrayList<String>)gson.fromJson(
                    helper.optString("keyWordsList"), new TypeToken<ArrayList<String>>() {

                    }.getType());
            // The TypeToken keeps the element type Item, which a plain class argument would lose
            // to erasure.
            arrayList1 = (ArrayList<QueryKeyWordsResponse.Item>)gson.fromJson(
                    helper.optString("valueList"), new TypeToken<ArrayList<QueryKeyWordsResponse.Item>>() {

                    }.getType());
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "JsonSyntaxException", false);
        }
        if (arrayList == null) {
            queryKeyWordsResponse.setKeyWordsList(new ArrayList<String>());
            LogC.error(TAG, "keyWordsList is null", false);
        } else {
            queryKeyWordsResponse.setKeyWordsList(arrayList);
            LogC.info(TAG, "keyWordsList size\uFF1A" + arrayList.size(), false);
        }
        if (arrayList1 == null) {
            queryKeyWordsResponse.setItemList(new ArrayList<QueryKeyWordsResponse.Item>());
            LogC.error(TAG, "itemList is null", false);
        } else {
            queryKeyWordsResponse.setItemList(arrayList1);
            LogC.info(TAG, "itemList size\uFF1A" + arrayList1.size(), false);
        }
    }
}
