/*
 * Holds personalization values for a credential card as Gson maps them. Each field is bound to its
 * JSON key by @SerializedName, not by its Java name, so a field can be renamed without changing
 * parsing, but changing a key breaks it. batchcard_info nests a list of this same type, so one
 * object can carry one card's values plus further cards shaped the same way. Keys absent from the
 * JSON leave their fields null.
 */
package com.huawei.wallet.base.whitecard.oversea.util;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * AppletPersonalize data  Set
 *
 */
public class AppletPersonalizeFields {
    /**
     * info of a standard credential card
     */
    @SerializedName("card_id")
    private String cardId;
    @SerializedName("card_iv")
    private String cardIv;
    @SerializedName("card_key_iv")
    private String cardKeyIv;
    @SerializedName("card_key")
    private String cardKey;
    @SerializedName("card_privateInfo")
    private String cardPrivateInfo;
    @SerializedName("temp_key")
    private String tempKey;
    @SerializedName("temp_iv")
    private String tempIv;
    /**
     * Mapped from card_internalkey, all lower case, unlike the camel-cased Java name.
     */
    @SerializedName("card_internalkey")
    private String cardInternalKey;
    /**
     * list of batch card entries, each carrying the fields above.
     */
    @SerializedName("batchcard_info")
    private ArrayList<AppletPersonalizeFields> batchcardInfos;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardKey() {
        return cardKey;
    }

    public void setCardKey(String cardKey) {
        this.cardKey = cardKey;
    }

    public String getCardPrivateInfo() {
        return cardPrivateInfo;
    }

    public void setCardPrivateInfo(String cardPrivateInfo) {
        this.cardPrivateInfo = cardPrivateInfo;
    }

    public String getTempKey() {
        return tempKey;
    }

    public void setTempKey(String tempKey) {
        this.tempKey = tempKey;
    }

    public String getTempIv() {
        return tempIv;
    }

    public void setTempIv(String tempIv) {
        this.tempIv = tempIv;
    }

    public String getCardInternalKey() {
        return cardInternalKey;
    }

    public void setCardInternalKey(String cardInternalKey) {
        this.cardInternalKey = cardInternalKey;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show in this
     * object. It is null when the JSON had no batchcard_info.
     */
    public ArrayList<AppletPersonalizeFields> getBatchcardInfos() {
        return batchcardInfos;
    }

    public void setBatchcardInfos(ArrayList<AppletPersonalizeFields> batchcardInfos) {
        this.batchcardInfos = batchcardInfos;
    }

    public String getCardIv() {
        return cardIv;
    }

    public void setCardIv(String cardIv) {
        this.cardIv = cardIv;
    }

    public String getCardKeyIv() {
        return cardKeyIv;
    }

    public void setCardKeyIv(String cardKeyIv) {
        this.cardKeyIv = cardKeyIv;
    }
}
