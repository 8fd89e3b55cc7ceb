/*
 * Carries the values used to personalize a card applet, in a shape that Gson can fill from JSON.
 * Fields with a @SerializedName annotation take their value from the snake_case key it names. The
 * other fields use their own Java names as keys. The batchcard_info list holds further instances
 * of this same type, so a payload can nest a batch of cards inside one object. Apart from the door
 * lock id default, every accessor reads or writes its field directly, with no checks.
 */
package com.huawei.wallet.passcommon.business.whitecard.oversea.util;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The class declares no constructor, so the implicit no-argument one is what reflective
 * deserializers such as Gson instantiate before they set fields.
 */
public class AppletPersonalizeFields {
    /**
     * These twelve fields have no annotation, so their JSON keys are the field names themselves,
     * for example "preGroupCode" or "dataFileEF0E". The class has getters for them but no setters,
     * so in this code they can only be filled by reflective deserialization.
     */
    private String preGroupCode;
    private String internalKey;
    private String ef03Data;
    private String ef02Data;
    private String ecdhParam;
    private String ecdhCert;
    private String dataFileEF11;
    private String dataFileEF10;
    private String dataFileEF0E;
    private String dataFileEF04;
    private String dataFileEF03;
    private String dataFileEF02;
    /**
     * The annotated keys map the JSON names onto the field names: "card_id" fills cardId,
     * "card_key_iv" fills cardKeyIv, and so on.
     */
    @SerializedName("card_id")
    private String cardId;

    @SerializedName("card_info")
    private String cardInfo;

    /**
     * This field has no annotation, so unlike its annotated neighbours its JSON key is the
     * camelCase "cardInfoTransRecord".
     */
    private String cardInfoTransRecord;

    @SerializedName("card_iv")
    private String cardIv;

    @SerializedName("card_key")
    private String cardKey;

    @SerializedName("card_key_iv")
    private String cardKeyIv;

    @SerializedName("card_privateInfo")
    private String cardPrivateInfo;

    @SerializedName("card_internalkey")
    private String cardInternalKey;

    @SerializedName("card_key1")
    private String cardKey1;

    @SerializedName("card_key2")
    private String cardKey2;

    @SerializedName("card_key3")
    private String cardKey3;

    /**
     * This is a recursive list. Each element is a full AppletPersonalizeFields and may carry its
     * own batchcard_info. The field stays null when the key is absent from the JSON.
     */
    @SerializedName("batchcard_info")
    private ArrayList<AppletPersonalizeFields> batchcardInfos;

    @SerializedName("door_lock_id")
    private String doorLockId;

    @SerializedName("temp_key")
    private String tempKey;

    @SerializedName("temp_iv")
    private String tempIv;

    public void setCardPrivateInfo(String cardPrivateInfo) {
        this.cardPrivateInfo = cardPrivateInfo;
    }

    public void setDoorLockId(String doorLockId) {
        this.doorLockId = doorLockId;
    }

    public void setTempIv(String tempIv) {
        this.tempIv = tempIv;
    }

    public void setTempKey(String tempKey) {
        this.tempKey = tempKey;
    }

    public String getCardKeyIv() {
        return this.cardKeyIv;
    }

    public String getCardKey() {
        return this.cardKey;
    }

    public String getCardIv() {
        return this.cardIv;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardInfoTransRecord() {
        return this.cardInfoTransRecord;
    }

    public String getCardInfo() {
        return this.cardInfo;
    }

    /**
     * The getter returns the stored list itself, not a copy, so changes a caller makes to it show
     * up in this object. It returns null if no list was ever set or deserialized.
     */
    public ArrayList<AppletPersonalizeFields> getBatchcardInfos() {
        return this.batchcardInfos;
    }

    public String getCardKey2() {
        return this.cardKey2;
    }

    public String getCardKey1() {
        return this.cardKey1;
    }

    public String getCardKey3() {
        return this.cardKey3;
    }

    public String getCardPrivateInfo() {
        return this.cardPrivateInfo;
    }

    public String getCardInternalKey() {
        return this.cardInternalKey;
    }

    // falls back to a default door lock id when none is set
    public String getDoorLockId() {
        // TextUtils.isEmpty treats null and "" the same way, so both give the fixed default. Only
        // the getter applies the default: the field itself stays empty, and the setter accepts any
        // value without checking it.
        if (TextUtils.isEmpty(this.doorLockId)) {
            return "0FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
        }
        return this.doorLockId;
    }

    public String getTempIv() {
        return this.tempIv;
    }

    public String getTempKey() {
        return this.tempKey;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setCardKey3(String cardKey3) {
        this.cardKey3 = cardKey3;
    }

    public void setBatchcardInfos(ArrayList<AppletPersonalizeFields> batchcardInfos) {
        this.batchcardInfos = batchcardInfos;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardInfoTransRecord(String cardInfoTransRecord) {
        this.cardInfoTransRecord = cardInfoTransRecord;
    }

    public void setCardIv(String cardIv) {
        this.cardIv = cardIv;
    }

    public void setCardKey(String cardKey) {
        this.cardKey = cardKey;
    }

    public void setCardKey1(String cardKey1) {
        this.cardKey1 = cardKey1;
    }

    public void setCardKey2(String cardKey2) {
        this.cardKey2 = cardKey2;
    }

    public void setCardKeyIv(String cardKeyIv) {
        this.cardKeyIv = cardKeyIv;
    }

    public void setCardInternalKey(String cardInternalKey) {
        this.cardInternalKey = cardInternalKey;
    }

    /**
     * These getters expose the fields without setters. Each returns null unless the JSON payload
     * carried the matching key.
     */
    public String getPreGroupCode() {
        return preGroupCode;
    }

    public String getInternalKey() {
        return internalKey;
    }

    public String getEf03Data() {
        return ef03Data;
    }

    public String getEf02Data() {
        return ef02Data;
    }

    public String getEcdhParam() {
        return ecdhParam;
    }

    public String getEcdhCert() {
        return ecdhCert;
    }

    public String getDataFileEF11() {
        return dataFileEF11;
    }

    public String getDataFileEF10() {
        return dataFileEF10;
    }

    public String getDataFileEF0E() {
        return dataFileEF0E;
    }

    public String getDataFileEF04() {
        return dataFileEF04;
    }

    public String getDataFileEF03() {
        return dataFileEF03;
    }

    public String getDataFileEF02() {
        return dataFileEF02;
    }
}
