/*
 * Represents one reward package with its display fields, channel, fee, category and two lists of
 * RewardInfo, and passes it through a Parcel. Identity depends on rewardPackageIdStr: hashCode
 * uses only that ID, and the String overload of equals compares against it. toRewardPackage copies
 * most fields into a new RewardPackage, and toString returns just the name.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

@KeepNotProguard
public class SubRewardPackage implements Parcelable {
    private String rewardPackageIdStr;

    private String name;

    private String packageValue;

    private String description;

    private String iconUrl;

    private String forwardUrl;

    /**
     * channel, recommend and fee are ints, so an unset value reads as 0 and is carried with
     * readInt and writeInt rather than as a string.
     */
    private int channel;

    private String bankId;

    private int recommend;

    private int fee;

    private String category;

    /**
     * Both RewardInfo lists are written with writeTypedList and read with createTypedArrayList,
     * and either list may be null.
     */
    private List<RewardInfo> allRewardInfo;

    private List<RewardInfo> differentRewardInfo;

    public SubRewardPackage() {
    }

    /**
     * Reads thirteen values in the order writeToParcel writes them, mixing readString and readInt;
     * reading an int where a string was written, or the reverse, misaligns every later field.
     */
    public SubRewardPackage(Parcel in) {
        rewardPackageIdStr = in.readString();
        name = in.readString();
        packageValue = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        forwardUrl = in.readString();
        channel = in.readInt();
        bankId = in.readString();
        recommend = in.readInt();
        fee = in.readInt();
        category = in.readString();
        // createTypedArrayList returns null when the list was written as null, and otherwise
        // builds a new list using RewardInfo.CREATOR.
        allRewardInfo = in.createTypedArrayList(RewardInfo.CREATOR);
        differentRewardInfo = in.createTypedArrayList(RewardInfo.CREATOR);
    }

    public static final Creator<SubRewardPackage> CREATOR = new Creator<SubRewardPackage>() {
        @Override
        public SubRewardPackage createFromParcel(Parcel in) {
            return new SubRewardPackage(in);
        }

        @Override
        public SubRewardPackage[] newArray(int size) {
            return new SubRewardPackage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 按权益包ID比较是否相同
     */
    public boolean equals(@Nullable String rewardPackageIdStr) {
        // This overloads rather than overrides Object.equals, so collections and Objects.equals
        // still use identity equality. The result comes from StringUtil.q applied to the argument
        // and this object's ID.
        return StringUtil.q(rewardPackageIdStr, this.rewardPackageIdStr);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rewardPackageIdStr);
        dest.writeString(name);
        dest.writeString(packageValue);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeString(forwardUrl);
        dest.writeInt(channel);
        dest.writeString(bankId);
        dest.writeInt(recommend);
        dest.writeInt(fee);
        dest.writeString(category);
        // writeTypedList writes a length and then each element, or a null marker for a null list,
        // which matches createTypedArrayList in the constructor.
        dest.writeTypedList(allRewardInfo);
        dest.writeTypedList(differentRewardInfo);
    }

    public List<RewardInfo> getAllRewardInfo() {
        return allRewardInfo;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCategory() {
        return category;
    }

    public int getChannel() {
        return channel;
    }

    public String getDescription() {
        return description;
    }

    public List<RewardInfo> getDifferentRewardInfo() {
        return differentRewardInfo;
    }

    public int getFee() {
        return fee;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getRewardPackageIdStr() {
        return rewardPackageIdStr;
    }

    @Override
    public int hashCode() {
        // A null ID is hashed as an empty ID, so the result depends only on the ID string; two
        // packages with the same ID but different names or fees get the same hash.
        String idStr = Optional.ofNullable(rewardPackageIdStr).orElse("");
        return Objects.hash(idStr);
    }

    public void setAllRewardInfo(List<RewardInfo> allRewardInfo) {
        this.allRewardInfo = allRewardInfo;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDifferentRewardInfo(List<RewardInfo> differentRewardInfo) {
        this.differentRewardInfo = differentRewardInfo;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setRewardPackageIdStr(String rewardPackageIdStr) {
        this.rewardPackageIdStr = rewardPackageIdStr;
    }

    /**
     * Builds a fresh RewardPackage from this object's fields. category and differentRewardInfo are
     * not transferred, and allRewardInfo is passed to setAllRewardInfos.
     */
    public RewardPackage toRewardPackage() {
        RewardPackage newRP = new RewardPackage();
        newRP.setRewardPackageIdStr(rewardPackageIdStr);
        newRP.setName(name);
        newRP.setPackageValue(packageValue);
        newRP.setDescription(description);
        newRP.setIconUrl(iconUrl);
        newRP.setForwardUrl(forwardUrl);
        newRP.setChannel(channel);
        newRP.setBankId(bankId);
        newRP.setRecommend(recommend);
        newRP.setFee(fee);
        newRP.setAllRewardInfos(allRewardInfo);
        return newRP;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns the name field alone; no other field appears in the text.
        return name;
    }
}
