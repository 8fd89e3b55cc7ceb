/*
 * Queries pending and finished remote operation tasks and maps the reply to a
 * QueryRemoteOperResponse. prepareRequestStr validates the request and builds a header with the
 * query.remote.oper.tasks action. The request adds its body, and JSONHelper.createRequestStr turns
 * the result into the request string. On return code 0, the success hook decodes two
 * RemoteTaskData lists with Gson, and a parse failure turns the code into -99. The error hook only
 * copies code and description.
 */
package com.huawei.wallet.base.crossdevice.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.request.QueryRemoteOperRequest;
import com.huawei.wallet.base.crossdevice.response.QueryRemoteOperResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRemoteOperTask
        extends HttpConnTask<QueryRemoteOperResponse, QueryRemoteOperRequest> {
    public static final String ACTION_NAME = "query.remote.oper.tasks";

    public static final String TAG = "[CrossDevice]QueryRemoteOper";

    public QueryRemoteOperTask(Context context, String appId) {
        super(context, appId);
    }

    @Override
    public String prepareRequestStr(QueryRemoteOperRequest paramRequest) {
        // A null request, or an empty source transaction ID or merchant ID, skips building and
        // returns null after a warning.
        if ((paramRequest != null) && (!StringUtil.isEmpty(paramRequest.getSrcTransactionID(), true)
                && (!StringUtil.isEmpty(paramRequest.getMerchantID(), true)))) {
            JSONObject jsonObject = paramRequest.createRequestData(JSONHelper
                    .createHeader(paramRequest.getSrcTransactionID(), "query.remote.oper.tasks",
                            paramRequest.getIsNeedServiceTokenAuth()));
            return JSONHelper
                    .createRequestStr(paramRequest.getMerchantID(), paramRequest.getRsaKeyIndex(), jsonObject, mContext);
        }
        LogC.warn(TAG, "prepareRequestStr, invalid param", false);
        return null;
    }

    @Override
    public QueryRemoteOperResponse readErrorResponse(int paramInt, String paramString) {
        LogC.info(TAG, "readErrorResponse errorCode = " + paramInt, false);
        QueryRemoteOperResponse response = new QueryRemoteOperResponse();
        response.returnCode = paramInt;
        response.setResultDesc(paramString);
        return response;
    }

    @Override
    public QueryRemoteOperResponse readSuccessResponse(int paramInt,
            String paramString,
            JSONObject paramJSONObject) {
        LogC.info(TAG, "readSuccessResponse returnCode = " + paramInt, false);
        QueryRemoteOperResponse response = new QueryRemoteOperResponse();
        response.returnCode = paramInt;
        response.setResultDesc(paramString);
        // Lists are read only when the server reports 0. For example, code 7 returns 7 with its
        // description and no lists.
        if (paramInt == 0 && (null != paramJSONObject)) {
            try {
                // 获取执行列表
                String strTaskList = JSONHelper.getStringValue(paramJSONObject, "toDoTask");
                // 获取已执行列表
                String strOperList = JSONHelper.getStringValue(paramJSONObject, "finishTask");

                // Only fields marked @Expose on RemoteTaskData are filled, and both lists use the
                // same Gson instance and type token.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                List taskList = gson.fromJson(strTaskList, new GsonTypeToken().getType());
                List operList = gson.fromJson(strOperList, new GsonTypeToken().getType());

                // 返回
                if (null != taskList) {
                    response.setTaskList(taskList);
                }
                if (null != operList) {
                    response.setOperList(operList);
                }
            } catch (JsonSyntaxException e) {
                response.returnCode = -99;
                LogC.warn(TAG, "GetPassNumberTask readSuccessResponse, JSONException", false);
            } catch (JSONException e) {
                response.returnCode = -99;
                LogC.error(TAG, "GetPassNumberTask readSuccessResponse, JSONException");
            }
        }
        return response;
    }

    /**
     * Captures List<RemoteTaskData> as a runtime Type so Gson creates RemoteTaskData elements. The
     * private constructor limits creation to QueryRemoteOperTask.
     */
    public static class GsonTypeToken extends TypeToken<List<RemoteTaskData>> {
        private GsonTypeToken() {
        }
    }
}
