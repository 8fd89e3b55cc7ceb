/*
 * Builds a recommendation report for the server path in API_PATH and reads the reply, using the
 * request and response flow of BasePassCardTask. prepareRequestStr runs isRequestValid first, then
 * wraps a JSONHelper header and the request's values into one JSON body. It returns an empty
 * string whenever validation or body building fails. On the reply side, a success body goes to the
 * inherited resolveResponse, an error code is copied into a fresh response, and makeResponseData
 * adds nothing.
 */
package com.huawei.wallet.recommendgoods.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.impl.BasePassCardTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGoodsReportTask extends BasePassCardTask<RecommendGoodsReportResponse, RecommendGoodsReportRequest> {
    /**
     * Passed to JSONHelper.createHeaderObject when the header is built, not appended to any URL
     * here.
     */
    public static final String API_PATH = "api/v1/client/recom/push";
    public static final String TAG = "RecommendGoodsReportTask";

    public RecommendGoodsReportTask(Context context, String srcTransactionID) {
        super(context, srcTransactionID);
    }

    /**
     * Returns null only when header is null. On a JSONException it returns the object holding the
     * keys put so far, so a partly filled body can still go out. request must be non-null;
     * prepareRequestStr makes sure of this by validating first.
     */
    public final JSONObject createDataJson(JSONObject header, RecommendGoodsReportRequest request) {
        JSONObject jsonObject = null;
        if (header == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("header", header);
                // org.json drops a key whose value is null, so a getter that returns null leaves
                // its key out of the body instead of sending a null value.
                jsonObject.put("actionType", request.getManufacturer());
                jsonObject.put("goodsId", request.getPlaceId());
                jsonObject.put("recomType", request.getRecType());
                jsonObject.put("recomSceneId", request.getClickTime());
                jsonObject.put("recReceipt", request.getRecReceipt());
                jsonObject.put("goodsName", request.getPlaceName());
                jsonObject.put("actionTime", request.getGoodsId());
                jsonObject.put("appName", request.getModel());
                jsonObject.put("serviceId", request.getGoodsScope());
                jsonObject.put("ownScope", request.getGoodsName());
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:", false);
            }
        }
        // Logs the whole body at debug level, every request value included.
        LogC.debug(TAG, "createDataStr json = " + jsonObject);
        return jsonObject;
    }

    /**
     * Tests four getters in a fixed order and stops at the first empty one, logging that branch's
     * message and returning false. TextUtils.isEmpty treats null and "" alike. For example, a
     * request with a manufacturer but an empty placeName fails at the second check. The other
     * values put into the body are not checked.
     */
    public final boolean isRequestValid(RecommendGoodsReportRequest request) {
        String str;
        if (request == null) {
            str = "isRequestValid prepareRequestStr: request is null";
        } else if (TextUtils.isEmpty(request.getManufacturer())) {
            str = "isRequestValid prepareRequestStr: getActionType is empty";
        } else if (TextUtils.isEmpty(request.getPlaceName())) {
            str = "isRequestValid prepareRequestStr: getGoodsName is empty";
        } else if (TextUtils.isEmpty(request.getGoodsId())) {
            str = "isRequestValid prepareRequestStr: getActionTime is empty";
        } else if (!TextUtils.isEmpty(request.getModel())) {
            return true;
        } else {
            str = "isRequestValid prepareRequestStr: getAppName is empty";
        }
        LogC.errorWithFlagRaw(TAG, str, false);
        return false;
    }

    @Override
    public RecommendGoodsReportResponse readSuccessResponse(String responseStr) {
        LogC.infoWithFlag(TAG, "readSuccessResponse", false);
        RecommendGoodsReportResponse response = new RecommendGoodsReportResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public RecommendGoodsReportResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse: returnCode= " + errorCode, false);
        RecommendGoodsReportResponse response = new RecommendGoodsReportResponse();
        response.setReturnCode(errorCode);
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String prepareRequestStr(RecommendGoodsReportRequest request) {
        if (!isRequestValid(request)) {
            return "";
        }
        // The header takes the request's transaction id, API_PATH and its service-token flag.
        JSONObject jsonReqObj = createDataJson(JSONHelper.createHeaderObject(request.getSrcTransactionID(), API_PATH, request.getIsNeedServiceTokenAuth()), request);
        if (jsonReqObj != null) {
            return jsonReqObj.toString();
        }
        return "";
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonResObj) {
        LogC.info(TAG, "makeResponseData");
    }
}
