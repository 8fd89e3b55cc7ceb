/*
 * Pairs a card-info string with an optional cvn2 string and turns them into a JSON object under
 * the key names held in the constants.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NonPayCipheredCardInfo {
    public static final String CARD_INFO_KEY = "cardInfo";
    public static final String CVN2_KEY = "cvn2";
    public String cardInfo;
    public String cvn2;

    public NonPayCipheredCardInfo(String cardInfo, String cvn2) {
        this.cardInfo = cardInfo;
        this.cvn2 = cvn2;
    }

    /**
     * cardInfo is always put, but cvn2 is added only when StringUtil.isEmpty returns false for it.
     * An empty cvn2 therefore produces no cvn2 key rather than an empty value.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(CARD_INFO_KEY, this.cardInfo);
        if (!StringUtil.isEmpty(this.cvn2, false)) {
            json.put(CVN2_KEY, this.cvn2);
        }
        return json;
    }
}
