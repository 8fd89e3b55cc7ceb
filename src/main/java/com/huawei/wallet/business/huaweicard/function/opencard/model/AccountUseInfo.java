/*
 * Gson-mapped, Serializable bean for account usage: application time, activation time, reward
 * package replacement status and new reward package id. Each field is bound to a JSON key of the
 * same name through SerializedName, which keeps the mapping stable even if field names change.
 * PROCESSING, SUCCESS and FAILED are the string codes "0", "1" and "2", so comparisons must be
 * string equality, not numeric. The class is final and offers only plain getters and setters.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

/**
 * 账户使用信息
 *
 */
@KeepNotProguard
public final class AccountUseInfo implements Serializable
{
    /**
     * 处理中
     */
    public static final String PROCESSING = "0";


    /**
     * 成功
     */
    public static final String SUCCESS = "1";


    /**
     * 失败
     */
    public static final String FAILED = "2";

    /**
     * 申卡时间
     */
    @SerializedName("applyTime")
    private String applyTime;

    /**
     * 账户激活时间
     */
    @SerializedName("activeTime")
    private String activeTime;

    /**
     * 权益包替换状态
     */
    @SerializedName("rewardPackageReplaceStatus")
    private String rewardPackageReplaceStatus;

    /**
     * 新权益包ID
     */
    @SerializedName("newRewardPackageId")
    private String newRewardPackageId;

    /**
     * @return 申卡时间
     */
    public String getApplyTime()
    {
        return applyTime;
    }

    /**
     * @return 账户激活时间
     */
    public String getActiveTime()
    {
        return activeTime;
    }

    /**
     * @return 权益包替换状态
     */
    public String getRewardPackageReplaceStatus()
    {
        return rewardPackageReplaceStatus;
    }

    /**
     * @return 新权益包ID
     */
    public String getNewRewardPackageId()
    {
        return newRewardPackageId;
    }

    /**
     * @param applyTime 申卡时间
     */
    public void setApplyTime(String applyTime)
    {
        this.applyTime = applyTime;
    }

    /**
     * @param activeTime 账户激活时间
     */
    public void setActiveTime(String activeTime)
    {
        this.activeTime = activeTime;
    }

    /**
     * @param rewardPackageReplaceStatus 权益包替换状态
     */
    public void setRewardPackageReplaceStatus(String rewardPackageReplaceStatus)
    {
        // Stores the value as given, with no check against the three status codes.
        this.rewardPackageReplaceStatus = rewardPackageReplaceStatus;
    }

    /**
     * @param newRewardPackageId 新权益包ID
     */
    public void setNewRewardPackageId(String newRewardPackageId)
    {
        this.newRewardPackageId = newRewardPackageId;
    }
}
