package com.huawei.wallet.business.paychange.function.account.create.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries one promotion's ids and storage paths, built either from a JSON string by parsePromotion
 * or from a Parcel when passed between Android components. parsePromotion reads an outer object
 * whose promotion value is itself JSON text, and copies four fields from that inner text. Parsing
 * never sets promotionExtra, so it must be set separately. writeToParcel and the Parcel
 * constructor handle the five strings in the same fixed order.
 */
public class Promotion implements Parcelable {
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    public static final String TAG = "Promotion";

    public String promotionId;

    public String triggerOpenCardId;

    public String uploadObsPath;

    public String promotionExtra;

    public String uploadConfigPath;

    public Promotion() {
    }

    /**
     * Reads must follow the write order in writeToParcel exactly; changing one side without the
     * other shifts every later field.
     */
    public Promotion(Parcel in) {
        triggerOpenCardId = in.readString();
        promotionId = in.readString();
        uploadObsPath = in.readString();
        uploadConfigPath = in.readString();
        promotionExtra = in.readString();
    }

    /**
     * 解析不同支行的促销活动详情
     *
     * @param promotion String
     * @return Promotion
     */
    public static Promotion parsePromotion(String promotion) {
        // Null or empty input returns null without trying to parse.
        if (TextUtils.isEmpty(promotion)) {
            return null;
        }

        Promotion promotionData = new Promotion();
        try {
            JSONObject promotionJson = new JSONObject(promotion);
            // optString gives "" for a missing key. If the value is a nested object rather than
            // text, it gives that object's JSON text, which the next step parses again.
            String tempPromotion = promotionJson.optString("promotion");
            if (TextUtils.isEmpty(tempPromotion)) {
                LogPayChange.logWarn(TAG, "no promotion", false);
                return null;
            }

            // Example: if the promotion value is the text {"promotionId":"p1"}, promotionId
            // becomes p1 and the other three fields become "", because optString returns "" for
            // missing keys.
            JSONObject promotionTemp = new JSONObject(tempPromotion);
            // The JSON key is spelled triggerOpencardID, with that casing, while the field is
            // triggerOpenCardId.
            String accountId = promotionTemp.optString("triggerOpencardID");
            String uploadObsPath = promotionTemp.optString("uploadObsPath");
            String promotionId = promotionTemp.optString("promotionId");
            String promotionConfigPath = promotionTemp.optString("uploadConfigPath");
            promotionData.setTriggerOpenCardId(accountId);
            promotionData.setPromotionId(promotionId);
            promotionData.setUploadConfigPath(promotionConfigPath);
            promotionData.setUploadObsPath(uploadObsPath);
        } catch (JSONException e) {
            LogPayChange.logDebug(TAG, "JSONException when parsePromotion", false);
            return null;
        }
        return promotionData;
    }

    public String getPromotionExtra() {
        return promotionExtra;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getTriggerOpenCardId() {
        return triggerOpenCardId;
    }

    public String getUploadConfigPath() {
        return uploadConfigPath;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    public String getUploadObsPath() {
        return uploadObsPath;
    }

    public void setPromotionExtra(String promotionExtra) {
        this.promotionExtra = promotionExtra;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setTriggerOpenCardId(String triggerOpenCardId) {
        this.triggerOpenCardId = triggerOpenCardId;
    }

    public void setUploadConfigPath(String uploadConfigPath) {
        this.uploadConfigPath = uploadConfigPath;
    }

    public void setUploadObsPath(String uploadObsPath) {
        this.uploadObsPath = uploadObsPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(triggerOpenCardId);
        dest.writeString(promotionId);
        dest.writeString(uploadObsPath);
        dest.writeString(uploadConfigPath);
        dest.writeString(promotionExtra);
    }
}
