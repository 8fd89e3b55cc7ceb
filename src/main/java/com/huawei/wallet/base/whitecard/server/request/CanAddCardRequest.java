/*
 * Builds the JSON body for an add-card check from three inputs: the SE version, the card about to
 * be added and the history of cards already opened. Callers fill the fields through setters, then
 * call createRequestData with a non-null header. That method turns each CardInfoEntity into an
 * object of cardType, issuerId and cardSize through convertCardToJson, and collects the history
 * with convertCardListToJson. Any JSONException discards the whole body, and the method returns
 * null.
 */
package com.huawei.wallet.base.whitecard.server.request;

import com.huawei.wallet.base.whitecard.server.entity.CardInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanAddCardRequest extends com.huawei.wallet.passcommon.business.whitecard.server.request.CanAddCardRequest {
    private static final String logTag = CanAddCardRequest.class.getSimpleName();
    private String eSEVersion;
    private List<CardInfoEntity> openCardHis;
    private CardInfoEntity newCard;

    public String geteSEVersion() {
        return this.eSEVersion;
    }

    public void seteSEVersion(String eSEVersion) {
        this.eSEVersion = eSEVersion;
    }

    public List<CardInfoEntity> getOpenCardHis() {
        return this.openCardHis;
    }

    public void setOpenCardHis(List<CardInfoEntity> openCards) {
        this.openCardHis = openCards;
    }

    public CardInfoEntity getNewCard() {
        return this.newCard;
    }

    public void setNewCard(CardInfoEntity newCard) {
        this.newCard = newCard;
    }

    public JSONObject createRequestData(JSONObject header) {
        // A null header yields null rather than a body, so callers must check the result before
        // sending it.
        if (header == null) {
            LogC.e(logTag, "CanAddCardRequest createRequestData params error.", false);
            return null;
        }
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("header", header);
            if (!StringUtil.isEmpty(geteSEVersion(), false)) {
                requestData.put("seVersion", geteSEVersion());
            }
            if (getNewCard() != null) {
                requestData.put("newCard", convertCardToJson(getNewCard()));
            }
            // This key is always written, even when there is no history: a null or empty list
            // becomes an empty array [].
            requestData.put("openCardHis", convertCardListToJson(getOpenCardHis()));
        } catch (JSONException e) {
            requestData = null;
            LogC.e(logTag, "CanAddCardRequest createDataStr, JSONException");
        }
        return requestData;
    }

    private JSONObject convertCardToJson(CardInfoEntity card) throws JSONException {
        JSONObject json = new JSONObject();
        // Under org.json a null value removes the key, so a card with no type or issuer ID leaves
        // that field out. cardSize is an int, so it is always present (0 if never set).
        json.put("cardType", card.getCardType());
        json.put("issuerId", card.getIssuerId());
        json.put("cardSize", card.getCardSize());
        return json;
    }

    private JSONArray convertCardListToJson(List<CardInfoEntity> os) throws JSONException {
        JSONArray json = new JSONArray();
        if (os != null && os.size() > 0) {
            for (CardInfoEntity o : os) {
                json.put(convertCardToJson(o));
            }
        }
        return json;
    }
}
