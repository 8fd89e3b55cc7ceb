/*
 * Models one reward as a Parcelable bean, sorted by retentionOrder and identified by rewardId.
 * Most fields are plain values, but extend holds JSON text that initExtendInfoObject parses once
 * with Gson into a ZeroQuotaCardDepositInfo. The hide, replacement, summary and visibility
 * accessors each call that parse before reading from it. Parceling writes the fields in one fixed
 * order that the Parcel constructor reads back, then rebuilds the parsed extend object from the
 * restored text. Equality and hashing use rewardId alone, while ordering uses retentionOrder
 * alone.
 */
package com.huawei.wallet.business.huaweicard.function.equity.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.ZeroQuotaCardDepositInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;
import java.util.Objects;

/**
 * 权益信息
 */
@KeepNotProguard
public class RewardInfo implements Parcelable, Comparable<RewardInfo> {
    private static final String TAG = "RewardInfo";

    /**
     * APP_INNER_GAME_URL
     */
    public static final String APP_INNER_GAME_URL = "APP_INNER_GAME_URL";

    /**
     * APP_INNER_REFUELING_CASHBACK_URL 加油返券
     */
    public static final String APP_INNER_REFUELING_CASHBACK_URL = "APP_INNER_REFUELING_CASHBACK_URL";

    /**
     * APP_INNER_CHARGING_CASHBACK_URL 计费返券
     */
    public static final String APP_INNER_CHARGING_CASHBACK_URL = "APP_INNER_CHARGING_CASHBACK_URL";

    /**
     * APP_INNER_REWARD_URL 权益
     */
    public static final String APP_INNER_REWARD_URL = "APP_INNER_REWARD_URL";

    /**
     * APP_INNER_HIHEALTH_SEASONCARD_URL 健康季卡
     */
    public static final String APP_INNER_HIHEALTH_SEASONCARD_URL = "APP_INNER_HIHEALTH_SEASONCARD_URL";

    /**
     * APP_ZERO_QUOTA_REACH 零额度点后排期权益到达
     */
    public static final String APP_ZERO_QUOTA_REACH = "APP_ZERO_QUOTA_REACH";

    /**
     * APP_INNER_THEMEAPP_SEASONCARD_URL 智能终端季卡
     */
    public static final String APP_INNER_THEMEAPP_SEASONCARD_URL = "APP_INNER_THEMEAPP_SEASONCARD_URL";

    /**
     * Same text as EquityConstant.REWARD_VALUE_NINE_POINTS, but a separate constant, so changing
     * one does not change the other.
     */
    public static final String REWARD_VALUE_NINE_POINTS = "5";

    /**
     * 权益id
     */
    private long rewardId;

    /**
     * 权益名称
     */
    private String name;

    /**
     * 权益在应用界面上的默认图标
     */
    private String iconUrl;

    /**
     * 权益概述
     */
    private String summary;

    /**
     * 权益描述
     */
    private String description;

    /**
     * 权益概述
     */
    private String summaryTwo;

    /**
     * 权益描述
     */
    private String descriptionTwo;

    /**
     * 权益状态, 0:未领取 1:已领取 2:已使用 3:已过期
     */
    private int status;

    /**
     * Stored as text and carried through the parcel unchanged. isExpire is a separate flag and is
     * not derived from it.
     */
    private String expireTime;

    private String cardFlag;

    /**
     * 扩展字段
     */
    private String extend;

    /**
     * 详情类型：
     * 1-云服务；
     * 2-权益码；
     * 3-端服务；
     * 4-生态服务；
     * 5-H5页面服务；
     * 6-三方服务；
     * 7-陪伴服务
     */
    private String detailType;

    /**
     * 详情页的链接地址
     */
    private String detailUrl;

    /**
     * 申请状态 0：未申请，1：申请审核中，2：已申请
     */
    private int applyStatus;

    /**
     * 是否过期
     */
    private boolean isExpire;

    /**
     * This is the only field compareTo reads. It is compared as text, so numeric order needs
     * equal-width values: "09" sorts before "10", but "9" sorts after "10".
     */
    private String retentionOrder;

    /**
     * Same "1" code as the first entry in the detailType list above. detailType is a String, so
     * compare with equals.
     */
    public static final String DETAIL_TYPE_CLOUD_SERVICE = "1";

    /**
     * 替换权益 通用信息
     */
    private RewardReplaceInfo rewardReplaceInfo;

    /**
     * 该字段作为权益区分业务标识
     * ZERO_QUOTA 为零额度权益
     */
    private String rewardValue;

    /**
     * 查看权益是否领取 1 查询未领取，2查询已领取
     */
    private String rewardStatus;

    /**
     * 保留期显示申请权益按钮 0 不显示， 1显示
     */
    private String showApplyRetention;

    /**
     * 由扩展字段 extend 的 json 解析得到的额外参数
     */
    private ZeroQuotaCardDepositInfo extendInfo = null;

    /**
     * Orders by retentionOrder using plain String comparison, so "10" sorts before "9". An empty
     * or null retentionOrder on this object sorts first, and two empty ones compare as equal.
     * Otherwise an empty one on other puts this
     * object after it. A null other compares as equal.
     */
    @Override
    public int compareTo(RewardInfo other) {
        if (other == null) {
            return 0;
        }
        if (TextUtils.isEmpty(this.retentionOrder)) {
            return TextUtils.isEmpty(other.getRetentionOrder()) ? 0 : -1;
        }
        if (TextUtils.isEmpty(other.getRetentionOrder())) {
            return 1;
        }
        // String.compareTo returns any negative, zero or positive number, not just -1/0/1. It also
        // ignores rewardId, so two rewards equals treats as different can still compare as 0.
        return this.retentionOrder.compareTo(other.getRetentionOrder());
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, so that
     * constructor must stay in step with writeToParcel.
     */
    public static final Creator<RewardInfo> CREATOR = new Creator<RewardInfo>() {
        @Override
        public RewardInfo createFromParcel(Parcel in) {
            return new RewardInfo(in);
        }

        @Override
        public RewardInfo[] newArray(int size) {
            return new RewardInfo[size];
        }
    };

    /**
     * Leaves every field at its default. extendInfo stays null until an accessor that needs it
     * parses extend.
     */
    public RewardInfo() {
    }

    /**
     * Reads 19 values in exactly the order writeToParcel writes them. Adding, removing or
     * reordering one on only one side shifts every later read.
     */
    public RewardInfo(Parcel in) {
        this.rewardId = in.readLong();
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.summary = in.readString();
        this.description = in.readString();
        this.summaryTwo = in.readString();
        this.descriptionTwo = in.readString();
        this.detailType = in.readString();
        this.detailUrl = in.readString();
        // applyStatus is read before status, and both are ints. Swapping them on one side would
        // silently exchange their values, since the types match.
        this.applyStatus = in.readInt();
        this.status = in.readInt();
        // Booleans travel as one byte; any non-zero byte reads back as true.
        this.isExpire = in.readByte() != 0;
        this.expireTime = in.readString();
        // Uses RewardReplaceInfo's class loader to find its CREATOR, and yields null when null was
        // written.
        this.rewardReplaceInfo = in.readParcelable(RewardReplaceInfo.class.getClassLoader());
        this.rewardValue = in.readString();
        this.rewardStatus = in.readString();
        this.showApplyRetention = in.readString();
        this.retentionOrder = in.readString();
        this.extend = in.readString();
        // extendInfo is not in the parcel; it is rebuilt here from the extend text just read.
        initExtendInfoObject();
    }

    /**
     * Parses extend at most once per object. After the first call extendInfo is never null, so
     * later calls return at once and a later setExtend does not change the parsed values. For null
     * or empty extend Gson returns null, and malformed JSON is logged; both cases fall back to an
     * empty ZeroQuotaCardDepositInfo.
     */
    private void initExtendInfoObject() {
        if (this.extendInfo != null) {
            return;
        }
        try {
            Gson jsonBuilder = new Gson();
            this.extendInfo = jsonBuilder.fromJson(this.extend, ZeroQuotaCardDepositInfo.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "JsonSyntaxException", false);
        }
        if (this.extendInfo == null) {
            this.extendInfo = new ZeroQuotaCardDepositInfo();
        }
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The getClass match means a subclass instance never equals a RewardInfo, even with the
        // same rewardId.
        if (obj.getClass() != this.getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        RewardInfo compareObj = (RewardInfo) obj;
        // Only rewardId decides equality: two objects with id 7 are equal whatever their names or
        // statuses. That is why hashCode hashes the id alone.
        return compareObj.getRewardId() == this.getRewardId();
    }

    public int getApplyStatus() {
        return this.applyStatus;
    }

    public String getCardFlag() {
        return this.cardFlag;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDescriptionTwo() {
        return this.descriptionTwo;
    }

    public String getDetailType() {
        return this.detailType;
    }

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getExtend() {
        return this.extend;
    }

    /**
     * 获取隐藏权益列表
     *
     * @return 被隐藏的权益列表
     */
    @NonNull
    public List<Long> getHideReward() {
        // Parses extend on first use so that extendInfo is set before it is read.
        initExtendInfoObject();
        return this.extendInfo.getHide();
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getName() {
        return this.name;
    }

    /**
     * 获取权益替换关系
     *
     * @return 替换关系列表
     */
    @NonNull
    public List<RewardReplacement> getReplacement() {
        // Same lazy parse as getHideReward; the list comes from the parsed extend JSON.
        initExtendInfoObject();
        return this.extendInfo.getReplacement();
    }

    public String getRetentionOrder() {
        return retentionOrder;
    }

    public long getRewardId() {
        return this.rewardId;
    }

    public RewardReplaceInfo getRewardReplaceInfo() {
        return this.rewardReplaceInfo;
    }

    public String getRewardStatus() {
        return this.rewardStatus;
    }

    /**
     * 获取卡片展示的权益配置
     *
     * @return 卡片展示权益配置
     */
    @Nullable
    public RewardSummaryCombo getRewardSummary() {
        initExtendInfoObject();
        return this.extendInfo.getRewardSummary();
    }

    public String getRewardValue() {
        return this.rewardValue;
    }

    public String getShowApplyRetention() {
        return showApplyRetention;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getSummaryTwo() {
        return this.summaryTwo;
    }

    @Override
    public int hashCode() {
        // Hashes only rewardId to stay consistent with equals.
        return Objects.hash(this.getRewardId());
    }

    public boolean isDarkBackground() {
        initExtendInfoObject();
        // Reads from extendInfo, which is an empty object when extend is missing or malformed; in
        // that case the result comes from that object's defaults.
        return this.extendInfo.isDarkBackground();
    }

    public boolean isExpire() {
        return this.isExpire;
    }

    public boolean isMustBeBind() {
        initExtendInfoObject();
        return this.extendInfo.isMustBeBind();
    }

    public boolean isSubCardVisible() {
        initExtendInfoObject();
        return this.extendInfo.isSubCardVisible();
    }

    /**
     * 判断是否曝光使用卡片
     *
     * @return 是否曝光
     */
    public boolean isUseCardVisible() {
        initExtendInfoObject();
        return this.extendInfo.isUseCardVisible();
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setCardFlag(String cardFlag) {
        this.cardFlag = cardFlag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTwo(String descriptionTwo) {
        this.descriptionTwo = descriptionTwo;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRetentionOrder(String retentionOrder) {
        this.retentionOrder = retentionOrder;
    }

    public void setRewardId(long rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardReplaceInfo(RewardReplaceInfo rewardReplaceInfo) {
        this.rewardReplaceInfo = rewardReplaceInfo;
    }

    public void setRewardStatus(String rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public void setRewardValue(String rewardValue) {
        this.rewardValue = rewardValue;
    }

    public void setShowApplyRetention(String showApplyRetention) {
        this.showApplyRetention = showApplyRetention;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSummaryTwo(String summaryTwo) {
        this.summaryTwo = summaryTwo;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Write order must mirror the Parcel constructor field for field. extendInfo is left out
        // because it is rebuilt from extend on read.
        dest.writeLong(this.rewardId);
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeString(this.summary);
        dest.writeString(this.description);
        dest.writeString(this.summaryTwo);
        dest.writeString(this.descriptionTwo);
        dest.writeString(this.detailType);
        dest.writeString(this.detailUrl);
        dest.writeInt(this.applyStatus);
        dest.writeInt(this.status);
        // The boolean is written as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.isExpire ? 1 : 0));
        dest.writeString(this.expireTime);
        // A null rewardReplaceInfo is written as a null marker and read back as null.
        dest.writeParcelable(this.rewardReplaceInfo, i);
        dest.writeString(this.rewardValue);
        dest.writeString(this.rewardStatus);
        dest.writeString(this.showApplyRetention);
        dest.writeString(this.retentionOrder);
        dest.writeString(this.extend);
    }
}
