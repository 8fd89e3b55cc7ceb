/*
 * A selected payment method that travels between screens as a Parcelable and is serialized to JSON
 * with Gson. The Parcel constructor and writeToParcel must handle the fields in the same order, or
 * values land in the wrong fields. Identity in equals and hashCode rests on four fields only:
 * paymentTools, bankCode, cardType and cardNo. getReportSelectPaymentStr builds a trimmed copy for
 * reporting that leaves out the session key and the input card number.
 */
package com.huawei.petalpay.iap.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.PetalPayLogger;

import java.util.List;
import java.util.Objects;

/**
 * select payment information
 *
 */
public class SelectPayment implements Parcelable {
    private static final String TAG = "SelectPayment";

    /**
     * Android uses this to rebuild instances from a Parcel, for example when one is read back from
     * an intent extra.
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
     * Not part of equals or hashCode, so two selections that differ only in this value count as
     * equal.
     */
    private String custPayType;

    // 支付渠道
    private String paymentTools;

    // 银行标识
    private String bankCode;

    // 卡类型
    private String cardType;

    // 卡号
    private String cardNo;

    // 卡标签
    private String cardTag;

    /**
     * Like the coupon and activity lists, this does not take part in equality.
     */
    private String promotionInfo;

    /**
     * Deliberately left out of the report copy built by getReportSelectPaymentStr.
     */
    private String sessionKey;

    // 银行卡号(InputCard)
    private String inputCardNo;

    // 银行名字
    private String bankName;

    private List<String> selectActivityId;
    private List<String> selectCoupon;

    public SelectPayment() {
    }

    /**
     * Reads ten strings and then two string lists, exactly in writeToParcel's order; a list
     * written as null comes back as null.
     */
    public SelectPayment(Parcel in) {
        this.custPayType = in.readString();
        this.paymentTools = in.readString();
        this.bankCode = in.readString();
        this.cardType = in.readString();
        this.cardNo = in.readString();
        this.cardTag = in.readString();
        this.promotionInfo = in.readString();
        this.sessionKey = in.readString();
        this.inputCardNo = in.readString();
        this.bankName = in.readString();
        this.selectActivityId = in.createStringArrayList();
        this.selectCoupon = in.createStringArrayList();
    }

    /**
     * Parsing is delegated to CommonUtil2; only the entry is logged here.
     */
    public static SelectPayment fromJson(String json) {
        PetalPayLogger.logWithTag(TAG, "fromJson", false);
        return CommonUtil2.fromJson(json, SelectPayment.class, true);
    }

    public static String toJson(SelectPayment payMethod) {
        // A default Gson instance is built on each call; by default Gson leaves out fields whose
        // value is null.
        return new GsonBuilder().create().toJson(payMethod);
    }

    public static String toJsonList(List<SelectPayment> payMethodList) {
        return new GsonBuilder().create().toJson(payMethodList);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and string lists, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.custPayType);
        dest.writeString(this.paymentTools);
        dest.writeString(this.bankCode);
        dest.writeString(this.cardType);
        dest.writeString(this.cardNo);
        dest.writeString(this.cardTag);
        dest.writeString(this.promotionInfo);
        dest.writeString(this.sessionKey);
        dest.writeString(this.inputCardNo);
        dest.writeString(this.bankName);
        // Written after all ten strings, matching the reading order in the Parcel constructor.
        dest.writeStringList(this.selectActivityId);
        dest.writeStringList(this.selectCoupon);
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        if (!(obj instanceof SelectPayment)) {
            return false;
        }

        SelectPayment selectPayment = (SelectPayment) obj;

        // The null check above is also covered by instanceof; only the four payment identity
        // fields are compared, each null-safe.
        return Objects.equals(this.paymentTools, selectPayment.paymentTools)
                && Objects.equals(this.bankCode, selectPayment.bankCode)
                && Objects.equals(this.cardType, selectPayment.cardType)
                && Objects.equals(this.cardNo, selectPayment.cardNo);
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardTag() {
        return cardTag;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCustPayType() {
        return custPayType;
    }

    public String getInputCardNo() {
        return inputCardNo;
    }

    public String getPaymentTools() {
        return paymentTools;
    }

    public String getPromotionInfo() {
        return promotionInfo;
    }

    /**
     * The copy is made without setSessionKey and setInputCardNo, so those two stay null and
     * default Gson leaves them out of the JSON. The lists are passed by reference and are not
     * copied.
     */
    public String getReportSelectPaymentStr() {
        SelectPayment selectPaymentToRes = new SelectPayment();
        selectPaymentToRes.setCustPayType(custPayType);
        selectPaymentToRes.setCardNo(cardNo);
        selectPaymentToRes.setPaymentTools(paymentTools);
        selectPaymentToRes.setBankCode(bankCode);
        selectPaymentToRes.setCardType(cardType);
        selectPaymentToRes.setCardTag(cardTag);
        selectPaymentToRes.setPromotionInfo(promotionInfo);
        selectPaymentToRes.setBankName(bankName);
        selectPaymentToRes.setSelectActivityId(selectActivityId);
        selectPaymentToRes.setSelectCoupon(selectCoupon);
        return toJson(selectPaymentToRes);
    }

    public List<String> getSelectActivityId() {
        return selectActivityId;
    }

    public List<String> getSelectCoupon() {
        return selectCoupon;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal selections always hash alike, for example
        // as keys in a HashMap.
        return Objects.hash(this.paymentTools, this.bankCode, this.cardType, this.cardNo);
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCustPayType(String custPayType) {
        this.custPayType = custPayType;
    }

    public void setInputCardNo(String inputCardNo) {
        this.inputCardNo = inputCardNo;
    }

    public void setPaymentTools(String paymentTools) {
        this.paymentTools = paymentTools;
    }

    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public void setSelectActivityId(List<String> selectActivityId) {
        this.selectActivityId = selectActivityId;
    }

    public void setSelectCoupon(List<String> selectCoupon) {
        this.selectCoupon = selectCoupon;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
