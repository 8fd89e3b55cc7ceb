/*
 * Holds a payment option's card, amount, currency and promotion fields, and converts it to and
 * from JSON and Android parcels. Gson handles every field by name, while writeToParcel and the
 * Parcel constructor move only twelve of the fourteen in one fixed order, so the activity and
 * coupon lists survive JSON but not a parcel. equals and hashCode use the same four fields
 * (payment tool, bank code, card type and card number), so as set members or map keys, instances
 * differing only in amount or promotion collide.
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
import java.util.Objects;

/**
 * SelectPayment
 */
public class SelectPayment implements Parcelable {
    /**
     * bankCode
     */
    private String bankCode;

    /**
     * bankName
     */
    private String bankName;

    /**
     * cardNo
     */
    private String cardNo;

    /**
     * cardTag
     */
    private String cardTag;

    /**
     * cardType
     */
    private String cardType;

    /**
     * custPayType
     */
    private String custPayType;

    /**
     * inputCardNo
     */
    private String inputCardNo;

    /**
     * paymentAmount
     */
    private long paymentAmount;

    /**
     * paymentTools
     */
    private String paymentTools;

    /**
     * currency
     */
    private String currency;

    /**
     * These two lists travel only through JSON; the parcel methods skip them, so an instance
     * rebuilt from a parcel has both null.
     */
    private List<String> selectActivityId;
    private List<String> selectCoupon;

    /**
     * promotionInfo
     */
    private String promotionInfo;

    /**
     * sessionKey
     */
    private String sessionKey;

    /**
     * Gson uses this no-argument constructor; every field starts null, except paymentAmount, which
     * starts at 0.
     */
    public SelectPayment() {
    }

    /**
     * Reads by position in the same order as writeToParcel. The single readLong must stay in the
     * sixth slot, between cardNo and currency, or every later string is read from the wrong
     * position.
     */
    public SelectPayment(Parcel in) {
        custPayType = in.readString();
        paymentTools = in.readString();
        bankCode = in.readString();
        cardType = in.readString();
        cardNo = in.readString();
        paymentAmount = in.readLong();
        currency = in.readString();
        cardTag = in.readString();
        promotionInfo = in.readString();
        sessionKey = in.readString();
        inputCardNo = in.readString();
        bankName = in.readString();
    }

    /**
     * Android locates this field by name to unparcel; newArray gives an array of nulls.
     */
    public static final Creator<SelectPayment> CREATOR = new Creator<SelectPayment>() {
        @Override
        public SelectPayment createFromParcel(Parcel in) {
            return new SelectPayment(in);
        }

        @Override
        public SelectPayment[] newArray(int size) {
            return new SelectPayment[size];
        }
    };

    /**
     * fromJson Method.
     */
    public static SelectPayment fromJson(String str) {
        SelectPayment selectPayment = null;
        Gson gson = new GsonBuilder().create();
        try {
            // The input is sanitized before Gson parses it. On a syntax or I/O error the method
            // logs a fixed message and returns null. A JSON number for paymentAmount that does not
            // fit a long counts as such a syntax error.
            selectPayment = gson.fromJson(
                JsonSanitizer.sanitize(str), new TypeToken<SelectPayment>() {
                }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            PayUtils.logError("SelectPayment Exception", false);
        }
        return selectPayment;
    }

    /**
     * fromJsonList Method.
     */
    public static List<SelectPayment> fromJsonList(String str) {
        List<SelectPayment> selectPaymentList = null;
        Gson gson = new GsonBuilder().create();
        try {
            // The TypeToken keeps List<SelectPayment> as the target, so each array element becomes
            // a SelectPayment. A non-array input returns null after logging.
            selectPaymentList = gson.fromJson(JsonSanitizer.sanitize(str),
                new TypeToken<List<SelectPayment>>() {
                }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            PayUtils.logError("SelectPayTypeList Exception", false);
        }
        return selectPaymentList;
    }

    /**
     * toJson Method.
     */
    public static String toJson(SelectPayment selectPayment) {
        Gson gson = new GsonBuilder().create();
        // Unlike the parcel path, this also writes the two lists. Null fields are left out, and
        // paymentAmount is always written, 0 included, since a primitive is never null.
        return gson.toJson(selectPayment);
    }

    /**
     * toJsonList Method.
     */
    public static String toJsonList(List<SelectPayment> listSelectPayment) {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(listSelectPayment);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        // instanceof also admits subclasses, which are compared on the same four fields.
        if (!(object instanceof SelectPayment)) {
            return false;
        }

        SelectPayment selectPayment = (SelectPayment) object;
        // Equality uses only paymentTools, bankCode, cardType and cardNo, with Objects.equals so
        // that two nulls match. Two payments on the same card with amounts 100 and 200 are
        // therefore equal.
        return (Objects.equals(paymentTools, selectPayment.paymentTools)
            && Objects.equals(bankCode, selectPayment.bankCode)
            && Objects.equals(cardType, selectPayment.cardType)
            && Objects.equals(cardNo, selectPayment.cardNo));
    }

    /**
     * getBankCode
     *
     * @return bankCode
     */
    public String getBankCode() {
        return bankCode;
    }

    /**
     * getBankName
     *
     * @return bankName
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * getCardNo
     *
     * @return cardNo
     */
    public String getCardNo() {
        return cardNo;
    }

    /**
     * getCardTag
     *
     * @return cardTag
     */
    public String getCardTag() {
        return cardTag;
    }

    /**
     * getCardType
     *
     * @return cardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * getCurrency
     *
     * @return currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * getCustPayType
     *
     * @return custPayType
     */
    public String getCustPayType() {
        return custPayType;
    }

    /**
     * getInputCardNo
     *
     * @return inputCardNo
     */
    public String getInputCardNo() {
        return inputCardNo;
    }

    /**
     * getPaymentAmount
     *
     * @return paymentAmount
     */
    public long getPaymentAmount() {
        return paymentAmount;
    }

    /**
     * getPaymentTools
     *
     * @return paymentTools
     */
    public String getPaymentTools() {
        return paymentTools;
    }

    /**
     * getPromotionInfo
     *
     * @return promotionInfo
     */
    public String getPromotionInfo() {
        return promotionInfo;
    }

    /**
     * getSelectActivityId
     *
     * @return selectActivityId
     */
    public List<String> getSelectActivityId() {
        return selectActivityId;
    }

    /**
     * getSelectCoupon
     *
     * @return selectCoupon
     */
    public List<String> getSelectCoupon() {
        return selectCoupon;
    }

    /**
     * getSessionKey
     *
     * @return sessionKey
     */
    public String getSessionKey() {
        return sessionKey;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields equals compares, so equal objects get equal hashes.
        // Changing one of them after insertion into a HashSet or HashMap leaves the entry
        // unfindable.
        return Objects.hash(paymentTools, bankCode, cardType, cardNo);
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
     * setCardNo
     *
     * @param cardNo
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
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
     * setCurrency
     *
     * @param currency
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * setCustPayType
     *
     * @param custPayType
     */
    public void setCustPayType(String custPayType) {
        this.custPayType = custPayType;
    }

    /**
     * setInputCardNo
     *
     * @param inputCardNo
     */
    public void setInputCardNo(String inputCardNo) {
        this.inputCardNo = inputCardNo;
    }

    /**
     * setPaymentAmount
     *
     * @param paymentAmount
     */
    public void setPaymentAmount(long paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    /**
     * setPaymentTools
     *
     * @param paymentTools
     */
    public void setPaymentTools(String paymentTools) {
        this.paymentTools = paymentTools;
    }

    /**
     * setPromotionInfo
     *
     * @param promotionInfo
     */
    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    /**
     * setSelectActivityId
     *
     * @param selectActivityId
     */
    public void setSelectActivityId(List<String> selectActivityId) {
        // The list reference is stored as given, so later changes by the caller show through
        // getSelectActivityId.
        this.selectActivityId = selectActivityId;
    }

    /**
     * setSelectCoupon
     *
     * @param selectCoupon
     */
    public void setSelectCoupon(List<String> selectCoupon) {
        this.selectCoupon = selectCoupon;
    }

    /**
     * setSessionKey
     *
     * @param sessionKey
     */
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twelve fields in the order the Parcel constructor reads them; selectActivityId
        // and selectCoupon are not written.
        dest.writeString(custPayType);
        dest.writeString(paymentTools);
        dest.writeString(bankCode);
        dest.writeString(cardType);
        dest.writeString(cardNo);
        // The amount goes as a long in the sixth position, and the Parcel constructor reads it
        // back with readLong at the same point.
        dest.writeLong(paymentAmount);
        dest.writeString(currency);
        dest.writeString(cardTag);
        dest.writeString(promotionInfo);
        dest.writeString(sessionKey);
        dest.writeString(inputCardNo);
        dest.writeString(bankName);
    }
}
