/*
 * Builds a settings holder for a no-prepay transit card from one JSON object, reading each flat
 * key once in the constructor and an optional nested "retentionConfig" block for card-face and
 * title text. Most fields are final; the three retention fields are not. Getters return the stored
 * values, and three of them are aliases of other getters.
 */
package com.huawei.wallet.transportationcard.function.noprepaycard;

import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class CreditTransitCardCfg {
    /**
     * Same value as the fallback the constructor passes when reading "credit".
     */
    public static final int CREDIT_DEFAULT = -1;
    public static final String TAG = "CreditTransitCardCfg";
    public final int credit;
    public final String creditTips;
    public final boolean hasAutoAgreeProtocol;
    /**
     * Together with title and subTitle, stays null unless the JSON carries a "retentionConfig"
     * object.
     */
    public String cardFaceUrl;
    public final int offlineMaxTimes;
    public final String noPrePayPromoCardMark;
    public final int preDayMaxAccumulateAmt;
    public final int preDayMaxTimes;
    public final String noPrePayPromoCardSubTitle;
    public String subTitle;
    public String title;

    public CreditTransitCardCfg(JSONObject jsonObject) {
        this.credit = JsonUtil.getInt(jsonObject, "credit", -1);
        // If the key is absent, the fallback is 2 offline uses, while both per-day limits fall
        // back to 0.
        this.offlineMaxTimes = JsonUtil.getInt(jsonObject, "offlineMaxTimes", 2);
        this.preDayMaxTimes = JsonUtil.getInt(jsonObject, "preDayMaxTimes", 0);
        this.preDayMaxAccumulateAmt = JsonUtil.getInt(jsonObject, "preDayMaxAccumulateAmt", 0);
        this.creditTips = JsonUtil.getString(jsonObject, "creditTips");
        this.noPrePayPromoCardMark = JsonUtil.getString(jsonObject, "noPrePayPromoCardMark");
        this.noPrePayPromoCardSubTitle = JsonUtil.getString(jsonObject, "noPrePayPromoCardSubTitle");
        // Falls back to true when the key is absent.
        this.hasAutoAgreeProtocol = JsonUtil.getBoolean(jsonObject, "hasAutoAgreeProtocol", true);
        JSONObject retentionConfig = JsonUtil.getJSONObject(jsonObject, "retentionConfig");
        // Without this block, the three retention fields keep Java's default null.
        if (retentionConfig != null) {
            this.cardFaceUrl = JsonUtil.getString(retentionConfig, "cardFaceUrl");
            this.title = JsonUtil.getString(retentionConfig, "title");
            this.subTitle = JsonUtil.getString(retentionConfig, "subTitle");
        }
    }

    public int getCredit() {
        return this.credit;
    }

    public String getCreditTips() {
        return this.creditTips;
    }

    public String getNoPrePayPromoCardMark() {
        return this.noPrePayPromoCardMark;
    }

    public String getNoPrePayPromoCardSubTitle() {
        return this.noPrePayPromoCardSubTitle;
    }

    public int getOfflineMaxTimes() {
        return this.offlineMaxTimes;
    }

    public int getPreDayMaxAccumulateAmt() {
        return this.preDayMaxAccumulateAmt;
    }

    public int getPreDayMaxTimes() {
        return this.preDayMaxTimes;
    }

    public String getCardFaceUrl() {
        return this.cardFaceUrl;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean getHasAutoAgreeProtocol() {
        return this.hasAutoAgreeProtocol;
    }

    /**
     * Alias of getCreditTips.
     */
    public String getTips() {
        return this.creditTips;
    }

    /**
     * Alias of getSubTitle, so it is null when there is no retention block.
     */
    public String getSubTips() {
        return this.subTitle;
    }

    /**
     * Alias of getCardFaceUrl.
     */
    public String getIconUrl() {
        return this.cardFaceUrl;
    }
}
