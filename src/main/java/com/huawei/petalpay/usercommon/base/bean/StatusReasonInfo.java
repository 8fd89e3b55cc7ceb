package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 当前操作状态告知,例如冻结原因
 */
@KeepNotProguard
public class StatusReasonInfo {
    /**
     * 冻结类型
     * 00 - 无类型
     * 01 – 预警冻结
     * 03 – 注销冻结
     * 04 – 服务冻结
     * 06 – 可疑冻结
     * 99 – 其他
     */
    private String frozenType;

    /**
     * 操作状态
     * 00-正常
     * 01 – 可疑冻结
     * 02 - 客户注销冻结
     * */
    private String operStatusType;

    /**
     * 状态说明，来自服务或风控
     * */
    private String statusReason;

    /**
     * 风控安全等级
     * */
    private String statusRiskLevel;

    /**
     * 解冻或解注销权限
     */
    private boolean appUnfreezeAllowed;

    /**
     * Get method
     *
     * @return frozenType
     */
    public String getFrozenType() {
        // Type codes are kept as strings, so the leading zero is significant: "01" and "1" are
        // different values.
        return frozenType;
    }

    /**
     * Get method
     *
     * @return operStatusType
     */
    public String getOperStatusType() {
        // operStatusType has its own code list, and its digits overlap frozenType's with other
        // meanings: "01" is 可疑冻结 here but 预警冻结 in frozenType.
        return operStatusType;
    }

    /**
     * Get method
     *
     * @return statusReason
     */
    public String getStatusReason() {
        return statusReason;
    }

    /**
     * Get method
     *
     * @return statusRiskLevel
     */
    public String getStatusRiskLevel() {
        return statusRiskLevel;
    }

    /**
     * Get method
     *
     * @return appUnfreezeAllowed
     */
    public boolean isAppUnfreezeAllowed() {
        // This is a primitive boolean, so it reads false when never set.
        return appUnfreezeAllowed;
    }

    /**
     * Set method
     *
     * @param appUnfreezeAllowed appUnfreezeAllowed
     */
    public void setAppUnfreezeAllowed(boolean appUnfreezeAllowed) {
        this.appUnfreezeAllowed = appUnfreezeAllowed;
    }

    /**
     * Set method
     *
     * @param frozenType frozenType
     */
    public void setFrozenType(String frozenType) {
        this.frozenType = frozenType;
    }

    /**
     * Set method
     *
     * @param operStatusType operStatusType
     */
    public void setOperStatusType(String operStatusType) {
        this.operStatusType = operStatusType;
    }

    /**
     * Set method
     *
     * @param statusReason statusReason
     */
    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }

    /**
     * Set method
     *
     * @param statusRiskLevel statusRiskLevel
     */
    public void setStatusRiskLevel(String statusRiskLevel) {
        this.statusRiskLevel = statusRiskLevel;
    }
}
