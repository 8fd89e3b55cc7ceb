/*
 * Builds the JSON body for asking the server whether a new card may be added, from the secure
 * element version, the new card and the history of opened cards. createRequestData writes the
 * header, then the optional version and new card, and then an openCardHis array. That array comes
 * from cardInfoListToJson, which converts each entity with cardInfoToJson. Fields are set through
 * setters before the body is built.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.CardInfoEntity;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanAddCardRequest extends CardServerBaseRequest {

    public static final String TAG = CanAddCardRequest.class.getSimpleName();

    public String seVersion;

    public List<CardInfoEntity> openCardHistory;

    public CardInfoEntity newCard;

    public CardInfoEntity getNewCard() {
        return this.newCard;
    }

    public List<CardInfoEntity> getOpenCardHistory() {
        return this.openCardHistory;
    }

    public String getSeVersion() {
        return this.seVersion;
    }

    /**
     * Returns null for a null header. seVersion is added only when StringUtil.isEmpty reports it
     * non-empty, and newCard only when non-null, while openCardHis is always present, as an empty
     * array when there is no history. jsObj is assigned only after every put succeeds, so a
     * JSONException yields null, not a partial body.
     */
    public JSONObject createRequestData(JSONObject jsObjHeader) {
        if (jsObjHeader == null) {
            LogC.errorWithFlagRaw(TAG, "CanAddCardRequest createRequestData params error.", false);
            return null;
        }
        JSONObject jsObj = null;
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("header", jsObjHeader);
            if (!StringUtil.isEmpty(getSeVersion(), false)) {
                requestJson.put("seVersion", getSeVersion());
            }
            if (getNewCard() != null) {
                requestJson.put("newCard", cardInfoToJson(getNewCard()));
            }
            requestJson.put("openCardHis", cardInfoListToJson(getOpenCardHistory()));
            jsObj = requestJson;
        } catch (JSONException e) {
            LogC.error(TAG, "CanAddCardRequest createDataStr, JSONException");
        }
        return jsObj;
    }

    /**
     * Writes three keys from the entity's id, type and status getters; the entity is used without
     * a null check, so it must be non-null.
     */
    public final JSONObject cardInfoToJson(CardInfoEntity cardInfoEntity) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("cardType", cardInfoEntity.getCardId());
        jSONObject.put("issuerId", cardInfoEntity.getCardType());
        jSONObject.put("cardSize", cardInfoEntity.getCardStatus());
        return jSONObject;
    }

    /**
     * Null and empty lists both give an empty array; a list of two entities gives a two-element
     * array in list order.
     */
    public final JSONArray cardInfoListToJson(List<CardInfoEntity> openCardInfoEntityList)
            throws JSONException {
        JSONArray jsArr = new JSONArray();
        if (openCardInfoEntityList != null && openCardInfoEntityList.size() > 0) {
            for (CardInfoEntity element : openCardInfoEntityList) {
                jsArr.put(cardInfoToJson(element));
            }
        }
        return jsArr;
    }

    public void setNewCard(CardInfoEntity newCard) {
        this.newCard = newCard;
    }

    public void setOpenCardHistory(List<CardInfoEntity> openCardHistory) {
        this.openCardHistory = openCardHistory;
    }

    public void setSeVersion(String seVersion) {
        this.seVersion = seVersion;
    }
}
