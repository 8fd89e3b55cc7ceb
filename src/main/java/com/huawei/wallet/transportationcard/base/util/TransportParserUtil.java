/*
 * Turns a JSON card-description string into a list of CardDescResponse by parsing it with Gson
 * into a CardDescBean and returning that bean's card description list.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.server.card.response.CardDescResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.model.CardDescBean;

import java.util.ArrayList;
import java.util.List;

public class TransportParserUtil {
    public static final String TAG = "TransportParserUtil";

    /**
     * 解析卡说明
     *
     * @param cardDescStr cardDescStr
     * @return List<CardDescResponse>
     */
    public static List<CardDescResponse> parseCardDesc(String cardDescStr) {
        // Null or "" returns a new empty list. Malformed JSON is only logged and also leaves an
        // empty list, so callers get no exception for bad input.
        if (TextUtils.isEmpty(cardDescStr)) {
            return new ArrayList<>();
        }
        List<CardDescResponse> cardDescList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            CardDescBean cardDescBean = gson.fromJson(cardDescStr, CardDescBean.class);
            if (cardDescBean != null) {
                cardDescList = cardDescBean.getCardDesc();
            }
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "parseCardDesc JsonSyntaxException");
        }
        return cardDescList;
    }
}
