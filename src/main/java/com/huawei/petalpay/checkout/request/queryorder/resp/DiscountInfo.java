/*
 * Discount promotion entry carrying an amount, activity id and type, cashier message, status and a
 * free-order picture. A static parser reads the discountInfo entry of a JSON object string and
 * converts it through CommonUtil2 into a typed list.
 */
package com.huawei.petalpay.checkout.request.queryorder.resp;

import androidx.annotation.Nullable;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.PetalPayLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountInfo {
    private static final String TAG = "DiscountInfo";

    /**
     * Primitive long, reading 0 until set.
     */
    private long activityAmt;

    private String activityId;

    private String cashierShowMsg;

    private String promotionStatus;

    private String activityType;

    private String freeOrderPicture;

    /**
     * Returns null in three cases: a null input, an input that is not a JSON object, and a
     * conversion that throws JsonSyntaxException or JsonIOException. The annotation tells callers
     * to check for it.
     */
    @Nullable
    public static List<DiscountInfo> fromJsonDiscountInfoList(String jsonDiscountInfoListStr) {
        PetalPayLogger.logWithTag(TAG, "fromJsonDiscountInfoList", false);
        List<DiscountInfo> discountInfoList = null;
        // Checked before construction, so a null input returns at once instead of reaching the
        // JSONObject constructor.
        if (jsonDiscountInfoListStr == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonDiscountInfoListStr);
            // An absent key yields an empty string, and an array yields its JSON text. For
            // example, {"discountInfo":[{"activityAmt":50}]} yields [{"activityAmt":50}].
            String discountInfoStr = jsonObject.optString("discountInfo");
            // The anonymous subclass captures List<DiscountInfo> so the element type is not erased
            // before conversion.
            TypeToken<List<DiscountInfo>> typeToken = new TypeToken<List<DiscountInfo>>() {
            };
            discountInfoList = CommonUtil2.fromJson(discountInfoStr, typeToken, true);
        } catch (JsonSyntaxException | JsonIOException | JSONException error) {
            // The exception is swallowed after logging, so discountInfoList keeps its initial
            // null.
            PetalPayLogger.info("paymentType JSONException");
        }
        return discountInfoList;
    }

    public long getActivityAmt() {
        return activityAmt;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getCashierShowMsg() {
        return cashierShowMsg;
    }

    public String getFreeOrderPicture() {
        return freeOrderPicture;
    }

    public String getPromotionStatus() {
        return promotionStatus;
    }

    public void setActivityAmt(long activityAmt) {
        this.activityAmt = activityAmt;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setCashierShowMsg(String cashierShowMsg) {
        this.cashierShowMsg = cashierShowMsg;
    }

    public void setFreeOrderPicture(String freeOrderPicture) {
        this.freeOrderPicture = freeOrderPicture;
    }

    public void setPromotionStatus(String promotionStatus) {
        this.promotionStatus = promotionStatus;
    }
}
