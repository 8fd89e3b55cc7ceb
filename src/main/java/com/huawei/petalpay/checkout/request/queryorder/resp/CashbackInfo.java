/*
 * Cashback promotion entry with an amount, activity id, status and display message. A static
 * helper extracts the cashbackResult entry from a JSON object string and converts it into a list
 * of these entries through CommonUtil2.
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

public class CashbackInfo {
    private static final String TAG = "CashbackInfo";
    /**
     * Primitive long, so it reads 0 until set; its unit is not defined here.
     */
    private long activityAmt;

    private String activityId;

    private String promotionStatus;

    private String showMsg;

    /**
     * Returns null when the outer string is not a JSON object or when conversion throws one of the
     * caught Gson exceptions. The failure is only logged, never rethrown.
     */
    public static List<CashbackInfo> fromJsonCashbackInfoList(String jsonCashbackInfoListStr) {
        PetalPayLogger.logWithTag(TAG, "fromJsonCashbackInfoList", false);
        List<CashbackInfo> cashbackInfoList = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonCashbackInfoListStr);
            // optString gives an empty string when the key is absent, and the JSON text of an
            // array value when present. For example, {"cashbackResult":[{"activityAmt":100}]}
            // yields [{"activityAmt":100}].
            String cashbackResultStr = jsonObject.optString("cashbackResult");
            // The anonymous subclass keeps the full List<CashbackInfo> type at runtime, which
            // generic erasure would otherwise lose.
            TypeToken<List<CashbackInfo>> typeToken = new TypeToken<List<CashbackInfo>>() {
            };
            cashbackInfoList = CommonUtil2.fromJson(cashbackResultStr, typeToken, true);
        } catch (JsonSyntaxException | JsonIOException | JSONException error) {
            PetalPayLogger.info("paymentType JSONException");
        }
        return cashbackInfoList;
    }

    public long getActivityAmt() {
        return activityAmt;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getPromotionStatus() {
        return promotionStatus;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setActivityAmt(long activityAmt) {
        this.activityAmt = activityAmt;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setPromotionStatus(String promotionStatus) {
        this.promotionStatus = promotionStatus;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

}
