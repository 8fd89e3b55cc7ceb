/*
 * Builds the push query request for the pass server and turns its reply into a list of pass push
 * entries. prepareRequestStr gets a header from JSONHelper and has buildRequestBody fill the body
 * with only the device fields that are set. It then hands that body to
 * JSONHelper.prepareRequestStr with the merchant ID and RSA key index. On the way back,
 * readErrorResponse keeps the error code except -3, which becomes 1. readSuccessResponse gives the
 * raw string to the inherited resolveResponse, and makeResponseData copies the update tag and each
 * pushList entry into the QueryPassPushResponse.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.QueryPassPushRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryPassPushResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPassPushTask extends BaseWalletTask<QueryPassPushResponse, QueryPassPushRequest> {
    /**
     * Action name placed in the request header by prepareRequestStr.
     */
    public static final String ACTION_NAME = "query.pass.push";
    public static final String TAG = "QueryPassPushTask";

    public QueryPassPushTask(Context context, String commandId) {
        super(context, commandId);
    }

    /**
     * Get request data
     *
     * @param headerObject The header object
     * @param queryRequest The request
     * @return The request body object, or null if the header is missing
     */
    public final JSONObject buildRequestBody(JSONObject headerObject, QueryPassPushRequest queryRequest) {
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject requestObject = null;
        // requestObject is created before any put, so a JSONException after the header put returns
        // a partly filled body rather than null.
        try {
            requestObject = new JSONObject();
            requestObject.put("header", headerObject);

            // The serial number is sent only when this stored preference reads exactly "1" and the
            // request has a serial number; an unset preference defaults to "" and keeps sn out of
            // the body.
            String isCheck =
                    UserCenterPreferences.getInstance(this.mContext)
                            .getString("key_check_device_parameter", "");
            if (!StringUtil.isEmpty(queryRequest.getSn(), true) && TextUtils.equals("1", isCheck)) {
                requestObject.put("sn", queryRequest.getSn());
            }
            // Device ID, device type and push token are each added only when StringUtil.isEmpty
            // reports them as not empty, so absent fields are left out of the body rather than
            // sent as empty values.
            if (!StringUtil.isEmpty(queryRequest.getDeviceId(), true)) {
                requestObject.put("deviceId", queryRequest.getDeviceId());
            }
            if (!StringUtil.isEmpty(queryRequest.getDeviceType(), true)) {
                requestObject.put("deviceType", queryRequest.getDeviceType());
            }
            if (!StringUtil.isEmpty(queryRequest.getPushToken(), true)) {
                // The push token travels under the key "updateTag", the same key makeResponseData
                // reads back from the reply.
                requestObject.put("updateTag", queryRequest.getPushToken());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:JSONException", true);
        }
        return requestObject;
    }

    /**
     * createRequestParam
     *
     * @param queryRequest the request
     * @return String this is return request param string
     */
    @Override
    public String prepareRequestStr(QueryPassPushRequest queryRequest) {
        boolean isAuth = queryRequest.getIsNeedServiceTokenAuth();
        JSONObject headerObject =
                JSONHelper.createHeaderObject(queryRequest.getSrcTransactionID(), ACTION_NAME, isAuth);
        JSONObject requestObject = buildRequestBody(headerObject, queryRequest);
        return JSONHelper.prepareRequestStr(
                queryRequest.getMerchantID(),
                queryRequest.getRsaKeyIndex(),
                requestObject,
                this.mContext);
    }

    /**
     * onQueryPassPushFail
     *
     * @param returnCode the error code
     * @return Response  this is return response body
     */
    @Override
    public QueryPassPushResponse readErrorResponse(int returnCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + returnCode, false);
        QueryPassPushResponse queryResponse = new QueryPassPushResponse();
        // The code is copied first, so any value other than the three checked below passes through
        // unchanged: -3 gives 1, -1 stays -1, -2 stays -2, and -5 stays -5.
        queryResponse.returnCode = returnCode;
        if (-1 == returnCode) {
            queryResponse.returnCode = -1;
        } else if (-3 == returnCode) {
            queryResponse.returnCode = 1;
        } else if (-2 == returnCode) {
            queryResponse.returnCode = -2;
        } else {
            LogC.debugWithFlag(TAG, "readErrorResponse others", false);
        }

        return queryResponse;
    }

    /**
     * readResponse
     *
     * @param responseStr the responseStr
     * @return QueryPassPushResponse  this is return response body
     */
    @Override
    public QueryPassPushResponse readSuccessResponse(String responseStr) {
        LogC.infoWithFlag(TAG, "readSuccessResponse Success", false);
        QueryPassPushResponse queryResponse = new QueryPassPushResponse();
        // resolveResponse, inherited from BaseWalletTask, receives the fresh response and the raw
        // reply string to fill it in.
        resolveResponse(queryResponse, responseStr);

        return queryResponse;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject responseJson) {
        String updateTag;

        if (response instanceof QueryPassPushResponse) {
            QueryPassPushResponse responseData = (QueryPassPushResponse) response;
            try {
                // The update tag is set only when the reply holds a non-empty value, so an empty
                // or missing one leaves the response's tag untouched.
                updateTag = JSONHelper.optString(responseJson, "updateTag");
                if (!StringUtil.isEmpty(updateTag, false)) {
                    responseData.setUpdateTag(JSONHelper.optString(responseJson, "updateTag"));
                }

                // parse pushList
                JSONArray departmentArray = null;
                // A reply without pushList leaves the response's push list unset rather than
                // setting an empty list.
                if (responseJson.has("pushList")) {
                    departmentArray = responseJson.getJSONArray("pushList");
                }

                if (null != departmentArray) {
                    // 循环解析数据
                    final int arrayLenght = departmentArray.length();
                    PassPushInfo departmentInfo;
                    List<PassPushInfo> pushList = new ArrayList<>();
                    // Entries are read in array order; if any getJSONObject call throws, control
                    // jumps to the catch before setPushList, so no push list is stored, though an
                    // update tag set above stays.
                    for (int i = 0; i < arrayLenght; i++) {
                        final JSONObject tempObj = departmentArray.getJSONObject(i);
                        if (null != tempObj) {
                            // Each entry becomes one PassPushInfo holding its type, pass type
                            // identifier, serial number, authorization token, web service URL and
                            // push key.
                            departmentInfo = new PassPushInfo();
                            departmentInfo.setType(JSONHelper.optString(tempObj, "type"));
                            departmentInfo.setPassTypeIdentifier(
                                    JSONHelper.optString(tempObj, "passTypeIdentifier"));
                            departmentInfo.setSerialNumber(
                                    JSONHelper.optString(tempObj, "serialNumber"));
                            departmentInfo.setAuthorizationToken(
                                    JSONHelper.optString(tempObj, "authorizationToken"));
                            departmentInfo.setWebServiceURL(
                                    JSONHelper.optString(tempObj, "webServiceURL"));
                            departmentInfo.setPushKey(JSONHelper.optString(tempObj, "pushKey"));
                            pushList.add(departmentInfo);
                        }
                    }
                    responseData.setPushList(pushList);
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(
                        TAG,
                        " QueryPassPushTask readSuccessResponse, JSONException : JsonException",
                        false);
            }

        } else {
            LogC.errorWithFlagRaw(TAG, "response instanceof QueryPassPushResponse is false", false);
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
