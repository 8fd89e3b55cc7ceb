/*
 * Holds the parameters parsed from a deeplink, which each handler reads to decide whether it
 * applies and where to route. Handlers match on getAction first, then read fields such as the bank
 * id, the channel values and the extras. The Gson SerializedName on sourceId shows the object is
 * filled from JSON, where that field's key is sourceid. Fields marked with BiUtil.BiMetaData carry
 * metadata for BiUtil, some with a default value or a different name. Fields without it, such as
 * transactionId or keepAlive, carry none.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.bi.BiUtil;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

@KeepNotProguard
public class DeeplinkData {
    /**
     * The annotation defaults are not used by the getters, which return the raw field and so can
     * return null.
     */
    @BiUtil.BiMetaData(defaultValue = "walletDefaultMainChannel")
    private String mainChannel;

    @BiUtil.BiMetaData(defaultValue = "walletDefaultSubChannel")
    private String subChannel;

    /**
     * Stored as a string rather than a boolean, so the data holds "1" or "0"; the accessors
     * convert between that form and a boolean.
     */
    @Nullable
    private String isFromThird;
    /**
     * A boxed Boolean, so null stands for a result that was never set, distinct from true or
     * false.
     */
    @Nullable
    private Boolean benefitResult;

    @BiUtil.BiMetaData(defaultValue = "0")
    private String channel;

    @BiUtil.BiMetaData
    private String channelExt;

    @BiUtil.BiMetaData
    private String extend;

    @BiUtil.BiMetaData
    private String activityCode;

    @BiUtil.BiMetaData
    private String inviteContentCode;

    @BiUtil.BiMetaData
    private String versionCode;

    /**
     * Both the JSON key and the BiUtil name are sourceid, while the Java field is sourceId, so
     * renaming the field alone leaves both keys unchanged.
     */
    @BiUtil.BiMetaData(name = "sourceid")
    @SerializedName("sourceid")
    private String sourceId;

    private String index;

    private String goal;

    @BiUtil.BiMetaData
    private String skipType;

    @BiUtil.BiMetaData
    private String rewardPackageValue;

    @BiUtil.BiMetaData
    private String bankId;

    /**
     * transactionId has no BiUtil annotation, and the reapproval handler only logs it.
     */
    private String transactionId;

    @BiUtil.BiMetaData
    private String source;

    /**
     * These are constant values for the source field to be compared with; source itself is a free
     * string and is not checked against them here.
     */
    public static final String SOURCE_H5 = "2";
    public static final String SOURCE_H5_OLD = "H5";

    private String liteChosenService;

    public static final String OPEN_CARD_SOURCE_PAGE_KEEP_ALIVE = "1";

    private String keepAlive;

    @BiUtil.BiMetaData
    private String action;

    private String reapprovalNo;

    /**
     * These are the settled and unsettled values for the index field, which stays a plain string
     * that the setter does not check.
     */
    public static final String BILL_INDEX_SETTLE = "1";
    public static final String BILL_INDEX_UNSETTLE = "0";

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(String keepAlive) {
        this.keepAlive = keepAlive;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getMainChannel() {
        return mainChannel;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * Compares the stored string with "1"; any other value, including "0", reads as false.
     */
    public boolean isFromThird() {
        return StringUtil.isEqual(isFromThird, "1");
    }

    public void setIsFromThird(boolean isFromThird) {
        // Writes "1" for true and "0" for false, the same encoding that isFromThird reads back.
        this.isFromThird = isFromThird ? "1" : "0";
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getChannelExt() {
        return channelExt;
    }

    public void setChannelExt(String channelExt) {
        this.channelExt = channelExt;
    }

    @Nullable
    public Boolean getBenefitResult() {
        return benefitResult;
    }

    public void setBenefitResult(@Nullable Boolean benefitResult) {
        this.benefitResult = benefitResult;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getInviteContentCode() {
        return inviteContentCode;
    }

    public void setInviteContentCode(String inviteContentCode) {
        this.inviteContentCode = inviteContentCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRewardPackageValue() {
        return rewardPackageValue;
    }

    public void setRewardPackageValue(String rewardPackageValue) {
        this.rewardPackageValue = rewardPackageValue;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLiteChosenService() {
        return liteChosenService;
    }

    public void setLiteChosenService(String liteChosenService) {
        this.liteChosenService = liteChosenService;
    }

    public String getReapprovalNo() {
        return reapprovalNo;
    }

    public void setReapprovalNo(String reapprovalNo) {
        this.reapprovalNo = reapprovalNo;
    }
}
