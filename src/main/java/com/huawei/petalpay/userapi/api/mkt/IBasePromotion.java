package com.huawei.petalpay.userapi.api.mkt;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.json.JsonSanitizer;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * promotion base class.
 */
public interface IBasePromotion {
    /**
     * is the promotion available for pay
     *
     * @return true for enabled and false for disabled
     */
    boolean isAvail4pay();

    /**
     * is the promotion recommended by ordering.
     *
     * @return true for recommended and false for not.
     */
    boolean isRec();

    /**
     * get promotion amount
     *
     * @return promotion amount
     */
    long getPromotionAmount();

    /**
     * get promotion sequence number.
     *
     * @return sequence number
     */
    int getNumber();

    /**
     * get promotion type
     *
     * @return type of promotion
     */
    String getPromotionType();

    /**
     * add a prefix of promotion type to describe.
     *
     * @param context context
     * @return prefix of promotion type
     */
    String getPromotionTypeString(@NonNull Context context);

    /**
     * activity Id.
     *
     * @return activity Id
     */
    String getPromotionNo();

    /**
     * set the value isRecommend.
     *
     * @param rec isRecommend
     */
    void setRec(boolean rec);

    /**
     * get promotion title message
     *
     * @return promotion title message
     */
    String getPromotionTitle();

    /**
     * get promotion show message
     *
     * @return promotion show message
     */
    String getShowMsg();

    /**
     * the method for get title from showMsg.
     *
     * @param showMsg showMsg in promotion
     * @param key key to get some field in showMsg
     * @return title string to be get
     */
    default String getDisplayMsgByKey(String showMsg, String key) {
        // Every failure path returns an empty string rather than null, so callers can use the
        // result without a null check.
        String proActivityTitle = "";
        // A null or empty showMsg is logged and returns early, before any parsing.
        if (TextUtils.isEmpty(showMsg)) {
            LogPetalPay.error(String.valueOf(getClass()), "putPromotionData, showMsg is empty", false);
            return proActivityTitle;
        }
        try {
            // Only the string this call returns is parsed, not the raw showMsg.
            String sanShowMsg = JsonSanitizer.sanitize(showMsg);
            JSONObject showMsgJson = new JSONObject(sanShowMsg);
            // optString gives an empty string when the key is absent. Non-string values come back
            // in string form.
            proActivityTitle = showMsgJson.optString(key);
        } catch (JSONException exception) {
            LogPetalPay.error(String.valueOf(getClass()), "getProActivityTitle, occur jsonException", false);
        }
        return proActivityTitle;
    }
}
