/*
 * Carries the details of a card-issuing bank and parcels them between Android components. These
 * are an id, an icon and several link strings, a hotline, licence text, a nested
 * AccountControlInfo, a long systemTime, an introduction text and a list of CardFaceInfo entries.
 * Serialization is positional: the Parcel constructor, readFromParcel and writeToParcel all walk
 * the same thirteen values in the same order. controlInfo is nested as a Parcelable and
 * cardFaceInfos is written as a list. The remaining methods are plain getters and setters with no
 * validation.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountControlInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * card out bank info
 */
@KeepNotProguard
public class BankInfo implements Parcelable
{

    private String bankId;

    private String iconUrl;

    private String customerHotLine;

    private String licenses;

    private String bankLicenseUrl;

    private String creditInquiryLicenseUrl;

    private String networkUrl;

    private String bankName;

    private String existDiversionPackage;

    private AccountControlInfo controlInfo;

    /**
     * Stored and parcelled as a raw long with no conversion. It is 0 on an instance built with the
     * no-arg constructor.
     */
    private long systemTime;

    /**
     * The description of the card
     */
    private String introduction;

    private List<CardFaceInfo> cardFaceInfos;

    public BankInfo()
    {
    }

    /**
     * Reads the values in the order writeToParcel writes them. cardFaceInfos is created as a new
     * ArrayList before readList fills it, so after this constructor the list is never null.
     */
    public BankInfo(Parcel p)
    {
        bankId = p.readString();
        iconUrl = p.readString();
        customerHotLine = p.readString();
        licenses = p.readString();
        bankLicenseUrl = p.readString();
        creditInquiryLicenseUrl = p.readString();
        networkUrl = p.readString();
        bankName = p.readString();
        existDiversionPackage = p.readString();
        // AccountControlInfo's class loader lets the Parcel find that class when it re-creates the
        // nested object.
        controlInfo = p.readParcelable(AccountControlInfo.class.getClassLoader());
        systemTime = p.readLong();
        introduction = p.readString();
        cardFaceInfos = new ArrayList<>();
        p.readList(cardFaceInfos, CardFaceInfo.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getBankId()
    {
        return bankId;
    }

    public String getBankLicenseUrl()
    {
        return bankLicenseUrl;
    }

    public String getBankName()
    {
        return bankName;
    }

    /**
     * Returns the stored list itself, so any change the caller makes is visible in this object.
     */
    public List<CardFaceInfo> getCardFaceInfos()
    {
        return cardFaceInfos;
    }

    public AccountControlInfo getControlInfo()
    {
        return controlInfo;
    }

    public String getCreditInquiryLicenseUrl()
    {
        return creditInquiryLicenseUrl;
    }

    public String getCustomerHotline()
    {
        return customerHotLine;
    }

    public String getExistDiversionPackage()
    {
        return existDiversionPackage;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getIntroduction()
    {
        return introduction;
    }

    public String getLicenses()
    {
        return licenses;
    }

    public String getNetworkUrl()
    {
        return networkUrl;
    }

    public long getSystemTime()
    {
        return systemTime;
    }

    /**
     * Repeats the Parcel constructor step for step and overwrites every field of an existing
     * instance. It must follow the same order as writeToParcel, and any field added to the
     * constructor needs the same line here.
     */
    public void readFromParcel(Parcel parcel)
    {
        bankId = parcel.readString();
        iconUrl = parcel.readString();
        customerHotLine = parcel.readString();
        licenses = parcel.readString();
        bankLicenseUrl = parcel.readString();
        creditInquiryLicenseUrl = parcel.readString();
        networkUrl = parcel.readString();
        bankName = parcel.readString();
        existDiversionPackage = parcel.readString();
        controlInfo = parcel.readParcelable(AccountControlInfo.class.getClassLoader());
        systemTime = parcel.readLong();
        introduction = parcel.readString();
        cardFaceInfos = new ArrayList<>();
        parcel.readList(cardFaceInfos, CardFaceInfo.class.getClassLoader());
    }

    public void setBankId(String bankId)
    {
        this.bankId = bankId;
    }

    public void setBankLicenseUrl(String bankLicenseUrl)
    {
        this.bankLicenseUrl = bankLicenseUrl;
    }

    public void setBankName(String bankName)
    {
        this.bankName = bankName;
    }

    /**
     * Keeps the caller's list reference as it is; a null list stays null until the object is
     * rebuilt from a Parcel.
     */
    public void setCardFaceInfos(List<CardFaceInfo> cardFaceInfos)
    {
        this.cardFaceInfos = cardFaceInfos;
    }

    public void setControlInfo(AccountControlInfo controlInfo)
    {
        this.controlInfo = controlInfo;
    }

    public void setCreditInquiryLicenseUrl(String creditInquiryLicenseUrl)
    {
        this.creditInquiryLicenseUrl = creditInquiryLicenseUrl;
    }

    public void setCustomerHotline(String customerHotLine)
    {
        this.customerHotLine = customerHotLine;
    }

    public void setExistDiversionPackage(String existDiversionPackage)
    {
        this.existDiversionPackage = existDiversionPackage;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public void setIntroduction(String introduction)
    {
        this.introduction = introduction;
    }

    public void setLicenses(String licenses)
    {
        this.licenses = licenses;
    }

    public void setNetworkUrl(String networkUrl)
    {
        this.networkUrl = networkUrl;
    }

    public void setSystemTime(long systemTime)
    {
        this.systemTime = systemTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(bankId);
        dest.writeString(iconUrl);
        dest.writeString(customerHotLine);
        dest.writeString(licenses);
        dest.writeString(bankLicenseUrl);
        dest.writeString(creditInquiryLicenseUrl);
        dest.writeString(networkUrl);
        dest.writeString(bankName);
        dest.writeString(existDiversionPackage);
        // The incoming flags are passed on, so the nested AccountControlInfo is written under the
        // same parcelling flags as this object.
        dest.writeParcelable(controlInfo, flags);
        dest.writeLong(systemTime);
        dest.writeString(introduction);
        // writeList writes each CardFaceInfo as a generic value. The reading side relies on
        // CardFaceInfo's class loader to restore them.
        dest.writeList(cardFaceInfos);
    }

    /**
     * The framework looks up this field to rebuild instances and arrays of this type from a
     * Parcel.
     */
    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>()
    {

        @Override
        public BankInfo createFromParcel(Parcel source)
        {
            return new BankInfo(source);
        }

        @Override
        public BankInfo[] newArray(int size)
        {
            return new BankInfo[size];
        }
    };

    /**
     * Being static, this constant takes no part in parcelling.
     */
    public static final String SUPPORT_THIS_BENEFIT = "1";

}
