/*
 * Parses card metadata from a JSON object and holds the card type, display card id and a list of
 * product ids, each reachable through getters and setters. fromJson never returns null: it always
 * returns an instance, and any key that is absent leaves its field null.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card metadata info, including cardType, displayCardId and productIds
 *
 * 卡的元数据， 包括 cardType, displayCardId和产品ids
 */
public class CardMetadata {
    public static final String TAG = "CardMetadata";

    public String cardType;

    public List<String> productIds;

    public String displayCardId;

    /**
     * 将json对象转换成当前类对象
     *
     * @param jObject 需要转换的json对象
     * @return 当前类的实例
     */
    public static CardMetadata fromJson(JSONObject jObject) {
        // A null argument gives back this empty instance, with all three fields null.
        CardMetadata cardMetadata = new CardMetadata();
        if (jObject == null) {
            LogC.i(TAG, "buildFromJson jObject is null ");
            return cardMetadata;
        }

        try {
            if (jObject.has("cardType")) {
                cardMetadata.setCardType(JSONHelper.getString(jObject, "cardType"));
            }

            if (jObject.has("displayCardId")) {
                cardMetadata.setDisplayCardId(JSONHelper.getString(jObject, "displayCardId"));
            }

            // If productIds is present but is not an array, getJSONArray throws; cardType and
            // displayCardId already set above are kept, and productIds stays null.
            if (jObject.has("productIds")) {
                JSONArray jsonArrayProductIds = jObject.getJSONArray("productIds");
                if (jsonArrayProductIds != null) {
                    List<String> productIds = new ArrayList<>();
                    int len = jsonArrayProductIds.length();
                    for (int i = 0; i < len; i++) {
                        productIds.add(jsonArrayProductIds.getString(i));
                    }
                    // The list is only assigned after every element has been read, so if one
                    // element fails the field stays null rather than holding a partial list.
                    cardMetadata.setProductIds(productIds);
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, "CardMetadata buildFromJson, JSONException");
        }
        // Any JSONException is only logged, so the caller gets an object that may be partly filled
        // rather than an error.
        return cardMetadata;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDisplayCardId() {
        return displayCardId;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDisplayCardId(String displayCardId) {
        this.displayCardId = displayCardId;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

    @Override
    public String toString() {
        return "cardMetadata{"
                + "cardType='" + cardType + '\''
                + ", displayCardId='" + displayCardId + '\''
                + ", productIds='" + productIds
                + '}';
    }
}
