/*
 * Converts a MarketingRequest into the server request string and the server reply into a
 * MarketingResponse. prepareRequestStr checks both fields and builds a header with the activity
 * service type. It wraps the header with cplc and terminal in a data object and passes that to
 * JSONHelper with the merchant id, key index and context. makeResponseData fills the response from
 * a parsed data object. readErrorResponse turns failure codes into return codes that
 * MarketingThread reports through onError.
 */
package com.huawei.wallet.logic.marketing;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营销活动请求/响应封装
 */
public class MarketingTask extends BaseWalletTask<MarketingResponse,
        MarketingRequest> {
    public static final String TAG = "MarketingTask";

    public static final String ACTIVITY_SERVICE_TYPE = "get.activeorlogin.activity";

    public MarketingTask(Context context, String serviceUrl) {
        super(context, serviceUrl);
    }

    public MarketingTask(Context context, String sessionUrl, int connectTimeout, int readTimeout) {
        super(context, sessionUrl, connectTimeout, readTimeout);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse baseResponse, JSONObject dataObject)
            throws JSONException {

        LogC.info(TAG, "dataObject is Empty? " + TextUtils.isEmpty(dataObject.toString()), false);

        // Other response types are left untouched, with no error.
        if (baseResponse instanceof MarketingResponse) {

            MarketingResponse response = (MarketingResponse) baseResponse;

            // Keys that are absent leave the fields unchanged. If mktPromotionInfoList is present
            // but not an array, getJSONArray throws a JSONException to the caller.
            if (dataObject.has("returnDesc")) {
                response.setReturnDesc(JSONHelper.optString(dataObject, "returnDesc"));
            }
            JSONArray promotionList = null;

            if (dataObject.has("mktPromotionInfoList")) {
                promotionList = dataObject.getJSONArray("mktPromotionInfoList");
            }
            if (promotionList != null) {
                int activitySize = promotionList.length();
                List<MktPromotionInfo> activityList = new ArrayList<>();
                for (int i = 0; i < activitySize; i++) {

                    // An entry that is not an object makes getJSONObject throw, which aborts the
                    // whole list.
                    JSONObject activityJson = promotionList.getJSONObject(i);
                    if (activityJson != null) {
                        MktPromotionInfo activityInfo = new MktPromotionInfo();
                        activityInfo.setPromotionId(JSONHelper.optString(activityJson, "promotionId"));
                        activityInfo.setUploadObsPath(JSONHelper.optString(activityJson, "uploadObsPath"));
                        activityInfo.setUploadConfigPath(JSONHelper.optString(activityJson, "uploadConfigPath"));
                        activityInfo.setMaterialName(JSONHelper.optString(activityJson, "materialName"));
                        activityList.add(activityInfo);
                    }
                }
                // An empty array gives an empty list, not null.
                response.setPromotionList(activityList);
            }

        }
    }

    @Override
    public String prepareRequestStr(MarketingRequest baseRequest) {
        // If either field is empty by StringUtil.isEmpty, the method returns null and no data
        // object is built.
        if (baseRequest == null
                || StringUtil.isEmpty(baseRequest.getCplc(), true)
                || StringUtil.isEmpty(baseRequest.getTerminal(), true)) {
            LogC.debug(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }

        JSONObject headerObject = JSONHelper.createHeaderObject(
                baseRequest.getSrcTransactionID(),
                ACTIVITY_SERVICE_TYPE,
                baseRequest.getIsNeedServiceTokenAuth());


        // createDataObject returns null only when the header is null.
        JSONObject dataObject = createDataObject(headerObject, baseRequest);

        return JSONHelper.prepareRequestStr(
                baseRequest.getMerchantID(),
                baseRequest.getRsaKeyIndex(),
                dataObject,
                mContext);
    }

    @Override
    public MarketingResponse readErrorResponse(int errorCode) {
        MarketingResponse response = new MarketingResponse();
        // Mapping: -1 and -2 keep their values, -3 becomes 1, and any other code is copied
        // unchanged. For example, -3 gives 1, which is nonzero, so MarketingThread calls
        // onError(1).
        response.returnCode = errorCode;
        // 将请求失败码转换为返回码
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else {
            if (-3 == errorCode) {
                response.returnCode = 1;
            } else if (-2 == errorCode) {
                response.returnCode = -2;
            }
        }
        LogC.info(TAG, " readErrorResponse, returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    public MarketingResponse readSuccessResponse(String responseData) {
        LogC.info(TAG, " readSuccessResponse", false);

        MarketingResponse response = new MarketingResponse();
        resolveResponse(response, responseData);

        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    /**
     * Always puts the header. cplc and terminal are added only when they are non-empty. On a
     * JSONException the partly filled object is still returned, after the error is logged.
     */
    public final JSONObject createDataObject(JSONObject headerObject, MarketingRequest request) {
        if (headerObject == null) {
            LogC.debug(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }

        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            if (!StringUtil.isEmpty(request.getCplc(), true)) {
                dataObject.put("cplc", request.getCplc());
            }
            if (!StringUtil.isEmpty(request.getTerminal(), true)){
                dataObject.put("terminal", request.getTerminal());
            }
        } catch (JSONException e) {
            LogC.error(TAG, " createDataStr parse json error:", e, true);
        }
        return dataObject;
    }
}
