/*
 * Models one reward package offered when opening a card: id, name, value code, fee,
 * first-year-free flag, card face, reward items and optional sub-packages. Instances cross process
 * boundaries as Parcelable and sort numerically by id. Tips exist in two forms, the JSON string
 * tipsString (Gson key "tips") and the parsed tipsObj. The parcel constructor, writeToParcel and
 * getTips each derive whichever form is missing. The lookups by id or by value return the package
 * itself when it has no sub-packages. Otherwise they build a new package from the first matching
 * SubRewardPackage.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SubRewardPackage;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 权益包
 *
 */
@KeepNotProguard
public class RewardPackage implements Parcelable, Comparable<RewardPackage> {
    private static final String TAG = "RewardPackage";
    /**
     * 首年免费
     */
    public static final String FIRST_FREE_YES = "1";
    /**
     * Together with FIRST_FREE_YES these are the flag strings for isFirstYearFree; only "1" reads
     * as free.
     */
    public static final String FIRST_FREE_NO = "0";

    /**
     * 权益包id
     */
    private String rewardPackageIdStr;

    /**
     * 权益名字
     */
    private String name;
    /**
     * 类型编码
     */
    private String packageValue;
    /**
     * 跳转连接
     */
    private String forwardUrl;
    /**
     * 描述
     */
    private String description;
    /**
     * icon
     */
    private String iconUrl;
    /**
     * 首年-0：否；1：是；null：否
     */
    @SerializedName("isFirstFree")
    private String isFirstYearFree;
    /**
     * 渠道
     */
    private int channel;
    /**
     * 银行号
     */
    private String bankId;
    /**
     * 金额
     */
    private int fee;
    /**
     * 权益类别
     */
    private String category;
    /**
     * 是否是推荐
     */
    private int recommend;
    /**
     * 实体卡卡面
     */
    @Nullable
    private CardFaceInfo cardFaceInfo;

    /**
     * 支持开卡的子权益包
     */
    @Nullable
    private List<SubRewardPackage> subRewardPackages;

    /**
     * 权益项
     */
    private List<RewardInfo> rewardInfos;

    /**
     * 所有权益项（包含后端隐藏的权益项）
     */
    private List<RewardInfo> allRewardInfos;

    /**
     * 标签
     * 通过json序列化/反序列化保存于此
     */
    @SerializedName("tips")
    private String tipsString;

    /**
     * 标签
     * 序列化需要用
     */
    private RewardPackageTips tipsObj;

    /**
     * Parcelable factory; createFromParcel delegates to the Parcel constructor below.
     */
    public static final Creator<RewardPackage> CREATOR = new Creator<RewardPackage>() {
        @Override
        public RewardPackage createFromParcel(Parcel input) {
            return new RewardPackage(input);
        }

        @Override
        public RewardPackage[] newArray(int size) {
            return new RewardPackage[size];
        }
    };

    public RewardPackage() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored on the other.
     */
    public RewardPackage(Parcel parcel) {
        this.rewardPackageIdStr = parcel.readString();
        this.name = parcel.readString();
        this.packageValue = parcel.readString();
        this.description = parcel.readString();
        this.iconUrl = parcel.readString();
        this.forwardUrl = parcel.readString();
        this.channel = parcel.readInt();
        this.bankId = parcel.readString();
        this.recommend = parcel.readInt();
        this.fee = parcel.readInt();
        this.category = parcel.readString();
        // A list written as null by writeTypedList comes back as null here, not as an empty list.
        this.rewardInfos = parcel.createTypedArrayList(RewardInfo.CREATOR);
        this.allRewardInfos = parcel.createTypedArrayList(RewardInfo.CREATOR);
        this.subRewardPackages = parcel.createTypedArrayList(SubRewardPackage.CREATOR);
        this.isFirstYearFree = parcel.readString();
        this.tipsString = parcel.readString();
        this.tipsObj = parcel.readParcelable(RewardPackageTips.class.getClassLoader());
        // After both tip forms are read, the missing one is filled from the other.
        final Gson gson = new Gson();
        // Parses only when no object arrived but a string did; on a parse failure the error is
        // logged and tipsObj stays null.
        if(this.tipsObj == null && !StringUtil.isEmpty(this.tipsString)) {
            try {
                this.tipsObj = gson.fromJson(this.tipsString, RewardPackageTips.class);
            } catch (JsonSyntaxException|JsonIOException e) {
                LogHuaweiCard.error(TAG,
                    "parcel in deserialization failed of reward package tips", false);
            }
        }
        // Serialises the object back to JSON when the string form was empty, keeping both forms
        // consistent.
        if(this.tipsObj != null && StringUtil.isEmpty(this.tipsString)) {
            this.tipsString = gson.toJson(this.tipsObj);
        }
        this.cardFaceInfo = parcel.readParcelable(CardFaceInfo.class.getClassLoader());
    }

    /**
     * Ids are parsed as ints with 0 as the fallback, so "12" against a non-numeric id gives 12 - 0
     * = 12, and two non-numeric ids compare as equal.
     */
    @Override
    public int compareTo(RewardPackage target) {
        return NumberUtils.parseInt(this.rewardPackageIdStr, 0) - NumberUtils.parseInt(
            target.rewardPackageIdStr, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares the given string with this package's id through StringUtil.isEqual; the parameter
     * type is String, not another package.
     */
    public boolean equals(@Nullable String other) {
        return StringUtil.isEqual(other, this.rewardPackageIdStr);
    }

    /**
     * Gathers every reward id listed as hidden by any item, then returns a new list without those
     * items. Example: A (id 1, hides [2]), B (id 2) and C (id 3) yield A and C. A null source
     * yields an empty list.
     */
    @NonNull
    public List<RewardInfo> getAllRewardInfos() {
        List<Long> hideRewards = new ArrayList<>();
        if (allRewardInfos == null) {
            return new ArrayList<>();
        }
        for (RewardInfo rewardInfo : allRewardInfos) {
            hideRewards.addAll(rewardInfo.getHideReward());
        }
        return allRewardInfos.stream()
            .filter(info -> !hideRewards.contains(info.getRewardId()))
            .collect(Collectors.toList());
    }

    /**
     * 获取银行号
     *
     * @return 银行号
     */
    public String getBankId() {
        return bankId;
    }

    /**
     * 获取卡面信息
     *
     * @return 卡面信息
     */
    @Nullable
    public CardFaceInfo getCardFaceInfo() {
        return cardFaceInfo;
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

    public int getFee() {
        return fee;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsFirstYearFree() {
        return isFirstYearFree;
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

    public List<RewardInfo> getRewardInfos() {
        return rewardInfos;
    }

    /**
     * 通过子权益包id获取子权益包实例
     *
     * @param rewardPackageIdStr 权益包id字符串
     * @return 子权益包
     */
    @Nullable
    public RewardPackage getRewardPackageById(String rewardPackageIdStr) {
        // An empty or null id finds nothing.
        if(StringUtil.isEmpty(rewardPackageIdStr)) {
            return null;
        }

        final boolean noSubPackages = ListUtils.isEmpty(subRewardPackages);

        // 无子权益包时，匹配权益包本身
        if(rewardPackageIdStr.equals(this.rewardPackageIdStr) && noSubPackages) {
            return this;
        }
        if(noSubPackages) {
            // 未找到
            return null;
        }
        // Null entries are skipped, and the first sub-package with an equal id wins.
        for(final SubRewardPackage srp : subRewardPackages) {
            if(srp == null || !rewardPackageIdStr.equals(srp.getRewardPackageIdStr())) {
                continue;
            }
            // The result is a new package built from the sub-package. Its sub-package list is an
            // immutable single-element list of that match, and its reward items come from the
            // match.
            final RewardPackage rp = srp.toRewardPackage();
            rp.subRewardPackages = Collections.singletonList(srp);
            rp.setRewardInfos(srp.getAllRewardInfo());
            return rp;
        }
        return null;
    }

    /**
     * 通过子权益包的value字段获取子权益包实例
     *
     * @param rewardPackageValue value字段
     * @return 子权益包
     */
    @Nullable
    public RewardPackage getRewardPackageByValue(String rewardPackageValue) {
        // Mirrors getRewardPackageById but matches on packageValue instead of the id.
        if(StringUtil.isEmpty(rewardPackageValue)) {
            return null;
        }
        boolean noSubPackages = ListUtils.isEmpty(subRewardPackages);
        // 无子权益包时，匹配权益包本身
        if(rewardPackageValue.equals(this.packageValue) && noSubPackages) {
            return this;
        }
        if(noSubPackages) {
            // 未找到
            return null;
        }
        // Null entries are skipped, and the first sub-package whose value is equal is turned into
        // a new package the same way.
        for(final SubRewardPackage srp : this.subRewardPackages) {
            if(srp == null || !rewardPackageValue.equals(srp.getPackageValue())) {
                continue;
            }
            final RewardPackage rp = srp.toRewardPackage();
            rp.subRewardPackages = Collections.singletonList(srp);
            rp.setRewardInfos(srp.getAllRewardInfo());
            return rp;
        }
        return null;
    }

    public String getRewardPackageIdStr() {
        return rewardPackageIdStr;
    }

    /**
     * 获取子权益包列表
     *
     * @return 子权益包列表
     */
    @Nullable
    public List<SubRewardPackage> getSubRewardPackages() {
        return subRewardPackages;
    }

    /**
     * 获取tips
     *
     * @return tips
     */
    @Nullable
    public RewardPackageTips getTips() {
        // Returns null when neither form is set. It also returns null when the string is empty and
        // no object exists, since parsing is skipped.
        final Gson gson = new Gson();
        if(this.tipsObj == null && this.tipsString == null) {
            return null;
        }
        if(this.tipsObj == null && !StringUtil.isEmpty(this.tipsString)) {
            try {
                // A successful parse is cached in tipsObj. A failure returns null without caching,
                // so the next call tries again.
                this.tipsObj = gson.fromJson(this.tipsString, RewardPackageTips.class);
            } catch (JsonSyntaxException|JsonIOException e) {
                LogHuaweiCard.error(TAG,
                    "Deserialization failed of reward package tips", false);
                return null;
            }
        }
        return this.tipsObj;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the id, with null treated as "".
        return Objects.hash(Optional.ofNullable(this.rewardPackageIdStr).orElse(""));
    }

    /**
     * 是否首年免费
     *
     * @return true-首年免费；false-不是首年免费
     */
    public boolean isFirstYearFree() {
        // Only the exact string "1" counts; "0", null and any other value mean not free.
        return FIRST_FREE_YES.equals(this.isFirstYearFree);
    }

    /**
     * 是否必须绑定
     * 存在一项需要必须绑定权益时，权益包即需要必须绑定
     * 旧的权益包(无权益项时)默认为可选绑定
     *
     * @return true必须绑定；false可选绑定
     */
    public boolean isMustBeBind() {
        // Scans allRewardInfos directly, so items hidden by getAllRewardInfos still count. One
        // required item makes the whole package required.
        if (ListUtils.isEmpty(allRewardInfos)) {
            return false;
        }
        for (RewardInfo rewardInfo : allRewardInfos) {
            if (rewardInfo.isMustBeBind()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询子卡是否可见
     * 存在一项需要子卡不可见时，权益包即为不可见子卡
     * 旧的权益包(无权益项时)默认为可见子卡
     *
     * @return 查询结果；默认true可见
     */
    public boolean isSubCardVisible() {
        // Also scans the unfiltered list; a single item reporting false hides the sub card.
        if (ListUtils.isEmpty(allRewardInfos)) {
            return true;
        }
        for (RewardInfo rewardInfo : allRewardInfos) {
            if (!rewardInfo.isSubCardVisible()) {
                return false;
            }
        }
        return true;
    }

    public void setAllRewardInfos(List<RewardInfo> allRewardInfos) {
        this.allRewardInfos = allRewardInfos;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * 设置卡面信息
     *
     * @param cardFaceInfo 卡面信息
     */
    public void setCardFaceInfo(@Nullable CardFaceInfo cardFaceInfo) {
        this.cardFaceInfo = cardFaceInfo;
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

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsFirstYearFree(String isFirstYearFree) {
        this.isFirstYearFree = isFirstYearFree;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageValue(String value) {
        this.packageValue = value;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setRewardInfos(List<RewardInfo> rewardInfos) {
        this.rewardInfos = rewardInfos;
    }

    public void setRewardPackageIdStr(String rewardPackageIdStr) {
        this.rewardPackageIdStr = rewardPackageIdStr;
    }

    /**
     * 设置子权益包列表
     *
     * @param subRewardPackages 子权益包列表
     */
    public void setSubRewardPackages(@Nullable List<SubRewardPackage> subRewardPackages) {
        this.subRewardPackages = subRewardPackages;
    }

    /**
     * Only the object form changes, and any earlier tipsString is kept. getTips and the parcel
     * constructor then use the object, while writeToParcel writes both forms as they stand.
     */
    public void setTips(RewardPackageTips tips) {
        this.tipsObj = tips;
    }


    @NonNull
    @Override
    public String toString() {
        // Joins name, value and id with "|", printing "null" for unset parts.
        return this.name + "|" + this.packageValue + "|" + this.rewardPackageIdStr;
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        output.writeString(this.rewardPackageIdStr);
        output.writeString(this.name);
        output.writeString(this.packageValue);
        output.writeString(this.description);
        output.writeString(this.iconUrl);
        output.writeString(this.forwardUrl);
        output.writeInt(this.channel);
        output.writeString(this.bankId);
        output.writeInt(this.recommend);
        output.writeInt(this.fee);
        output.writeString(this.category);
        output.writeTypedList(this.rewardInfos);
        output.writeTypedList(this.allRewardInfos);
        output.writeTypedList(this.subRewardPackages);
        output.writeString(this.isFirstYearFree);
        final Gson gson = new Gson();
        // Same normalisation as the constructor: parse the string into the object if needed, then
        // fill an empty string from the object.
        if(this.tipsObj == null && !StringUtil.isEmpty(this.tipsString)) {
            try {
                this.tipsObj = gson.fromJson(this.tipsString, RewardPackageTips.class);
            } catch (JsonSyntaxException|JsonIOException e) {
                LogHuaweiCard.error(TAG,
                    "parcel out deserialization failed of reward package tips", false);
            }
        }
        if(this.tipsObj != null && StringUtil.isEmpty(this.tipsString)) {
            this.tipsString = gson.toJson(this.tipsObj);
        }
        // Both tip forms are written, with the string first, as the constructor reads them.
        output.writeString(this.tipsString);
        output.writeParcelable(this.tipsObj, flags);
        // Card face goes last, matching the constructor's final read.
        output.writeParcelable(this.cardFaceInfo, flags);
    }
}
