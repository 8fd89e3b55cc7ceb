package com.huawei.nfc.carrera.lifecycle.push.data;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A "reportloss" push: the card reported lost, read from the push content.
 */
public class PushLostMessage {
    public String aid;
    public String cardNo;
    public String cardType;
    public String cplc;
    public String issuerId;
    public String status;

    /** Builds a message from a JSON text; null when the text is not a JSON object. */
    public static PushLostMessage parse(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            LogC.infoWithFlag("PushLostMessage", "parse, get json exception.", false);
            return null;
        }
        PushLostMessage message = new PushLostMessage();
        message.aid = JsonUtil.getString(jsonObject, "aid");
        message.cplc = JsonUtil.getString(jsonObject, "cplc");
        message.status = JsonUtil.getString(jsonObject, "status");
        message.cardNo = JsonUtil.getString(jsonObject, "cardNo");
        message.cardType = JsonUtil.getString(jsonObject, "cardType");
        message.issuerId = JsonUtil.getString(jsonObject, "issuerId");
        return message;
    }

    public String getCardType() {
        return this.cardType;
    }
}
