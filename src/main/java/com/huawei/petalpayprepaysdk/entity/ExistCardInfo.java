/*
 * Carries a card's details, including phone and bank name, and moves them in two ways: as JSON
 * through Gson, and as an Android Parcelable. writeToParcel writes the seven strings in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two sequences must change together. The JSON helpers sanitize input first and return null
 * instead of throwing on Gson syntax or I/O errors.
 */
package com.huawei.petalpayprepaysdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.json.JsonSanitizer;
import com.huawei.petalpayprepaysdk.PayUtils;

import java.util.List;

/**
 * ExistCardInfo
 */
public class ExistCardInfo implements Parcelable {
    /**
     * 银行编码.
     */
    private String bankCode;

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
     * 电话.
     */
    private String phone;

    /**
     * 银行名称.
     */
    private String bankName;

    /**
     * Used by Gson and by callers that fill the fields through setters; every field starts null.
     */
    public ExistCardInfo() {
    }

    /**
     * Reads by position: each readString takes the next value written. Adding or reordering a read
     * without the same change in writeToParcel shifts every later value into the wrong field.
     */
    public ExistCardInfo(Parcel in) {
        cardNum = in.readString();
        cardName = in.readString();
        bankCode = in.readString();
        cardType = in.readString();
        phone = in.readString();
        cardTag = in.readString();
        bankName = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<ExistCardInfo> CREATOR = new Creator<ExistCardInfo>() {
        @Override
        public ExistCardInfo createFromParcel(Parcel in) {
            return new ExistCardInfo(in);
        }

        @Override
        public ExistCardInfo[] newArray(int size) {
            return new ExistCardInfo[size];
        }
    };

    /**
     * fromJson Method.
     */
    public static ExistCardInfo fromJson(String str) {
        ExistCardInfo existCardInfo = null;
        Gson gson = new GsonBuilder().create();
        try {
            // Sanitizing first lets slightly malformed input parse, and a parse failure leaves the
            // result null. JSON keys must match the field names exactly, for example cardNum
            // rather than cardNo.
            existCardInfo = gson.fromJson(JsonSanitizer.sanitize(str), new TypeToken<ExistCardInfo>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            PayUtils.logError("ExistCardInfo Exception", false);
        }
        return existCardInfo;
    }

    /**
     * fromJsonList Method.
     */
    public static List<ExistCardInfo> fromJsonList(String str) {
        List<ExistCardInfo> existCardInfoList = null;
        Gson gson = new GsonBuilder().create();
        try {
            // The TypeToken keeps the element type, so each array entry becomes an ExistCardInfo.
            // A non-array input is a syntax error and the method returns null.
            existCardInfoList = gson.fromJson(JsonSanitizer.sanitize(str),
                new TypeToken<List<ExistCardInfo>>() {
                }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            PayUtils.logError("ExistCardInfoList Exception", false);
        }
        return existCardInfoList;
    }

    /**
     * toJson Method.
     */
    public static String toJson(ExistCardInfo existCardInfo) {
        Gson gson = new GsonBuilder().create();
        // Gson's default settings leave out null fields, so only the values that were set appear
        // in the output.
        return gson.toJson(existCardInfo);
    }

    /**
     * toJsonList Method.
     */
    public static String toJsonList(List<ExistCardInfo> listExistCardInfo) {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(listExistCardInfo);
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
     * getBankName.
     *
     * @return BankName
     */
    public String getBankName() {
        return bankName;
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
     * @return
     * getCardNum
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
     * @return
     * getCardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * getPhone
     *
     * @return getPhone
     */
    public String getPhone() {
        return phone;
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
     * setBankName
     *
     * @param bankName
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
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
     * setPhone
     *
     * @param phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors, which matches the fact that only strings
        // are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract the Parcel constructor reads: cardNum, cardName, bankCode,
        // cardType, phone, cardTag, bankName.
        dest.writeString(cardNum);
        dest.writeString(cardName);
        dest.writeString(bankCode);
        dest.writeString(cardType);
        dest.writeString(phone);
        dest.writeString(cardTag);
        dest.writeString(bankName);
    }
}
