/*
 * Parses one bind-card recommendation from a JSONObject into flat fields for promotion text,
 * amount, logo, bind link, bank, card type, channel, weight and sequence number. All parsing
 * happens in the constructor. It reads an outer weight, then parses the resource_item value as a
 * second JSON object and copies that object's keys. Setters exist alongside, so any field can be
 * overwritten after parsing.
 */
package com.huawei.petalpay.userapp.function.cardmanager.bean;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑卡推荐信息，该类用于解析推荐信息
 */
@KeepNotProguard
public class PetalBindCardRecommendInfo {
    private static final String TAG = "PetalBindCardRecommendInfo";
    private String bankCode;
    private String bindCardLink;
    private String bindCardLinkType;
    private String bindCardName;
    private String cardType;
    private String channel;
    private String promotionAmount;
    private String promotionAmountUnit;
    private String promotionDesc;
    private String promotionLogo;
    private String promotionRule;
    private String promotionTitle;
    private Integer promotionWeight;
    private Integer seqNo;

    /**
     * 初始化Recommend所有变量
     *
     * @param jsonRecommendInfo json参数
     */
    public PetalBindCardRecommendInfo(JSONObject jsonRecommendInfo) {
        // A null argument leaves every field null, including the Integer weight and sequence
        // fields.
        if (jsonRecommendInfo != null) {
            try {
                // optInt returns 0 when the key is absent or not numeric, so this never throws.
                // The value survives only if the nested parse below fails, because promotionWeight
                // is read again from the item.
                promotionWeight = jsonRecommendInfo.optInt("weight");
                // optString returns an empty string for an absent key and the JSON text for a
                // nested object, so resource_item may arrive either as a string or as an object.
                String resourceItem = jsonRecommendInfo.optString("resource_item");
                // Throws JSONException for empty or malformed text, for example when resource_item
                // is absent and optString gave an empty string; the catch below then leaves every
                // later field null.
                JSONObject itemJsonObject = new JSONObject(resourceItem);
                promotionAmount = itemJsonObject.optString("promotionAmount");
                promotionAmountUnit = itemJsonObject.optString("promotionAmountUnit");
                promotionTitle = itemJsonObject.optString("promotionTitle");
                promotionDesc = itemJsonObject.optString("promotionDesc");
                promotionRule = itemJsonObject.optString("promotionRule");
                promotionLogo = itemJsonObject.optString("promotionLogo");

                // Overwrites the outer weight. If the item has no promotionWeight key this sets 0,
                // so an outer weight of 5 becomes 0 rather than being kept.
                promotionWeight = itemJsonObject.optInt("promotionWeight");
                bindCardLink = itemJsonObject.optString("bindCardLink");
                bindCardName = itemJsonObject.optString("bindCardName");
                bindCardLinkType = itemJsonObject.optString("bindCardLinkType");
                bankCode = itemJsonObject.optString("bankCode");
                cardType = itemJsonObject.optString("cardType");
                // After a successful parse seqNo is never null; an absent key gives 0 through
                // optInt.
                seqNo = itemJsonObject.optInt("seqNo");
                channel = itemJsonObject.optString("channel");
            } catch (JSONException exception) {
                // Logs a fixed message and swallows the exception, so the constructor still
                // returns normally. Only promotionWeight from the outer object is set at that
                // point; every other field stays null.
                LogPetalPay.info(TAG, "PetalBindCardRecommendInfo, but JSONException.", false);
            }
        }
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBindCardLink() {
        return bindCardLink;
    }

    public String getBindCardLinkType() {
        return bindCardLinkType;
    }

    public String getBindCardName() {
        return bindCardName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getChannel() {
        return channel;
    }

    public String getPromotionAmount() {
        return promotionAmount;
    }

    public String getPromotionAmountUnit() {
        return promotionAmountUnit;
    }

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public String getPromotionLogo() {
        return promotionLogo;
    }

    public String getPromotionRule() {
        return promotionRule;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    /**
     * May be null (null input), 0 (absent key) or a parsed value, so callers must null-check
     * before unboxing.
     */
    public Integer getPromotionWeight() {
        return promotionWeight;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBindCardLink(String bindCardLink) {
        this.bindCardLink = bindCardLink;
    }

    public void setBindCardLinkType(String bindCardLinkType) {
        this.bindCardLinkType = bindCardLinkType;
    }

    public void setBindCardName(String bindCardName) {
        this.bindCardName = bindCardName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setPromotionAmountUnit(String promotionAmountUnit) {
        this.promotionAmountUnit = promotionAmountUnit;
    }

    public void setPromotionDesc(String promotionDesc) {
        this.promotionDesc = promotionDesc;
    }

    public void setPromotionLogo(String promotionLogo) {
        this.promotionLogo = promotionLogo;
    }

    public void setPromotionRule(String promotionRule) {
        this.promotionRule = promotionRule;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public void setPromotionWeight(Integer promotionWeight) {
        this.promotionWeight = promotionWeight;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }
}
