/*
 * Holds one credit card record whose fields Gson fills from the JSON keys named in each
 * @SerializedName. Getters expose every field. The card image URL is the only field that can be
 * changed after parsing. The activity content is kept as raw JSON text and is parsed again on
 * every call to getActivityContentJson.
 */
package com.huawei.wallet.creditcard.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 信用卡
 */
public class CreditCard {

    /**
     * Log tag used when the activity content cannot be parsed.
     */
    public static final String TAG = CreditCard.class.getSimpleName();

    /**
     * 卡ID
     */
    @SerializedName("cardId")
    private String cardId;

    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * 银行卡面图
     */
    @SerializedName("cardImageUrl")
    private String cardImageUrl;

    /**
     * 银行名称
     */
    @SerializedName("bankName")
    private String bankName;

    /**
     * 卡名称
     */
    @SerializedName("cardName")
    private String cardName;

    /**
     * 银行编码
     */
    @SerializedName("bankCode")
    private String bankCode;

    /**
     * 卡类型
     */
    @SerializedName("cardType")
    private String cardType;

    /**
     * 卡号后四位
     */
    @SerializedName("lastFourDigits")
    private String lastFourDigits;

    /**
     * 申请时间
     */
    @SerializedName("applyTime")
    private long applyTime;

    /**
     * 状态
     */
    @SerializedName("status")
    private String status;

    @SerializedName("serialNo")
    private String serialNo;

    /**
     * 活动内容, JSON格式
     */
    @SerializedName("activityContent")
    private String activityContent;

    /**
     * 是否已绑定Petal Pay
     */
    @SerializedName("petalPayBind")
    private boolean petalPayBind;

    /**
     * 是否已绑定Huawei Pay
     */
    @SerializedName("huaweiPayBind")
    private boolean huaweiPayBind;

    /**
     * Parses activityContent on each call and returns a fresh JsonObject, or null on failure, so
     * callers must null-check. A null field makes the parser throw NullPointerException. Malformed
     * text throws JsonParseException. Valid JSON that is not an object, for example "[1,2]", makes
     * getAsJsonObject throw IllegalStateException.
     */
    public JsonObject getActivityContentJson() {
        try {
            return JsonParser.parseString(activityContent).getAsJsonObject();
        } catch (JsonParseException | NullPointerException | IllegalStateException e) {
            // Logs only a fixed message and never the content itself.
            LogC.e(TAG, "activityContentString parser error");
            return null;
        }
    }

    /**
     * Stays 0 when the JSON has no applyTime key, because it is a primitive long.
     */
    public long getApplyTime() {
        return applyTime;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getStatus() {
        return status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getSerialNo() {
        return serialNo;
    }

    /**
     * Both bind flags are primitive booleans, so they read false when their key is absent from the
     * JSON.
     */
    public boolean isHuaweiPayBind() {
        return huaweiPayBind;
    }

    public boolean isPetalPayBind() {
        return petalPayBind;
    }

    /**
     * The only setter; it overwrites the parsed card image URL.
     */
    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

}
