/*
 * Carries the source and card id for the recommendation query and turns them, with the caller's
 * header, into a JSON body. createRequestData returns null unless the header is non-null and valid
 * finds both fields non-empty.
 */
package com.huawei.wallet.usercenter.main.life.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeRecommendRequest extends BaseLibCardServerBaseRequest {


    /**
     * TAG
     */
    private static final String TAG = "LifeRecommendRequest";

    /**
     * Request source
     */
    private String from;

    /**
     * card Id
     */
    private String cardId;


    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public JSONObject createRequestData(JSONObject header) {
        // Checks run before building, so a card id missing from the dictionary lookup ends here
        // with null.
        if ((null == header) || (!valid())) {
            LogC.e(TAG, "createRequestData params error.", false);
            return null;
        }

        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject();
            dataObj.put("header", header);
            dataObj.put("cardId", cardId);
            dataObj.put("from", from);
        } catch (JSONException e) {
            LogC.e(TAG, "createDataStr JSONException.", false);
            dataObj = null;
        }
        return dataObj;
    }

    /**
     * Checks from first and then cardId, logging the first one found empty.
     */
    public boolean valid() {
        if (StringUtil.isEmpty(getFrom(), true)) {
            LogC.e(TAG, "form is null .", false);
            return false;
        }
        if (StringUtil.isEmpty(getCardId(), true)) {
            LogC.e(TAG, "cardId is null .", false);
            return false;
        }
        return true;
    }


}
