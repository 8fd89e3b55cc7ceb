/*
 * Builds and parses the get.user.coupon.info server call. prepareRequestStr wraps a JSON header
 * with the non-empty issuer id, change type and query flag, and passes it with the merchant id and
 * RSA key index to JSONHelper.createRequestStr. readErrorResponse copies the error code and
 * message into the response. On a zero code, readSuccessResponse reads up to three coupon arrays
 * (data, unUsefulCards, usedCards) and turns each into a ServiceCouponInfo list through
 * parseCouponInfoList, which appends every kept entry to one shared log text.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.request.QueryUserCouponInfoRequest;
import com.huawei.nfc.carrera.server.card.response.QueryUserCouponInfoResponse;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryUserCouponInfoTask
        extends HttpConnTask<QueryUserCouponInfoResponse, QueryUserCouponInfoRequest> {
    public static final String HEAD_COMMANDER = "get.user.coupon.info";
    private static final String TAG = QueryUserCouponInfoTask.class.getSimpleName();

    public QueryUserCouponInfoTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    @Override
    public String prepareRequestStr(QueryUserCouponInfoRequest paramQueryUserCouponInfoRequest) {
        if (paramQueryUserCouponInfoRequest == null) {
            LogC.e(TAG, "QueryUserCouponInfoTask prepareRequestStr, invalid param");
            return null;
        }
        // The header is built first and handed to buildDataStr, whose result, null included, is
        // passed on to createRequestStr as is.
        JSONObject localJSONObject1 = buildDataStr(JSONHelper.createHeaderStr(paramQueryUserCouponInfoRequest.getSrcTransactionID(), "get.user.coupon.info", paramQueryUserCouponInfoRequest.getIsNeedServiceTokenAuth()), paramQueryUserCouponInfoRequest);

        // The report object, with all three fields put regardless of emptiness, feeds only the log
        // line and never the request.
        JSONObject localJSONObject2 = buildReportRequestMessage(paramQueryUserCouponInfoRequest);
        if (!isDebugBuild()) {
            LogC.i(TAG, "QueryUserCouponInfoTask prepareRequestStr, commander= get.user.coupon.info reportRequestMessageJson= " + localJSONObject2);
        }
        return JSONHelper.createRequestStr(paramQueryUserCouponInfoRequest.getMerchantID(), paramQueryUserCouponInfoRequest.getRsaKeyIndex(), localJSONObject1, this.mContext);
    }

    private JSONObject buildReportRequestMessage(QueryUserCouponInfoRequest paramQueryUserCouponInfoRequest) {
        JSONObject localJSONObject;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put("issuerid", paramQueryUserCouponInfoRequest.getIssuerId());
            localJSONObject.put("changeType", paramQueryUserCouponInfoRequest.getChangeType());
            localJSONObject.put("queryFlag", paramQueryUserCouponInfoRequest.getQueryFlag());
        } catch (JSONException localJSONException) {
            LogC.e(TAG, "QueryUserCouponInfoTask reportRequestMessage, JSONException");
            localJSONObject = null;
        }
        return localJSONObject;
    }

    private JSONObject buildDataStr(JSONObject headStr, QueryUserCouponInfoRequest paramQueryUserCouponInfoRequest) {
        if (headStr == null) {
            LogC.e(TAG, "QueryUserCouponInfoTask createDataStr, invalid param");
            return null;
        }
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put("header", headStr);
            // Empty or null fields are left out of the body rather than sent as empty strings.
            if (!TextUtils.isEmpty(paramQueryUserCouponInfoRequest.getIssuerId())) {
                localJSONObject.put("issuerid", paramQueryUserCouponInfoRequest.getIssuerId());
            }
            if (!TextUtils.isEmpty(paramQueryUserCouponInfoRequest.getChangeType())) {
                localJSONObject.put("changeType", paramQueryUserCouponInfoRequest.getChangeType());
            }
            if (!TextUtils.isEmpty(paramQueryUserCouponInfoRequest.getQueryFlag())) {
                localJSONObject.put("queryFlag", paramQueryUserCouponInfoRequest.getQueryFlag());
            }
        } catch (JSONException localJSONException) {
            LogC.e(TAG, "QueryUserCouponInfoTask createDataStr, JSONException");
            return null;
        }
        return localJSONObject;
    }

    @Override
    public QueryUserCouponInfoResponse readErrorResponse(int paramInt, String paramString) {
        QueryUserCouponInfoResponse localQueryUserCouponInfoResponse = new QueryUserCouponInfoResponse();
        localQueryUserCouponInfoResponse.returnCode = paramInt;
        localQueryUserCouponInfoResponse.setResultDesc(paramString);
        if (!isDebugBuild()) {
            LogC.i(TAG, "QueryUserCouponInfoTask readErrorResponse, commander= get.user.coupon.info errorCode= " + paramInt + " errorMessage= " + paramString);
        }
        BaseHianalyticsUtil.reportRequestAndResponseMessage("QueryUserCouponInfoTask readErrorResponse, commander= get.user.coupon.info errorCode= " + paramInt + " errorMessage= " + paramString);
        return localQueryUserCouponInfoResponse;
    }

    @Override
    public QueryUserCouponInfoResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject) {
        StringBuilder localStringBuilder = new StringBuilder();
        QueryUserCouponInfoResponse localQueryUserCouponInfoResponse = new QueryUserCouponInfoResponse();
        localQueryUserCouponInfoResponse.returnCode = paramInt;
        // Parsing happens only for code 0 with a body; otherwise the three lists, the size and
        // resultDesc stay unset.
        if ((paramInt == 0) && (paramJSONObject != null)) {
            try {
                // All three arrays are fetched before any list is built. A key present with a
                // non-array value, such as unUsefulCards holding a string, throws here and leaves
                // every list unset with returnCode -99.
                JSONArray dataArray = null;
                if (paramJSONObject.has("data")) {
                    dataArray = paramJSONObject.getJSONArray("data");
                }
                JSONArray unUsefulCardsArray = null;
                if (paramJSONObject.has("unUsefulCards")) {
                    unUsefulCardsArray = paramJSONObject.getJSONArray("unUsefulCards");
                }

                JSONArray usedCardsArray = null;
                if (paramJSONObject.has("usedCards")) {
                    usedCardsArray = paramJSONObject.getJSONArray("usedCards");
                }
                List<ServiceCouponInfo> couponInfoList = parseCouponInfoList(dataArray, localStringBuilder);

                localQueryUserCouponInfoResponse.setServiceCouponInfoList(couponInfoList);
                // Size is the count of kept entries from data only, as a string: 5 entries with
                // one unparsable gives "4". Entries from unUsefulCards and usedCards do not add to
                // it.
                localQueryUserCouponInfoResponse.setSize(String.valueOf(couponInfoList.size()));
                // Each list is set right after it is built. A bad element in usedCards, after data
                // and unUsefulCards parsed, leaves the first two lists and the size set while
                // returnCode becomes -99.
                localQueryUserCouponInfoResponse.setUnUsefulCouponInfoList(parseCouponInfoList(unUsefulCardsArray, localStringBuilder));
                localQueryUserCouponInfoResponse.setUsedCouponInfoList(parseCouponInfoList(usedCardsArray, localStringBuilder));

                // resultDesc comes only from the body's returnDesc; the paramString argument
                // appears only in the log.
                if (paramJSONObject.has("returnDesc")) {
                    localQueryUserCouponInfoResponse.setResultDesc(paramJSONObject.getString("returnDesc"));
                    localStringBuilder.append("returnDesc=").append(localQueryUserCouponInfoResponse.getResultDesc());
                }
            } catch (JSONException localJSONException) {
                LogC.e(TAG, "QueryUserCouponInfoTask readResponse exceptoin, JSONException", false);
                localQueryUserCouponInfoResponse.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogC.i(TAG, "QueryUserCouponInfoTask readSuccessResponse, commander= get.user.coupon.info returnCode= " + paramInt + " returnDesc= " + paramString + " dataObject: " + localStringBuilder.toString());
        }
        return localQueryUserCouponInfoResponse;
    }

    /**
     * Always returns a list, empty for a null array, so the three setters never receive null from
     * it. Elements for which ServiceCouponInfo.buildFromJson returns null are skipped, and a
     * non-object element throws JSONException to the caller. Entries from all three arrays share
     * the tempCouponInfo= prefix in the log, so the log does not show which list each came from.
     */
    private List<ServiceCouponInfo> parseCouponInfoList(JSONArray dataArray, StringBuilder paramStringBuilder)
            throws JSONException {
        List<ServiceCouponInfo> localArrayList = new ArrayList<>();
        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject localJSONObject = dataArray.getJSONObject(i);
                ServiceCouponInfo localServiceCouponInfo = ServiceCouponInfo.buildFromJson(localJSONObject);
                if (localServiceCouponInfo != null) {
                    localArrayList.add(localServiceCouponInfo);
                    paramStringBuilder.append("tempCouponInfo=").append(localServiceCouponInfo.toString());
                }
            }
        }
        return localArrayList;
    }
}
