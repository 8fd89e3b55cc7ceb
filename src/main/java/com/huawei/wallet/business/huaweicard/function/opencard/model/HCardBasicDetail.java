/*
 * Holds one bank's card account details for a user and moves them between Android components as a
 * Parcelable. Field names also serve Gson's JSON mapping, with accountUseInfo pinned by
 * SerializedName. The Parcel constructor and writeToParcel read and write the same twenty fields
 * in one fixed order, and CREATOR lets the platform rebuild instances through that constructor.
 * lockReason is copied on the way in and out, so callers cannot change the stored array through a
 * reference they hold.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.Arrays;

/**
 * 用户单个银行的卡片基本信息
 *
 */
@KeepNotProguard
public class HCardBasicDetail implements Parcelable {

    /**
     * 用户证件号码
     */
    private String certifId;

    private String spellName;

    /**
     * 用户姓名
     */
    private String name;

    /**
     * 银行虚拟卡卡号
     */
    private String accountNo;

    /**
     * 用户手机号
     */
    private String mobileNo;

    /**
     * 用户银行虚拟卡开卡状态
     */
    private String status;

    /**
     * 锁定原因
     */
    private String[] lockReason;

    /**
     * 银行虚拟卡卡片模式
     */
    private String cardType;

    /**
     * 银行id
     */
    private String bankId;

    /**
     * 银行虚拟卡唯一卡标识符
     */
    private String accountUniId;

    /**
     * 是否有新账户
     */
    private String haveNewAccount;

    /**
     * 银行卡的账户类型
     */
    private String accountType;

    /**
     * 新卡的模式
     */
    private String newCardMode;

    /**
     * 新账户号
     */
    private String newAccountNo;

    private String cardNoSwitched;

    /**
     * 新卡的卡片模式
     */
    private String cardFlag;

    /**
     * 开卡申请信息
     */
    private AccountApplyInfo accountApplyInfo;

    /**
     * 账户可使用信息
     */
    @SerializedName("accountUseInfo")
    private AccountUseInfo accountUseInfo;

    /**
     * 账户新icon失效时间
     */
    private String rewardNewIconDisappearDate;

    /**
     * 积分值
     */
    private String rewardPackageValue;

    /**
     * Leaves every field null until the setters or a deserializer fill it.
     */
    public HCardBasicDetail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later value; for example, dropping the
     * spellName read here would put certifId's text into spellName.
     */
    public HCardBasicDetail(Parcel in) {
        name = in.readString();
        spellName = in.readString();
        certifId = in.readString();
        mobileNo = in.readString();
        bankId = in.readString();
        accountNo = in.readString();
        accountUniId = in.readString();
        cardType = in.readString();
        status = in.readString();
        // createStringArray pairs with writeStringArray and restores a null array as null.
        lockReason = in.createStringArray();
        haveNewAccount = in.readString();
        newAccountNo = in.readString();
        newCardMode = in.readString();
        cardNoSwitched = in.readString();
        accountType = in.readString();
        // The nested Parcelable needs its class's loader to be found when unparcelling; a null
        // written by writeParcelable comes back as null.
        accountApplyInfo = in.readParcelable(AccountApplyInfo.class.getClassLoader());
        rewardPackageValue = in.readString();
        rewardNewIconDisappearDate = in.readString();
        cardFlag = in.readString();
        // readValue returns Object, hence the cast; it must stay paired with writeValue, which
        // tags the value's type.
        accountUseInfo = (AccountUseInfo) in.readValue(AccountUseInfo.class.getClassLoader());
    }

    /**
     * Writes the same twenty fields in the constructor's order; flags is passed on to the nested
     * Parcelable write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(spellName);
        dest.writeString(certifId);
        dest.writeString(mobileNo);
        dest.writeString(bankId);
        dest.writeString(accountNo);
        dest.writeString(accountUniId);
        dest.writeString(cardType);
        dest.writeString(status);
        dest.writeStringArray(lockReason);
        dest.writeString(haveNewAccount);
        dest.writeString(newAccountNo);
        dest.writeString(newCardMode);
        dest.writeString(cardNoSwitched);
        dest.writeString(accountType);
        dest.writeParcelable(accountApplyInfo, flags);
        dest.writeString(rewardPackageValue);
        dest.writeString(rewardNewIconDisappearDate);
        dest.writeString(cardFlag);
        // writeValue is used here instead of writeParcelable, so AccountUseInfo must be one of the
        // types writeValue can handle.
        dest.writeValue(accountUseInfo);
    }

    /**
     * Zero, because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this static field by name to recreate instances; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<HCardBasicDetail> CREATOR = new Creator<HCardBasicDetail>() {
        @Override
        public HCardBasicDetail createFromParcel(Parcel in) {
            return new HCardBasicDetail(in);
        }

        @Override
        public HCardBasicDetail[] newArray(int size) {
            return new HCardBasicDetail[size];
        }
    };


    /**
     * Getters return stored references as they are; only getLockReason copies.
     */
    public AccountApplyInfo getAccountApplyInfo() {
        return accountApplyInfo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountUniId() {
        return accountUniId;
    }

    public AccountUseInfo getAccountUseInfo() {
        return accountUseInfo;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCardFlag() {
        return cardFlag;
    }

    public String getCardNoSwitched() {
        return cardNoSwitched;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCertifId() {
        return certifId;
    }

    public String getHaveNewAccount() {
        return haveNewAccount;
    }

    /**
     * Returns a copy, so edits to the returned array do not reach this object; null stays null,
     * and an empty array yields a new empty array.
     */
    public String[] getLockReason() {
        if (lockReason == null) {
            return null;
        }
        return Arrays.copyOf(lockReason, lockReason.length);

    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getNewAccountNo() {
        return newAccountNo;
    }

    public String getNewCardMode() {
        return newCardMode;
    }

    public String getRewardNewIconDisappearDate() {
        return rewardNewIconDisappearDate;
    }

    public String getRewardPackageValue() {
        return rewardPackageValue;
    }

    public String getSpellName() {
        return spellName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Setters store references directly, except setLockReason, which copies.
     */
    public void setAccountApplyInfo(AccountApplyInfo accountApplyInfo) {
        this.accountApplyInfo = accountApplyInfo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountUniId(String accountUniId) {
        this.accountUniId = accountUniId;
    }

    public void setAccountUseInfo(AccountUseInfo accountUseInfo) {
        this.accountUseInfo = accountUseInfo;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCardFlag(String cardFlag) {
        this.cardFlag = cardFlag;
    }

    public void setCardNoSwitched(String cardNoSwitched) {
        this.cardNoSwitched = cardNoSwitched;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setHaveNewAccount(String haveNewAccount) {
        this.haveNewAccount = haveNewAccount;
    }

    /**
     * Stores a copy of the caller's array for the same reason; passing null clears the field.
     */
    public void setLockReason(String[] lockReason) {
        if (lockReason == null) {
            this.lockReason = null;
        } else {
            this.lockReason = Arrays.copyOf(lockReason, lockReason.length);
        }
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewAccountNo(String newAccountNo) {
        this.newAccountNo = newAccountNo;
    }

    public void setNewCardMode(String newCardMode) {
        this.newCardMode = newCardMode;
    }

    public void setRewardNewIconDisappearDate(String rewardNewIconDisappearDate) {
        this.rewardNewIconDisappearDate = rewardNewIconDisappearDate;
    }

    public void setRewardPackageValue(String rewardPackageValue) {
        this.rewardPackageValue = rewardPackageValue;
    }

    public void setSpellName(String spellName) {
        this.spellName = spellName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
