/*
 * Holds the basic state of one card account and parcels it between Android components. This covers
 * bank and account identifiers, a status with lock reasons, card and account types, activation and
 * application details, limits, link strings and fields about a new account. The Parcel constructor
 * and writeToParcel handle twenty-six values in one fixed order. They mix strings, one string
 * array and three ints, so each position must keep both its place and its Parcel type. The
 * lock-reason array is copied by its setter and by its getter, so callers never hold a reference
 * to the stored array.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.Arrays;

/**
 * hcard basic info
 */
@KeepNotProguard
public class HCardBasicInfo implements Parcelable
{

    private String bankId;

    private String accountNo;

    private String status;

    /**
     * May be null; the getter and setter keep null as null and copy any non-null array.
     */
    private String[] lockReason;

    private String cardType;

    private String activeMode;

    private String mobileNo;

    /**
     * Kept as an int while preLimit is a String. All three int limits default to 0 when the no-arg
     * constructor is used.
     */
    private int creditLimit;

    private String redirctUrl;

    private String accountType;

    private String networkUrl;

    private String spellName;

    private String applyTime;

    private String activeTime;

    private String applyMode;

    private int onlineActiveLimit;

    private int offlineActiveLimit;

    private String bankIconUrl;

    private String bankLicenseUrl;

    private String creditInquiryLicenseUrl;

    private String newAccountNo;

    private String newCardMode;

    private String haveNewAccount;

    private String preLimit;

    private String cardNoSwitched;

    private String reapprovalNo;

    /**
     * Reads the twenty-six values in the order writeToParcel writes them. The readInt calls for
     * creditLimit and the two active limits must line up with writeInt calls. Reading a string
     * where an int was written shifts every later field.
     */
    public HCardBasicInfo(Parcel in)
    {
        bankId = in.readString();
        accountNo = in.readString();
        status = in.readString();
        // createStringArray returns a new array, or null when a null array was written, so no copy
        // is needed here as it is in the setter.
        lockReason = in.createStringArray();
        cardType = in.readString();
        activeMode = in.readString();
        mobileNo = in.readString();
        creditLimit = in.readInt();
        redirctUrl = in.readString();
        accountType = in.readString();
        networkUrl = in.readString();
        spellName = in.readString();
        applyTime = in.readString();
        activeTime = in.readString();
        applyMode = in.readString();
        onlineActiveLimit = in.readInt();
        offlineActiveLimit = in.readInt();
        bankIconUrl = in.readString();
        bankLicenseUrl = in.readString();
        creditInquiryLicenseUrl = in.readString();
        newAccountNo = in.readString();
        newCardMode = in.readString();
        haveNewAccount = in.readString();
        preLimit = in.readString();
        cardNoSwitched = in.readString();
        reapprovalNo = in.readString();
    }

    /**
     * Leaves every string and the array null and every int 0 until the setters run.
     */
    public HCardBasicInfo()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getAccountNo()
    {
        return accountNo;
    }

    public String getAccountType()
    {
        return accountType;
    }

    public String getActiveMode()
    {
        return activeMode;
    }

    public String getActiveTime()
    {
        return activeTime;
    }

    public String getApplyMode()
    {
        return applyMode;
    }

    public String getApplyTime()
    {
        return applyTime;
    }

    public String getBankIconUrl()
    {
        return bankIconUrl;
    }

    public String getBankId()
    {
        return bankId;
    }

    public String getBankLicenseUrl()
    {
        return bankLicenseUrl;
    }

    public String getCardNoSwitched()
    {
        return cardNoSwitched;
    }

    public String getCardType()
    {
        return cardType;
    }

    public String getCreditInquiryLicenseUrl()
    {
        return creditInquiryLicenseUrl;
    }

    public int getCreditLimit()
    {
        return creditLimit;
    }

    public String getHaveNewAccount()
    {
        return haveNewAccount;
    }

    public String[] getLockReason()
    {
        // Example: a stored array {"a", "b"} comes back as a new two-element array. Changing its
        // first entry on the caller side leaves this object's array unchanged. A null array is
        // returned as null.
        return lockReason == null ? null : Arrays.copyOf(lockReason, lockReason.length);
    }

    public String getMobileNo()
    {
        return mobileNo;
    }

    public String getNetworkUrl()
    {
        return networkUrl;
    }

    public String getNewAccountNo()
    {
        return newAccountNo;
    }

    public String getNewCardMode()
    {
        return newCardMode;
    }

    public int getOfflineActiveLimit()
    {
        return offlineActiveLimit;
    }

    public int getOnlineActiveLimit()
    {
        return onlineActiveLimit;
    }

    public String getPreLimit()
    {
        return preLimit;
    }

    public String getReapprovalNo()
    {
        return reapprovalNo;
    }

    public String getRedirctUrl()
    {
        return redirctUrl;
    }

    public String getSpellName()
    {
        return spellName;
    }

    public String getStatus()
    {
        return status;
    }

    public void setAccountNo(String accountNo)
    {
        this.accountNo = accountNo;
    }

    public void setAccountType(String accountType)
    {
        this.accountType = accountType;
    }

    public void setActiveMode(String activeMode)
    {
        this.activeMode = activeMode;
    }

    public void setActiveTime(String activeTime)
    {
        this.activeTime = activeTime;
    }

    public void setApplyMode(String applyMode)
    {
        this.applyMode = applyMode;
    }

    public void setApplyTime(String applyTime)
    {
        this.applyTime = applyTime;
    }

    public void setBankIconUrl(String bankIconUrl)
    {
        this.bankIconUrl = bankIconUrl;
    }

    public void setBankId(String bankId)
    {
        this.bankId = bankId;
    }

    public void setBankLicenseUrl(String bankLicenseUrl)
    {
        this.bankLicenseUrl = bankLicenseUrl;
    }

    public void setCardNoSwitched(String cardNoSwitched)
    {
        this.cardNoSwitched = cardNoSwitched;
    }

    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    public void setCreditInquiryLicenseUrl(String creditInquiryLicenseUrl)
    {
        this.creditInquiryLicenseUrl = creditInquiryLicenseUrl;
    }

    public void setCreditLimit(int creditLimit)
    {
        this.creditLimit = creditLimit;
    }

    public void setHaveNewAccount(String haveNewAccount)
    {
        this.haveNewAccount = haveNewAccount;
    }

    public void setLockReason(String[] lockReason)
    {
        // Copies the caller's array so later changes to it do not reach this object. Arrays.copyOf
        // makes a shallow copy, which is enough because Strings are immutable.
        this.lockReason = lockReason == null ? null : Arrays.copyOf(lockReason, lockReason.length);
    }

    public void setMobileNo(String mobileNo)
    {
        this.mobileNo = mobileNo;
    }

    public void setNetworkUrl(String networkUrl)
    {
        this.networkUrl = networkUrl;
    }

    public void setNewAccountNo(String newAccountNo)
    {
        this.newAccountNo = newAccountNo;
    }

    public void setNewCardMode(String newCardMode)
    {
        this.newCardMode = newCardMode;
    }

    public void setOfflineActiveLimit(int offlineActiveLimit)
    {
        this.offlineActiveLimit = offlineActiveLimit;
    }

    public void setOnlineActiveLimit(int onlineActiveLimit)
    {
        this.onlineActiveLimit = onlineActiveLimit;
    }

    public void setPreLimit(String preLimit)
    {
        this.preLimit = preLimit;
    }

    public void setReapprovalNo(String reapprovalNo)
    {
        this.reapprovalNo = reapprovalNo;
    }

    public void setRedirctUrl(String redirctUrl)
    {
        this.redirctUrl = redirctUrl;
    }

    public void setSpellName(String spellName)
    {
        this.spellName = spellName;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.bankId);
        dest.writeString(this.accountNo);
        dest.writeString(this.status);
        // writeStringArray records the length before the elements and marks null with a special
        // length, which createStringArray in the constructor reads back.
        dest.writeStringArray(this.lockReason);
        dest.writeString(this.cardType);
        dest.writeString(this.activeMode);
        dest.writeString(this.mobileNo);
        // This is the first of three writeInt calls; each sits at the same position as its
        // matching readInt in the constructor.
        dest.writeInt(this.creditLimit);
        dest.writeString(this.redirctUrl);
        dest.writeString(this.accountType);
        dest.writeString(this.networkUrl);
        dest.writeString(this.spellName);
        dest.writeString(this.applyTime);
        dest.writeString(this.activeTime);
        dest.writeString(this.applyMode);
        // The online limit is written before the offline one, matching the read order in the
        // constructor.
        dest.writeInt(this.onlineActiveLimit);
        dest.writeInt(this.offlineActiveLimit);
        dest.writeString(this.bankIconUrl);
        dest.writeString(this.bankLicenseUrl);
        dest.writeString(this.creditInquiryLicenseUrl);
        dest.writeString(this.newAccountNo);
        dest.writeString(this.newCardMode);
        dest.writeString(this.haveNewAccount);
        dest.writeString(this.preLimit);
        dest.writeString(this.cardNoSwitched);
        // The last value written must stay the last one read; anything appended here needs a
        // matching read at the end of the constructor.
        dest.writeString(this.reapprovalNo);
    }

    /**
     * The framework looks up this field to rebuild instances and arrays of this type from a
     * Parcel.
     */
    public static final Creator<HCardBasicInfo> CREATOR = new Creator<HCardBasicInfo>()
    {
        @Override
        public HCardBasicInfo createFromParcel(Parcel source)
        {
            return new HCardBasicInfo(source);
        }

        @Override
        public HCardBasicInfo[] newArray(int size)
        {
            return new HCardBasicInfo[size];
        }
    };
}
