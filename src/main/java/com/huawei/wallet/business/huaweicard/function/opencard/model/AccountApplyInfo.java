/*
 * Holds the account application details: account type, overall credit limit, online and offline
 * initial limits, application and activation channels and times, and the card face. It travels
 * between components as a Parcelable. writeToParcel and the Parcel constructor handle the fields
 * in the same fixed order, so any added or reordered field must change both, or every later field
 * is read out of place. The public no-argument constructor plus setters builds instances directly,
 * while CREATOR rebuilds them from a parcel.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 账户申请信息
 *
 */
@KeepNotProguard
public class AccountApplyInfo
        implements Parcelable
{
    /**
     * Used by the platform to rebuild instances and arrays from a parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<AccountApplyInfo> CREATOR = new Creator<AccountApplyInfo>()
    {
        @Override
        public AccountApplyInfo createFromParcel(Parcel source)
        {
            return new AccountApplyInfo(source);
        }

        @Override
        public AccountApplyInfo[] newArray(int size)
        {
            return new AccountApplyInfo[size];
        }
    };

    /**
     * 账户类型
     */
    private String accountType;

    /**
     * 信用额度
     */
    private int creditLimit;

    /**
     * 卡片初始额度（线上）
     */
    private int onlineActiveLimit;

    /**
     * 卡片初始额度（线下）
     */
    private int offlineActiveLimit;

    /**
     * 申卡渠道
     */
    private String applyMode;

    /**
     * 账户激活渠道
     */
    private String activeMode;

    /**
     * 申卡时间
     */
    private String applyTime;

    /**
     * 账户激活时间
     */
    private String activeTime;

    /**
     * 卡面信息
     */
    private CardFaceInfo cardFace;

    /**
     * Reads fields in exactly the order writeToParcel wrote them: one string, three ints, four
     * strings, then the card face.
     */
    public AccountApplyInfo(Parcel in)
    {
        this.accountType = in.readString();
        this.creditLimit = in.readInt();
        this.onlineActiveLimit = in.readInt();
        this.offlineActiveLimit = in.readInt();
        this.applyMode = in.readString();
        this.activeMode = in.readString();
        this.applyTime = in.readString();
        this.activeTime = in.readString();
        // The card face's class loader is passed so the nested Parcelable can be instantiated when
        // reading.
        this.cardFace = in.readParcelable(CardFaceInfo.class.getClassLoader());
    }

    /**
     * Returns the same static CREATOR instance.
     */
    public static Creator<AccountApplyInfo> getCREATOR()
    {
        return CREATOR;
    }

    public String getAccountType()
    {
        return accountType;
    }

    public void setAccountType(String accountType)
    {
        this.accountType = accountType;
    }

    public int getCreditLimit()
    {
        return creditLimit;
    }

    public void setCreditLimit(int creditLimit)
    {
        this.creditLimit = creditLimit;
    }

    public int getOnlineActiveLimit()
    {
        return onlineActiveLimit;
    }

    public void setOnlineActiveLimit(int onlineActiveLimit)
    {
        this.onlineActiveLimit = onlineActiveLimit;
    }

    public int getOfflineActiveLimit()
    {
        return offlineActiveLimit;
    }

    public void setOfflineActiveLimit(int offlineActiveLimit)
    {
        this.offlineActiveLimit = offlineActiveLimit;
    }

    public String getApplyMode()
    {
        return applyMode;
    }

    public void setApplyMode(String applyMode)
    {
        this.applyMode = applyMode;
    }

    public String getActiveMode()
    {
        return activeMode;
    }

    public void setActiveMode(String activeMode)
    {
        this.activeMode = activeMode;
    }

    public String getApplyTime()
    {
        return applyTime;
    }

    public void setApplyTime(String applyTime)
    {
        this.applyTime = applyTime;
    }

    public String getActiveTime()
    {
        return activeTime;
    }

    public void setActiveTime(String activeTime)
    {
        this.activeTime = activeTime;
    }

    public CardFaceInfo getCardFace()
    {
        return cardFace;
    }

    public void setCardFace(CardFaceInfo cardFace)
    {
        this.cardFace = cardFace;
    }

    public AccountApplyInfo()
    {

    }

    @Override
    public int describeContents()
    {
        // Zero signals that the parcel content carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.accountType);
        dest.writeInt(this.creditLimit);
        dest.writeInt(this.onlineActiveLimit);
        dest.writeInt(this.offlineActiveLimit);
        dest.writeString(this.applyMode);
        dest.writeString(this.activeMode);
        dest.writeString(this.applyTime);
        dest.writeString(this.activeTime);
        // The flags given to this call are passed on to the nested card face.
        dest.writeParcelable(this.cardFace,flags);
    }
}
