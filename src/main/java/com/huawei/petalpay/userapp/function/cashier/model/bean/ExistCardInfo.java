/*
 * Holds one bound card's descriptive strings and carries them between Android components and JSON
 * text. Android parceling goes through CREATOR, the Parcel constructor and writeToParcel, which
 * must handle the eight strings in the same order. Static Gson helpers turn JSON into one object
 * or a list and back. Each helper catches Gson errors and logs them, so on failure callers get
 * null from the parsers and an empty string from the serializers. Instances are plain mutable
 * holders with no validation.
 */
package com.huawei.petalpay.userapp.function.cashier.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 付款码已绑定的实体类
 *
 */
@KeepNotProguard
public class ExistCardInfo implements Parcelable {
    /**
     * TAG
     */
    private static final String TAG = "ExistCardInfo";

    /**
     * 卡号
     */
    private String cardNum;
    /**
     * 加密的卡号
     */
    private String encryptCardNum;
    /**
     * 银行卡名称
     */
    private String cardName;
    /**
     * 银行标识
     */
    private String bankCode;

    /**
     * 类型
     */
    private String cardType;

    /**
     * 预留手机号
     */
    private String phone;

    /**
     * 卡标签
     */
    private String cardTag;

    /**
     * 银行名称
     */
    private String bankName;


    /**
     * Android uses this to rebuild instances on the receiving side; it delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls.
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
     * ExistCardInfo
     */
    public ExistCardInfo() {
    }

    /**
     * ExistCardInfo
     *
     * @param parcel 带有序列化的parcel
     */
    public ExistCardInfo(Parcel parcel) {
        // Reads must follow exactly the order writeToParcel writes, from cardNum first to bankName
        // last; because every field is a String, swapping two lines would not fail but would
        // silently put values into the wrong fields.
        this.cardNum = parcel.readString();
        this.encryptCardNum = parcel.readString();
        this.cardName = parcel.readString();
        this.bankCode = parcel.readString();
        this.cardType = parcel.readString();
        this.phone = parcel.readString();
        this.cardTag = parcel.readString();
        this.bankName = parcel.readString();
    }

    /**
     * 由json生成ExistCardInfo
     *
     * @param jsonStr json
     * @return ExistCardInfo
     */
    public static ExistCardInfo fromJson(String jsonStr) {
        // Stays null when parsing throws, so callers must null-check the result; a new Gson is
        // built on each call, so no state is shared between calls.
        ExistCardInfo bean = null;
        Gson gson = new GsonBuilder().create();
        try {
            Type type = new TypeToken<ExistCardInfo>() {
            }.getType();
            // JSON keys are matched to the Java field names exactly, such as "cardNum" and
            // "encryptCardNum", because the builder sets no naming policy; unknown keys are
            // ignored and missing ones leave fields null.
            bean = gson.fromJson(jsonStr, type);
        } catch (JsonSyntaxException | JsonIOException e) {
            LogPetalPay.info("ExistCardInfo Exception", false);
        }
        return bean;
    }

    /**
     * 构造集合
     *
     * @param jsonStr json
     * @return List<ExistCardInfo>
     */
    public static List<ExistCardInfo> fromJsonList(String jsonStr) {
        List<ExistCardInfo> beanList = null;
        Gson gsonList = new GsonBuilder().create();
        try {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds ExistCardInfo elements rather than generic maps.
            Type type = new TypeToken<List<ExistCardInfo>>() {
            }.getType();
            beanList = gsonList.fromJson(jsonStr, type);
        } catch (JsonSyntaxException | JsonIOException e) {
            LogPetalPay.info("ExistCardInfoList Exception", false);
        }
        return beanList;
    }

    /**
     * ExistCardInfo to json
     *
     * @param iapCardBeans iapCardBeans
     * @return string
     **/

    public static String toJson(ExistCardInfo iapCardBeans) {
        // Starts as an empty string, so a failed serialization returns "" rather than null; a null
        // argument is written by Gson as the text "null".
        String jsonStr = "";
        Gson gson = new GsonBuilder().create();
        try {
            // With default Gson settings, null fields are left out of the output, so a card with
            // only cardNum set gives a one-key object.
            jsonStr = gson.toJson(iapCardBeans);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.info(TAG, "ExistCardInfo Exception", false);
        }
        return jsonStr;
    }

    /**
     * List<ExistCardInfo> to json
     *
     * @param iapCardBeans iapCardBean
     * @return string
     **/
    public static String toJsonList(List<ExistCardInfo> iapCardBeans) {
        // Same fallback as toJson; an empty list serializes as "[]".
        String jsonStr = "";
        Gson gson = new GsonBuilder().create();
        try {
            jsonStr = gson.toJson(iapCardBeans);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.info(TAG, "List<ExistCardInfo> Exception", false);
        }
        return jsonStr;
    }

    /**
     * 获取卡名字
     *
     * @return 卡名字
     */
    public String getCardName() {
        return cardName;
    }

    /**
     * 获取卡标签
     *
     * @return 卡标签
     */
    public String getCardTag() {
        return cardTag;
    }

    /**
     * 获取卡类型
     *
     * @return 卡类型
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * 获取卡号
     *
     * @return 卡号
     */
    public String getCardNum() {
        return cardNum;
    }

    /**
     * 获取加密的卡号
     *
     * @return 加密的卡号
     */
    public String getEncryptCardNum() {
        return encryptCardNum;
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
     * getBankCode
     *
     * @return getBankCode
     */
    public String getBankCode() {
        return bankCode;
    }

    /**
     * getBankName
     *
     * @return getBankName
     */
    public String getBankName() {
        return bankName;
    }


    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setEncryptCardNum(String encryptCardNum) {
        this.encryptCardNum = encryptCardNum;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor.
        dest.writeString(cardNum);
        dest.writeString(encryptCardNum);
        dest.writeString(cardName);
        dest.writeString(bankCode);
        dest.writeString(cardType);
        dest.writeString(phone);
        dest.writeString(cardTag);
        dest.writeString(bankName);
    }
}
