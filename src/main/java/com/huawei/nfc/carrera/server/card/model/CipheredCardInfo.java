/*
 * Pairs a card-info string with a PIN string and turns them into a JSON object under the two key
 * names held in the constants.
 */
package com.huawei.nfc.carrera.server.card.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CipheredCardInfo {
    public static final String CARD_INFO_KEY = "cardInfo";
    public static final String PIN_KEY = "pin";
    public String cardInfo;
    public String pin;

    public CipheredCardInfo(String cardInfo, String pin) {
        this.cardInfo = cardInfo;
        this.pin = pin;
    }

    /**
     * Builds a new object on each call. org.json's put removes a key whose value is null, so a
     * null pin gives an object with only cardInfo.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(CARD_INFO_KEY, this.cardInfo);
        json.put(PIN_KEY, this.pin);
        return json;
    }
}
