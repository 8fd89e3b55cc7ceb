/*
 * Builds the request for all of the user's devices from the card server and parses the reply, as a
 * BasePassCardTask. prepareRequestStr builds a header from the transaction id, the queryAllDevices
 * path and the token-auth flag, wraps it under a "header" key and returns the JSON text, or an
 * empty string. A successful reply is handed to resolveResponse on a new response object.
 * makeResponseData reads the "devices" field of a data object into UserDeviceInfo entries with
 * Gson. An error code becomes a response that carries only that return code.
 */
package com.huawei.wallet.base.crossdevice.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.uniwallet.impl.BasePassCardTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.crossdevice.entity.UserDeviceInfo;
import com.huawei.wallet.base.crossdevice.request.QueryAllDevicesRequest;
import com.huawei.wallet.base.crossdevice.response.QueryAllDevicesResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryAllDevicesTask extends BasePassCardTask<QueryAllDevicesResponse, QueryAllDevicesRequest> {

    public static final String TAG = "QueryAllDevices";

    public static final String QUERY_ALL_DEVICES_PATH = "api/v1/client/queryAllDevices";

    /**
     * Constructor
     *
     * @param context context
     */
    public QueryAllDevicesTask(Context context, String walletEnum) {
        super(context, walletEnum);
    }

    /**
     * 创建查询全部设备的请求对象
     *
     * @param headerObj 请求头
     * @return JSONObject
     */
    public final JSONObject createDataStr(JSONObject headerObj, QueryAllDevicesRequest request) {
        // A null header gives null. A failed put leaves an empty object, since dataObj is created
        // before the put.
        JSONObject dataObj = null;

        if (headerObj == null) {
            LogC.logError(TAG, " createDataStr, headerObject is null.", false);
            return dataObj;
        }

        try {
            dataObj = new JSONObject();
            dataObj.put("header", headerObj);

        } catch (JSONException e) {
            LogC.logError(TAG, " createDataStr parse json error:", false);
        }
        return dataObj;
    }

    /**
     * 封装httprequest 参数
     *
     * @param request QueryAllDevicesRequest
     * @return 请求字符串
     */
    @Override
    public String prepareRequestStr(QueryAllDevicesRequest request) {
        // The request argument is not used by createDataStr; only the header built from it is
        // sent.
        JSONObject headerObj = JSONHelper.createHeaderObject(request.getSrcTransactionID(), QUERY_ALL_DEVICES_PATH, request.getIsNeedServiceTokenAuth());
        JSONObject dataObj = createDataStr(headerObj, request);
        LogC.info(TAG, "request data from the server start");
        // A null data object becomes an empty request string.
        return dataObj == null ? "" : dataObj.toString();
    }

    @Override
    public QueryAllDevicesResponse readErrorResponse(int returnCode) {

        LogC.logInfo(TAG, "readErrorResponse: returnCode= " + returnCode, false);

        QueryAllDevicesResponse response = new QueryAllDevicesResponse();
        response.setReturnCode(returnCode);
        return response;
    }

    @Override
    public QueryAllDevicesResponse readSuccessResponse(String responseStr) {
        LogC.logInfo(TAG, "readSuccessResponse", false);
        LogC.debug(TAG, "readSuccessResponse responseStr " + responseStr);

        QueryAllDevicesResponse response = new QueryAllDevicesResponse();

        // 分析response字符串
        resolveResponse(response, responseStr);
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

    /**
     * 解析响应中的设备列表
     *
     * @param response CardServerBaseResponse
     * @param dataObj  JSONObject
     * @throws JSONException
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject dataObj) throws JSONException {
        // Responses of any other type are only logged and left unchanged.
        if (response instanceof QueryAllDevicesResponse) {
            QueryAllDevicesResponse mResponse = (QueryAllDevicesResponse) response;
            LogC.info(TAG, "request data from the server end");
            List<UserDeviceInfo> mDevice = new ArrayList<>();
            Gson gson = new Gson();
            try {
                // A missing "devices" field gives an empty string, for which Gson returns null, so
                // the devices list can be set to null. A syntax error keeps the empty list created
                // above.
                mDevice = gson.fromJson(dataObj.optString("devices"), new TypeToken<ArrayList<UserDeviceInfo>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                LogC.logInfo(TAG, "JsonSyntaxException", false);
            }
            mResponse.setDevices(mDevice);

        } else {
            LogC.logError(TAG, "makeResponseData response not instanceof QueryAllDevicesResponse", false);
        }
    }
}
