/*
 * Asks the dictionary service asynchronously for the coupon service-card list item in the
 * ServiceCard dictionary and reports one boolean to the registered CallBack. The answer is true
 * only when the returned text is a JSON object with a non-empty "list" array. A failed query, an
 * empty reply or bad JSON all report false. The result arrives later through the callback, not as
 * a return value of queryCouponTypes.
 */
package com.huawei.wallet.pass.ticket.coupon;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * dics控制卡券接入的分类
 *
 */
public class CouponsTypeManager {
    public static final String CLASS_NAME;

    /**
     * May be null; every report checks it first, so a null callback just drops the result.
     */
    public CallBack callBack;

    static {
        CLASS_NAME = CouponsTypeManager.class.getName();
    }

    /**
     * constructor
     *
     * @param callBack the callback of coupons type
     */
    public CouponsTypeManager(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * queryCouponTypes
     *
     * @param context context
     */
    public void queryCouponTypes(Context context) {
        DefaultQueryDicsRequest queryDicsRequest = new DefaultQueryDicsRequest();
        queryDicsRequest.setDicName("ServiceCard");
        queryDicsRequest.setItemName(MemberShipConstant.CUSTOM_COUPONS_SERVICE_CARD_LIST_KEY);

        // Returns at once; onSuccess or onFail runs when the query completes.
        PortDicsManager.getInstance(context).asyncQueryDics(queryDicsRequest, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(String queryDicsData, int cacheLevel) {
                LogC.info(CLASS_NAME, "asyncQueryDics " + MemberShipConstant.CUSTOM_COUPONS_SERVICE_CARD_LIST_KEY + " success", false);
                if (callBack != null) {
                    callBack.onResult(parseDicJson(queryDicsData));
                }
            }

            @Override
            public void onFail(int errorCode) {
                LogC.warn(CLASS_NAME, "asyncQueryDics query " + MemberShipConstant.CUSTOM_COUPONS_SERVICE_CARD_LIST_KEY + " failed，"
                        + " errorCode = " + errorCode, false);
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }
        });
    }

    /**
     * Checks only that the array exists and is not empty, not its contents. {"list":[1]} gives
     * true, {"list":[]} or {} gives false, and a top-level array such as [] throws JSONException
     * and gives false.
     */
    public final boolean parseDicJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            LogC.debug(CLASS_NAME, "json is null");
            return false;
        }

        try {
            JSONObject jsons = new JSONObject(jsonStr);
            JSONArray list = jsons.optJSONArray("list");
            if (list == null || list.length() == 0) {
                LogC.debug(CLASS_NAME, "json list is null");
                return false;
            }
        } catch (JSONException e) {
            LogC.warn(CLASS_NAME, "parseDicJson " + MemberShipConstant.CUSTOM_COUPONS_SERVICE_CARD_LIST_KEY + " JSONException ", false);
            return false;
        }
        return true;
    }

    public interface CallBack {
        void onResult(boolean result);
    }
}
