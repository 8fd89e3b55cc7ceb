package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.TextCollection;
import java.util.Map;

public class ActivitiesItem extends CardServerBaseResponse {
    private TextCollection textCollection;
    /** The activity's kind (1: recharge discount, 2: coupon); callers compare it with numbers. */
    private int type;
    private Map<String, String> activityAttr;
    private String activityCode;
    private String beginTime;

    public TextCollection getTextCollection() {
        return this.textCollection;
    }

    public void setTextCollection(TextCollection textCollection) {
        this.textCollection = textCollection;
    }

    public int getType() {
        return this.type;
    }

    public Map<String, String> getActivityAttr() {
        return this.activityAttr;
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    /** Reads a pay channel from its JSON text; null when absent or not parsable. */
    public static com.huawei.nfc.carrera.server.card.model.PayChannel parsePayChannel(String payChannelText) {
        org.json.JSONObject holder = new org.json.JSONObject();
        try {
            holder.put(com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo.IPayChannel.KEY_PAY_CHANNEL, payChannelText);
        } catch (org.json.JSONException e) {
            return null;
        }
        return com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo.parsePayChannel(holder);
    }

    /** Reads the text collection from its JSON text; null when absent or not parsable. */
    public static TextCollection parsetextCollection(String text) {
        try {
            return new com.google.gson.Gson().fromJson(text, TextCollection.class);
        } catch (com.google.gson.JsonSyntaxException e) {
            return null;
        }
    }
}
