/*
 * Carries masked card, phone, id and account-name values, plus bank code, name, logo, card type
 * and a back url, between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same nine strings in one fixed order, and that order alone ties each
 * value to its field. It differs from the order in which the fields are declared. CREATOR rebuilds
 * instances from a parcel through that constructor.
 */
package com.huawei.petalpay.userapp.function.unionpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 银联绑卡信息类
 *
 */
@KeepNotProguard
public class PetalUnionBindCardBean implements Parcelable {
    /**
     * 银行卡号
     **/
    private String cardNoMask;
    /**
     * 银行预留手机号
     **/
    private String mobileNoMask;
    /**
     * 银行简码
     **/
    private String bankCode;

    /**
     * 身份证号
     **/
    private String idNoMask;

    /**
     * 实名认证姓名
     **/
    private String accountNameMask;

    /**
     * 银行名称
     **/
    private String bankName;
    /**
     * 银行卡类型
     **/
    private String cardType;
    /**
     * 银行图标
     **/
    private String bankLogo;
    /**
     * 回跳地址
     **/
    private String backUrl;

    /**
     * Creates an empty instance to be filled through the setters.
     */
    public PetalUnionBindCardBean() {
    }

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them. A new field must go
     * at the same position in both methods, or every later value shifts into the wrong field.
     */
    public PetalUnionBindCardBean(Parcel in) {
        idNoMask = in.readString();
        accountNameMask = in.readString();
        mobileNoMask = in.readString();
        bankCode = in.readString();
        bankName = in.readString();
        bankLogo = in.readString();
        cardNoMask = in.readString();
        cardType = in.readString();
        backUrl = in.readString();
    }

    public static final Creator<PetalUnionBindCardBean> CREATOR = new Creator<PetalUnionBindCardBean>() {
        @Override
        public PetalUnionBindCardBean createFromParcel(Parcel in) {
            return new PetalUnionBindCardBean(in);
        }

        @Override
        public PetalUnionBindCardBean[] newArray(int size) {
            // Clamps a negative size to zero, so a bad size gives an empty array instead of
            // throwing NegativeArraySizeException.
            return new PetalUnionBindCardBean[Math.max(size, 0)];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the parcel layout, idNoMask first and backUrl last, mirrored by the Parcel
        // constructor. Parcel string writes carry null values through intact.
        parcel.writeString(idNoMask);
        parcel.writeString(accountNameMask);
        parcel.writeString(mobileNoMask);
        parcel.writeString(bankCode);
        parcel.writeString(bankName);
        parcel.writeString(bankLogo);
        parcel.writeString(cardNoMask);
        parcel.writeString(cardType);
        parcel.writeString(backUrl);
    }

    public String getAccountNameMask() {
        return accountNameMask;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNoMask() {
        return cardNoMask;
    }

    public String getCardType() {
        return cardType;
    }

    public String getIdNoMask() {
        return idNoMask;
    }

    public String getMobileNoMask() {
        return mobileNoMask;
    }

    public void setAccountNameMask(String accountNameMask) {
        this.accountNameMask = accountNameMask;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNoMask(String cardNoMask) {
        this.cardNoMask = cardNoMask;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setIdNoMask(String idNoMask) {
        this.idNoMask = idNoMask;
    }

    public void setMobileNoMask(String mobileNoMask) {
        this.mobileNoMask = mobileNoMask;
    }
}
