/*
 * Coupon-return promotion entry holding an activity id, coupon number and type, status and display
 * message. A static converter pulls couponBackResult out of a JSON object string and hands it to
 * CommonUtil2 to build a typed list.
 */
package com.huawei.petalpay.checkout.request.queryorder.resp;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.PetalPayLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponBackInfo {
    private static final String TAG = "CouponBackInfo";
    private String activityId;

    private String couponNo;

    private String couponType;

    private String promotionStatus;

    private String showMsg;

    /**
     * Any JSONException from the outer parse, or JsonSyntaxException or JsonIOException from
     * conversion, is logged and leaves the result null, so callers must treat null as unparseable
     * input.
     */
    public static List<CouponBackInfo> fromJsonCouponBackInfo(String jsonCouponBackInfoStr) {
        PetalPayLogger.logWithTag(TAG, "fromJsonCouponBackInfo", false);
        // Stays null on every failure path, because it is assigned only after conversion returns.
        List<CouponBackInfo> couponBackInfoList = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonCouponBackInfoStr);
            // A missing key gives an empty string, and an array value comes back as its JSON text.
            // For example, {"couponBackResult":[{"couponNo":"A1"}]} gives [{"couponNo":"A1"}],
            // which is what the converter receives.
            String couponBackResultStr = jsonObject.optString("couponBackResult");
            // Subclassing TypeToken anonymously records List<CouponBackInfo> as a full generic
            // type for the converter, since erasure would drop the element type.
            TypeToken<List<CouponBackInfo>> typeToken = new TypeToken<List<CouponBackInfo>>() {
            };
            couponBackInfoList = CommonUtil2.fromJson(couponBackResultStr, typeToken, true);
        } catch (JsonSyntaxException | JsonIOException | JSONException error) {
            PetalPayLogger.info("paymentType JSONException");
        }
        return couponBackInfoList;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getPromotionStatus() {
        return promotionStatus;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setPromotionStatus(String promotionStatus) {
        this.promotionStatus = promotionStatus;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
