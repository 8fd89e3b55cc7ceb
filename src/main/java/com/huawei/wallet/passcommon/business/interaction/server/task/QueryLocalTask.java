/*
 * Queries the server for a page of local tasks and fills a QueryLocalTaskResponse from the reply.
 * prepareRequestStr rejects a null request and builds a header for the local-task query path, then
 * buildRequestData adds optional device fields and the paging values. readSuccessResponse only
 * creates a response and passes it to resolveResponse, while makeResponseData holds the parsing
 * that reads the description, the task array and the paging counters from a data object.
 * readErrorResponse maps failure codes to a return code.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.entity.LocalTaskInfo;
import com.huawei.wallet.passcommon.business.interaction.server.request.QueryLocalTaskRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.QueryLocalTaskResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryLocalTask extends BasePassCardTask<QueryLocalTaskResponse, QueryLocalTaskRequest> {
    public static final String TAG = "QueryLocalTask";

    public QueryLocalTask(Context context, String taskId) {
        super(context, taskId);
    }

    @Override
    public String prepareRequestStr(QueryLocalTaskRequest request) {
        // A null request gives an empty body string and no header is built.
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject mHeaderObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                "/api/v1/client/querylocaltask", request.getIsNeedServiceTokenAuth());
        return buildRequestData(mHeaderObject, request).toString();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public QueryLocalTaskResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + errorCode, false);
        QueryLocalTaskResponse response = new QueryLocalTaskResponse();
        response.returnCode = errorCode;
        // -1 and -2 are kept, -3 is turned into 1, and anything else is kept and logged. For
        // instance, an input of -5 leaves returnCode at -5.
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.infoWithFlag(TAG, "readErrorResponse others " + errorCode, false);
        }
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public QueryLocalTaskResponse readSuccessResponse(String respStr) {
        QueryLocalTaskResponse response = new QueryLocalTaskResponse();
        // Unlike the Gson-based tasks, this does no parsing of its own: the response holds
        // whatever resolveResponse sets.
        resolveResponse(response, respStr);
        return response;
    }

    /**
     * Always returns an object, never null. With a null header it is empty, so the body becomes
     * "{}".
     */
    public final JSONObject buildRequestData(JSONObject headerObject, QueryLocalTaskRequest request) {
        JSONObject jsonDataObject = new JSONObject();
        if (headerObject == null) {
            LogC.error(TAG, " createDataStr, headerObject is null.", false);
            return jsonDataObject;
        }
        try {
            jsonDataObject.put("header", headerObject);
            // deviceId and deviceType are optional: each is added only when StringUtil.isEmpty
            // with flag true says it is not empty.
            if (!StringUtil.isEmpty(request.getDeviceId(), true)) {
                jsonDataObject.put("deviceId", request.getDeviceId());
            }
            if (!StringUtil.isEmpty(request.getDeviceType(), true)) {
                jsonDataObject.put("deviceType", request.getDeviceType());
            }
            // The page index is sent as nextPageNo and the page size as pageSize. Both are always
            // written, whatever their values.
            jsonDataObject.put("nextPageNo", request.getPageIndex());
            jsonDataObject.put("pageSize", request.getPageSize());
        } catch (JSONException e) {
            LogC.error(TAG, " createDataStr parse json error:JSONException", true);
        }
        return jsonDataObject;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject dataObject) throws JSONException {
        // Any other response type is only logged, and nothing is written to it.
        if (response instanceof QueryLocalTaskResponse) {
            QueryLocalTaskResponse respData = (QueryLocalTaskResponse) response;
            try {
                // returnDesc is read twice from the same object, and it is set only when the first
                // read is non-empty.
                if (!StringUtil.isEmpty(JSONHelper.optString(dataObject, "returnDesc"), false)) {
                    respData.setReturnDesc(JSONHelper.optString(dataObject, "returnDesc"));
                }
                JSONArray localTaskList = null;
                // When localTaskList is missing, the task list on the response is left untouched
                // rather than set to an empty list.
                if (dataObject.has("localTaskList")) {
                    localTaskList = dataObject.getJSONArray("localTaskList");
                }
                if (localTaskList != null) {
                    int length = localTaskList.length();
                    List<LocalTaskInfo> taskList = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        // getJSONObject throws JSONException if an element is not an object. The
                        // catch below then skips the whole list and the counters, but keeps a
                        // returnDesc that was already set.
                        JSONObject taskJSONObject = localTaskList.getJSONObject(i);
                        if (taskJSONObject != null) {
                            LocalTaskInfo taskInfo = new LocalTaskInfo();
                            // Missing keys come back through JSONHelper.optString, so one task
                            // entry without taskId still produces a LocalTaskInfo.
                            taskInfo.setDeviceId(JSONHelper.optString(taskJSONObject, "deviceId"));
                            taskInfo.setTaskContent(JSONHelper.optString(taskJSONObject, "taskContent"));
                            taskInfo.setTaskId(JSONHelper.optString(taskJSONObject, "taskId"));
                            taskList.add(taskInfo);
                        }
                    }
                    // An empty array yields an empty list, not null.
                    respData.setTaskList(taskList);
                }
                // These three values are read with JSONHelper.optInt, and the totalPageNum value
                // is stored through setPageIndex.
                respData.setTotalCount(JSONHelper.optInt(dataObject, "taskNum"));
                respData.setPageSize(JSONHelper.optInt(dataObject, "pageSize"));
                respData.setPageIndex(JSONHelper.optInt(dataObject, "totalPageNum"));
            } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "QueryLocalTaskResponse readSuccessResponse, JSONException : JSONException", false);
            }
            return;
        }
        LogC.error(TAG, "response instanceof QueryLocalTaskResponse is false", false);
    }
}
