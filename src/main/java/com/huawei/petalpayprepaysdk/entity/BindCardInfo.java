/*
 * Holds one bound card's string fields and converts it to and from JSON with Gson. The static
 * fromJson and fromJsonList pass the input through JsonSanitizer before Gson reads it. On a Gson
 * syntax or I/O error they log a fixed message and return null instead of throwing. toJson and
 * toJsonList go the other way. Gson maps by field name, so renaming a field changes the JSON key
 * it reads and writes. The class keeps no other state and is not Parcelable.
 */
package com.huawei.petalpayprepaysdk.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.json.JsonSanitizer;
import com.huawei.petalpayprepaysdk.PayUtils;

import java.util.List;

/**
 * BindCardInfo
 */
public class BindCardInfo {
    /**
     * 银行编码.
     */
    private String bankCode;

    /**
     * cardHash.
     */
    private String cardHash;

    /**
     * cardName.
     */
    private String cardName;

    /**
     * 卡号.
     */
    private String cardNum;

    /**
     * 卡标签.
     */
    private String cardTag;

    /**
     * 卡类型.
     */
    private String cardType;

    /**
     * 扩展字段.
     */
    private String extInfo;

    /**
     * 银行logo
     */
    private String logoUrl;

    /**
     * fromJson Method.
     */
    public static BindCardInfo fromJson(String str) {
        // Stays null when parsing fails, so callers must check the result; Gson also yields null
        // for a JSON null literal.
        BindCardInfo bindCardInfo = null;
        Gson gson = new GsonBuilder().create();
        try {
            // The sanitizer first rewrites near-JSON into well-formed JSON. Fields absent from the
            // input stay null, and keys with no matching field are ignored.
            bindCardInfo = gson.fromJson(JsonSanitizer.sanitize(str), new TypeToken<BindCardInfo>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            // Only Gson's syntax and I/O exceptions are caught; any other runtime exception
            // reaches the caller. The log text holds none of the input, so the failing string is
            // not recorded.
            PayUtils.logError("BindCardList Exception", false);
        }
        return bindCardInfo;
    }

    /**
     * fromJsonList Method.
     */
    public static List<BindCardInfo> fromJsonList(String str) {
        List<BindCardInfo> bindCardInfoList = null;
        Gson gson = new GsonBuilder().create();
        try {
            // The anonymous TypeToken subclass keeps the element type List<BindCardInfo> at
            // runtime, so Gson builds BindCardInfo objects rather than generic maps. A top-level
            // JSON object instead of an array raises JsonSyntaxException, which ends in a null
            // return.
            bindCardInfoList = gson.fromJson(
                JsonSanitizer.sanitize(str), new TypeToken<List<BindCardInfo>>() {
                }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            PayUtils.logError("bindCardListList Exception", false);
        }
        return bindCardInfoList;
    }

    /**
     * toJson Method.
     */
    public static String toJson(BindCardInfo bindCardInfo) {
        Gson gson = new GsonBuilder().create();
        // Gson skips null fields by default, so a card with only bankCode set becomes an object
        // with just that one key. A null argument yields the text null.
        return gson.toJson(bindCardInfo);
    }

    /**
     * toJsonList Method.
     */
    public static String toJsonList(List<BindCardInfo> listBindCardInfo) {
        Gson gson = new GsonBuilder().create();
        // Elements are written in list order, with the same null-field rule as toJson.
        return gson.toJson(listBindCardInfo);
    }

    /**
     * getBankCode.
     *
     * @return getBankCode
     */
    public String getBankCode() {
        return bankCode;
    }

    /**
     * getCardHash
     *
     * @return getCardHash
     */
    public String getCardHash() {
        return cardHash;
    }

    /**
     * getCardName
     *
     * @return getCardName
     */
    public String getCardName() {
        return cardName;
    }

    /**
     * getCardNum
     *
     * @return getCardNum
     */
    public String getCardNum() {
        return cardNum;
    }

    /**
     * getCardTag
     *
     * @return getCardTag
     */
    public String getCardTag() {
        return cardTag;
    }

    /**
     * getCardType
     *
     * @return getCardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * getExtInfo
     *
     * @return getExtInfo
     */
    public String getExtInfo() {
        return extInfo;
    }

    /**
     * getLogoUrl.
     *
     * @return logoUrl
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * setBankCode
     *
     * @param bankCode
     */
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * setCardHash
     *
     * @param cardHash
     */
    public void setCardHash(String cardHash) {
        this.cardHash = cardHash;
    }

    /**
     * setCardName
     *
     * @param cardName
     */
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * setCardNum
     *
     * @param cardNum
     */
    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    /**
     * setCardTag
     *
     * @param cardTag
     */
    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    /**
     * setCardType
     *
     * @param cardType
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * setExtInfo
     *
     * @param extInfo
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * setLogoUrl
     *
     * @param logoUrl
     */
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
