package com.huawei.wallet.bankcard.server.response;

import com.huawei.nfc.carrera.server.card.model.SwipeCardInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the swipe card reply JSON into a list of card entries plus an opaque TSM library string.
 * parseAndFillData walks the optional "cardInfoList" array and turns each element into a
 * SwipeCardInfo through parseSwipeCardInfo, dropping any element it cannot parse. It then copies
 * "tsmLibData" when that key is present. A JSON error during the walk sets the inherited
 * returnCode to -99.
 */
public class CardSwipeResponse extends CardServerBaseResponse {
    public static final String LOG_TAG = "CardSwipeResponse";
    public List<SwipeCardInfo> cardInfoList;
    public String tsmLibData;

    /**
     * Maps the JSON keys onto fields with other names: tokenRefID to cardNo, status to cardType,
     * issuerid to cardTitle and aid to cardSubtitle. A null input or a JSONException gives null,
     * which the caller skips.
     */
    public final SwipeCardInfo parseSwipeCardInfo(JSONObject paramJSONObject) {
        if (paramJSONObject == null) {
            return null;
        }
        SwipeCardInfo localSwipeCardInfo = new SwipeCardInfo();
        try {
            localSwipeCardInfo.setCardNo(JSONHelper.optString(paramJSONObject, "tokenRefID"));
            localSwipeCardInfo.setCardType(JSONHelper.optString(paramJSONObject, "status"));
            localSwipeCardInfo.setCardTitle(JSONHelper.optString(paramJSONObject, "issuerid"));
            localSwipeCardInfo.setCardSubtitle(JSONHelper.optString(paramJSONObject, "aid"));
            return localSwipeCardInfo;
        } catch (JSONException localJSONException) {
            LogC.errorWithFlagRaw(LOG_TAG, "CardSwipeResponse, JSONException : ", false);
        }
        return null;
    }

    public List<SwipeCardInfo> getCardInfoList() {
        return this.cardInfoList;
    }

    public String getTsmLibData() {
        return this.tsmLibData;
    }

    @Override
    public void parseAndFillData(JSONObject paramJSONObject, int paramInt) {
        try {
            JSONArray jArray;
            if (paramJSONObject.has("cardInfoList")) {
                jArray = paramJSONObject.getJSONArray("cardInfoList");
            } else {
                jArray = null;
            }
            if (jArray != null) {
                // A fresh list is set before the loop, so getCardInfoList in the loop adds to this
                // list. If a later element throws, the entries already added remain.
                setCardInfoList(new ArrayList<>());
                for (int j = 0; j < jArray.length(); j++) {
                    SwipeCardInfo localSwipeCardInfo = parseSwipeCardInfo(jArray.getJSONObject(j));
                    if (localSwipeCardInfo != null) {
                        getCardInfoList().add(localSwipeCardInfo); //获得所有cardinfo
                    }
                }
            }
            // Checked separately, so a reply with no tsmLibData leaves the field unchanged rather
            // than overwriting it.
            if (paramJSONObject.has("tsmLibData")) {
                String str = JSONHelper.optString(paramJSONObject, "tsmLibData");
                setTsmLibData(str);
            }
            return;
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "readSuccessResponse, JSONException : ", false);
            // Marks the response as failed for callers that read returnCode. Any entries added
            // before the error stay in the list.
            returnCode = -99;
        }
    }

    public void setCardInfoList(List<SwipeCardInfo> paramList) {
        this.cardInfoList = paramList;
    }

    public void setTsmLibData(String paramString) {
        this.tsmLibData = paramString;
    }
}
