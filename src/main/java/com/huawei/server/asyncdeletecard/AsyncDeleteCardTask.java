/*
 * Runs one step of asynchronous card deletion against the executeDeleteTask path.
 * prepareRequestStr builds a header from the request's transaction id and the login state, then
 * adds the CPLC, task ids, command results and identifiers, and returns the JSON text. The reply
 * then goes through readSuccessResponse, which parses it with makeResponseData, or through
 * readErrorResponse, which keeps only the error code. Each reply path ends in reportDeleteCardLog,
 * so it leaves report events and an info log line.
 */
package com.huawei.server.asyncdeletecard;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步删除卡请求任务
 */
public class AsyncDeleteCardTask extends BaseWalletTask<AsyncDeleteCardResopnse, AsyncDeleteCardRequest> {
    public static final String EXECUTE_DELETE_TASK_PATH = "api/v1/client/executeDeleteTask";

    public static final String TAG = "AsyncDeleteCardTask";

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param url     请求的URL
     */
    public AsyncDeleteCardTask(Context context, String url) {
        super(context, url);
    }

    /**
     * 按特定格式封装请求
     *
     * @param req 请求参数
     * @return 请求报文
     */
    @Override
    public String prepareRequestStr(AsyncDeleteCardRequest req) {
        // Read once, so the header flag and the decision to compute a signature below use the same
        // login state.
        boolean isAccountLogin = AccountManager.getInstance().isLogin(BaseCommonContext.getContext());
        // The third argument is true exactly when no account is logged in.
        JSONObject headObject = JSONHelper.createHeaderObject(req.getSrcTransactionID(), EXECUTE_DELETE_TASK_PATH,
                (isAccountLogin) ? false : true, req.getIsNeedServiceTokenAuth(), 5000L);
        // Without a header no body is built, and the caller gets null.
        if (headObject == null) {
            LogC.errorWithFlagRaw(TAG, " createRequestData params error.", false);
            return null;
        }
        // buildDeletionTaskRequest always returns an object, partly filled if a put failed, so
        // toString here is never called on null.
        JSONObject allRequest = buildDeletionTaskRequest(req, headObject);
        String requestData = allRequest.toString();
        /** 未登录时计算请求签名 **/
        if (!isAccountLogin) {
            getSignature(requestData);
        }
        return requestData;
    }

    /**
     * 请求失败的回调函数
     *
     * @param errorCode 错误码
     * @return 带错误码的响应
     */
    @Override
    public AsyncDeleteCardResopnse readErrorResponse(int errorCode) {
        // The returned reply holds only returnCode; all of its own fields stay null.
        reportDeleteCardLog("ReadErrorResponse.returnCode is " + errorCode);
        AsyncDeleteCardResopnse asyncDeleteCardResopnse = new AsyncDeleteCardResopnse();
        asyncDeleteCardResopnse.returnCode = errorCode;
        return asyncDeleteCardResopnse;
    }

    /**
     * 成功的回调
     *
     * @param body 成功的回调响应报文
     * @return 回调信息
     */
    @Override
    public AsyncDeleteCardResopnse readSuccessResponse(String body) {
        LogC.debug(TAG, "AsyncDeleteCardResopnse : " + body);
        AsyncDeleteCardResopnse response = new AsyncDeleteCardResopnse();
        try {
            // A body that is not valid JSON throws here. The empty reply is then returned after a
            // report, so the caller sees null fields instead of an exception.
            JSONObject jsonObject = new JSONObject(body);
            // makeResponseData handles its own JSONException, so only this constructor reaches the
            // catch below.
            makeResponseData(response, jsonObject);
        } catch (JSONException e) {
            reportDeleteCardLog("readSuccessResponse has JSONException");
            return response;
        }
        // Reached only when the body parsed.
        reportDeleteCardLog("readSuccessResponse getOperationDes" + response.getOperationDes());
        return response;
    }

    /**
     * Sends the same text twice under one report name, first as a message and then as an event
     * with a desc parameter, and then writes an info log.
     */
    public static void reportDeleteCardLog(String reportMsg) {
        ReportUtil.newBuilder("wallet_async_delete_card").setMessage(reportMsg).report();
        ReportUtil.newBuilder("wallet_async_delete_card").asEvent().addParam("desc", reportMsg).report();
        LogC.info(TAG, reportMsg);
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject remoteResponse) throws JSONException {
        if (response instanceof AsyncDeleteCardResopnse) {
            AsyncDeleteCardResopnse asyncDeleteCardResopnse = (AsyncDeleteCardResopnse) response;

            try {
                // Scalar fields are read and set before the arrays, so they are already in the
                // reply if an array later fails to parse.
                int returnCode = JSONHelper.optInt(remoteResponse, "returnCode");
                String returnDesc = JSONHelper.optString(remoteResponse, "returnDesc");
                String operationResult = JSONHelper.optString(remoteResponse, "operationResult");
                String operationDes = JSONHelper.optString(remoteResponse, "operationDes");
                String transactionId = JSONHelper.optString(remoteResponse, "transactionId");
                String finishFlag = JSONHelper.optString(remoteResponse, "finishFlag");
                String nextTaskIndex = JSONHelper.optString(remoteResponse, "nextTaskIndex");
                String cplc = JSONHelper.optString(remoteResponse, "cplc");
                asyncDeleteCardResopnse.setReturnCode(returnCode);
                asyncDeleteCardResopnse.setReturnDesc(returnDesc);
                asyncDeleteCardResopnse.setOperationResult(operationResult);
                asyncDeleteCardResopnse.setOperationDes(operationDes);
                asyncDeleteCardResopnse.setTransactionId(transactionId);
                asyncDeleteCardResopnse.setFinishFlag(finishFlag);
                asyncDeleteCardResopnse.setNextTaskIndex(nextTaskIndex);
                asyncDeleteCardResopnse.setCplc(cplc);

                // Gson maps each array element onto DelTask or DeleteCardAPDU by field name, and
                // Arrays.asList wraps the result in a fixed-size list.
                Gson gson = new Gson();

                // has only guards a missing key. getJSONArray still throws if the key holds
                // something other than an array, and the catch below turns that into a log line,
                // leaving the lists as they were.
                if (remoteResponse.has("delTaskList")) {
                    JSONArray delTaskList = remoteResponse.getJSONArray("delTaskList");
                    if (delTaskList != null) {
                        asyncDeleteCardResopnse.setDelTaskIdList(
                                Arrays.asList(gson.fromJson(delTaskList.toString(), DelTask[].class)));
                    }
                }
                if (remoteResponse.has("capduList")) {
                    JSONArray capdulList = remoteResponse.getJSONArray("capduList");
                    if (capdulList != null) {
                        asyncDeleteCardResopnse.setApduBeanList(
                                Arrays.asList(gson.fromJson(capdulList.toString(), DeleteCardAPDU[].class)));
                    }
                }
            } catch (JSONException exception) {
                LogC.errorWithFlagRaw(TAG, " DeletePassPushTask readSuccessResponse, JSONException :"
                        + "JSONException ", false);
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "response instanceof AsyncDeleteCardResponse is false", false);
        }
    }

    /**
     * Builds the body in a fixed order. A JSONException stops at the failing put, and the object
     * is returned with only the fields added before it.
     */
    private JSONObject buildDeletionTaskRequest(AsyncDeleteCardRequest deletionTaskRequest, JSONObject headObject) {
        JSONObject requestTempObject = new JSONObject();

        try {
            // cplc uses a plain put, so a null CPLC removes the key rather than sending null.
            requestTempObject.put("header", headObject);
            requestTempObject.put("cplc", deletionTaskRequest.getCplc());
            // Only task ids are sent, as a flat array, and the key is left out when the list is
            // empty.
            if (!ListUtils.isEmpty(deletionTaskRequest.getDelTaskIdList())) {
                JSONArray jsonArray = new JSONArray();
                for (DelTask delTaskIdList : deletionTaskRequest.getDelTaskIdList()) {
                    jsonArray.put(delTaskIdList.getTaskId());
                }
                requestTempObject.put("delTaskIdList", jsonArray);
            }
            // Each command result becomes an object with index, taskId, apdu and sw; the key is
            // left out when there are none.
            if (!ListUtils.isEmpty(deletionTaskRequest.getRapduList())) {
                JSONArray jsonArray = new JSONArray();
                for (DeleteCardAPDU deleteCardAPDU : deletionTaskRequest.getRapduList()) {
                    JSONObject obj = new JSONObject();
                    obj.put("index", deleteCardAPDU.getIndex());
                    obj.put("taskId", deleteCardAPDU.getTaskId());
                    obj.put("apdu", deleteCardAPDU.getApdu());
                    obj.put("sw", deleteCardAPDU.getSw());
                    jsonArray.put(obj);
                }
                requestTempObject.put("rapduList", jsonArray);
            }
            // taskIndex is an int and is always written. The three string fields below are dropped
            // when null, because put with a null value removes the key.
            requestTempObject.put("taskIndex", deletionTaskRequest.getTaskIndex());
            requestTempObject.put("timestamp", deletionTaskRequest.getTimestamp());
            requestTempObject.put("requestNo", deletionTaskRequest.getRequestNo());
            requestTempObject.put("transactionId", deletionTaskRequest.getTransactionId());
        } catch (JSONException exception) {
            LogC.error(TAG, "prepareRequestStr: JSONException");
        }
        return requestTempObject;
    }
}
