/*
 * Mutable holder for channel and extension strings, a reapproval number, three boolean flags, an
 * IdentifyInfo, an HCardApplyStep1Response and a selected RewardPackage. Every accessor reads or
 * writes one field directly, with no checks. The class is not Parcelable, so it travels only as an
 * in-memory reference.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.model;

import com.huawei.wallet.business.huaweicard.function.opencard.entity.IdentifyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class IdentifyJumpInfo {
    /**
     * The three boolean flags are set to false explicitly, which equals Java's default, so a fresh
     * instance reports no accepted agreement, no forced rename and not a sub card until their
     * setters run.
     */
    private boolean acceptedAgreement = false;

    private String channel;

    private String channelExt;

    private String extend;

    private boolean forceShowRename = false;

    /**
     * The field is named isSubCard while its setter is setSubCard; the getter isSubCard() returns
     * it directly.
     */
    private boolean isSubCard = false;

    private IdentifyInfo identifyPageInfo;

    private String reapprovalNo;

    /**
     * Keeps the HCardApplyStep1Response reference exactly as given, so the object is shared with
     * whoever set it and changes made through either reference are seen by both.
     */
    private HCardApplyStep1Response response;

    private RewardPackage rewardPackageSelect;

    public String getChannel() {
        return this.channel;
    }

    public String getChannelExt() {
        return this.channelExt;
    }

    public String getExtend() {
        return this.extend;
    }

    public IdentifyInfo getIdentifyPageInfo() {
        return this.identifyPageInfo;
    }

    public String getReapprovalNo() {
        return this.reapprovalNo;
    }

    public HCardApplyStep1Response getResponse() {
        return this.response;
    }

    public RewardPackage getRewardPackageSelect() {
        return this.rewardPackageSelect;
    }

    public boolean isAcceptedAgreement() {
        return this.acceptedAgreement;
    }

    public boolean isForceShowRename() {
        return this.forceShowRename;
    }

    public boolean isSubCard() {
        return this.isSubCard;
    }

    public void setAcceptedAgreement(boolean acceptedAgreement2) {
        this.acceptedAgreement = acceptedAgreement2;
    }

    public void setChannel(String channel2) {
        this.channel = channel2;
    }

    public void setChannelExt(String channelExt2) {
        this.channelExt = channelExt2;
    }

    public void setExtend(String extend2) {
        this.extend = extend2;
    }

    public void setForceShowRename(boolean forceShowRename2) {
        this.forceShowRename = forceShowRename2;
    }

    public void setIdentifyPageInfo(IdentifyInfo identifyPageInfo2) {
        this.identifyPageInfo = identifyPageInfo2;
    }

    public void setReapprovalNo(String reapprovalNo2) {
        this.reapprovalNo = reapprovalNo2;
    }

    public void setResponse(HCardApplyStep1Response response2) {
        this.response = response2;
    }

    public void setRewardPackageSelect(RewardPackage rewardPackageSelect2) {
        this.rewardPackageSelect = rewardPackageSelect2;
    }

    public void setSubCard(boolean subCard2) {
        this.isSubCard = subCard2;
    }
}
