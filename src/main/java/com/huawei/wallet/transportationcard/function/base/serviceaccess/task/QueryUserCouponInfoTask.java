/*
 * Builds the encrypted request for the user coupon query and sorts the reply into unused, used and
 * expired coupon lists on a QueryUserCouponInfoResponse. prepareRequestStr combines a JSON header
 * with the non-empty request fields and passes the body to JSONHelper, logging a separate report
 * message outside debug builds. readSuccessResponse reads three optional arrays and runs each
 * through parseCoupons. readErrorResponse copies the code and message unchanged, then logs and
 * reports them.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryUserCouponInfoRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryUserCouponInfoResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryUserCouponInfoTask extends HttpConnTask<QueryUserCouponInfoResponse, QueryUserCouponInfoRequest> {
    public static final String COMMAND_NAME = "get.user.coupon.info";
    public static final String TAG = QueryUserCouponInfoTask.class.getSimpleName();

    public QueryUserCouponInfoTask(Context context, String reqUrl) {
        super(context, reqUrl);
    }

    @Override
    public String prepareRequestStr(QueryUserCouponInfoRequest mRequestObject) {
        String str = TAG;
        String str2;
        StringBuilder stringBuilder;
        // A null request returns a null string before any header or body is built.
        if (mRequestObject == null) {
            str2 = "QueryUserCouponInfoTask";
            stringBuilder = new StringBuilder();
            stringBuilder.append(str2);
            stringBuilder.append(" prepareRequestStr, invalid param");
            LogC.e(str, stringBuilder.toString());
            return null;
        }
        JSONObject dataObj = buildRequestBody(JSONHelper.createHeaderObject(mRequestObject.getSrcTransactionID(), COMMAND_NAME, mRequestObject.getIsNeedServiceTokenAuth()), mRequestObject);
        // The report message is built only for the log line below; the string returned is built
        // from dataObj alone.
        JSONObject reportRequestMessageJson = buildReportMessage(mRequestObject);
        if (!HttpConnTask.isDebugBuild()) {
            str2 = TAG;
            stringBuilder = new StringBuilder();
            stringBuilder.append("QueryUserCouponInfoTask");
            stringBuilder.append(" prepareRequestStr, commander= get.user.coupon.info reportRequestMessageJson= ");
            stringBuilder.append(reportRequestMessageJson);
            LogC.releaseInfo(str2, stringBuilder.toString());
        }
        return JSONHelper.prepareRequestStr(mRequestObject.getMerchantID(), mRequestObject.getRsaKeyIndex(), dataObj, this.mContext);
    }

    public final JSONObject buildReportMessage(QueryUserCouponInfoRequest mRequestObject) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            // Unlike buildRequestBody, all three fields are put here without an emptiness check.
            json.put("issuerid", mRequestObject.getIssuerId());
            json.put("changeType", mRequestObject.getCouponId());
            json.put("queryFlag", mRequestObject.getQueryFlag());
        } catch (JSONException e) {
            LogC.e(TAG, "QueryUserCouponInfoTask reportRequestMessage, JSONException");
            json = null;
        }
        return json;
    }

    public final JSONObject buildRequestBody(JSONObject headerObj, QueryUserCouponInfoRequest mRequestObject) {
        // A null header gives a null body, which prepareRequestStr still hands to JSONHelper.
        if (headerObj == null) {
            LogC.e(TAG, "QueryUserCouponInfoTask createDataStr, invalid param");
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("header", headerObj);
            // Each optional field is added only when non-empty, so a request with no issuer,
            // coupon or flag sends just the header.
            if (!TextUtils.isEmpty(mRequestObject.getIssuerId())) {
                json.put("issuerid", mRequestObject.getIssuerId());
            }
            if (!TextUtils.isEmpty(mRequestObject.getCouponId())) {
                json.put("changeType", mRequestObject.getCouponId());
            }
            if (!TextUtils.isEmpty(mRequestObject.getQueryFlag())) {
                json.put("queryFlag", mRequestObject.getQueryFlag());
            }
        } catch (JSONException e) {
            LogC.e(TAG, "QueryUserCouponInfoTask createDataStr, JSONException");
            json = null;
        }
        return json;
    }

    @Override
    public QueryUserCouponInfoResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        StringBuilder builder = new StringBuilder();
        QueryUserCouponInfoResponse response = new QueryUserCouponInfoResponse();
        response.returnCode = returnCode;
        // A nonzero code or a null data object returns a response that has only returnCode set,
        // with no coupon lists.
        if (returnCode == 0 && dataObject != null) {
            try {
                // A missing key becomes a null array, which parseCoupons turns into an empty list.
                // A key whose value is not an array throws and leads to -99.
                JSONArray usefulCouponList = dataObject.has("usefulCoupons") ? dataObject.getJSONArray("usefulCoupons") : null;
                JSONArray overdueCoupons = dataObject.has("expiredCoupons") ? dataObject.getJSONArray("expiredCoupons") : null;
                JSONArray usedCoupons = dataObject.has("usedCoupons") ? dataObject.getJSONArray("usedCoupons") : null;
                // The lists are parsed in the order unused, used, expired. An exception in a later
                // one leaves the earlier lists set on the response.
                List<ServiceCouponInfo> list = parseCoupons(usefulCouponList, builder);
                response.setUnusedCoupons(list);
                response.setSessionId(String.valueOf(list.size()));
                response.setUsedCoupons(parseCoupons(usedCoupons, builder));
                response.setExpiredCoupons(parseCoupons(overdueCoupons, builder));
                if (dataObject.has("returnDesc")) {
                    response.setResultDesc(dataObject.getString("returnDesc"));
                    builder.append("returnDesc=");
                    builder.append(response.getResultDesc());
                }
            } catch (JSONException e) {
                LogC.warn(TAG, "QueryUserCouponInfoTask readResponse exceptoin, JSONException", false);
                // The code is replaced by -99 only when a JSON value cannot be read. Lists set
                // before the failure remain on the response.
                response.returnCode = -99;
            }
        }
        return response;
    }

    /**
     * Returns a new list that is empty, not null, for a null or empty array. Entries that
     * ServiceCouponInfo.buildFromJson rejects with null are skipped, so three entries with one
     * rejected give two coupons.
     */
    public final List<ServiceCouponInfo> parseCoupons(JSONArray cards, StringBuilder builder) throws JSONException {
        List<ServiceCouponInfo> couponInfos = new ArrayList<>();
        if (cards != null) {
            for (int i = 0; i < cards.length(); i++) {
                ServiceCouponInfo tempCouponInfo = ServiceCouponInfo.buildFromJson(cards.getJSONObject(i));
                if (tempCouponInfo != null) {
                    couponInfos.add(tempCouponInfo);
                    builder.append("tempCouponInfo=");
                    builder.append(tempCouponInfo.toString());
                }
            }
        }
        return couponInfos;
    }

    @Override
    public QueryUserCouponInfoResponse readErrorResponse(int errorCode, String errorMessage) {
        QueryUserCouponInfoResponse response = new QueryUserCouponInfoResponse();
        // There is no 503 remapping here; the error code passes through as given.
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!HttpConnTask.isDebugBuild()) {
            String str = TAG;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("QueryUserCouponInfoTask");
            stringBuilder.append(" readErrorResponse, commander= get.user.coupon.info errorCode= ");
            stringBuilder.append(errorCode);
            stringBuilder.append(" errorMessage= ");
            stringBuilder.append(errorMessage);
            LogC.releaseInfo(str, stringBuilder.toString());
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("QueryUserCouponInfoTask");
        stringBuilder2.append(" readErrorResponse, commander= get.user.coupon.info errorCode= ");
        stringBuilder2.append(errorCode);
        stringBuilder2.append(" errorMessage= ");
        stringBuilder2.append(errorMessage);
        // The analytics report is sent for every error, while the log line above depends on
        // isDebugBuild.
        BaseHianalyticsUtil.reportRequestResponse(stringBuilder2.toString());
        return response;
    }
}
