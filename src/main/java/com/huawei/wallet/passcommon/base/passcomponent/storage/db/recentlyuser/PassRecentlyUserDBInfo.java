/*
 * Bean for one recently-used row: its three fields match the columns PassRecentlyUserConfig
 * creates, and PassRecentlyUserOperator writes them through its getters.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db.recentlyuser;

import java.io.Serializable;

/**
 * 最近用户数据库表字段
 */

public class PassRecentlyUserDBInfo implements Serializable {

    /**
     * Fixed serial identity: changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 7837466485267747140L;

    /**
     * 默认构造函数
     */
    public PassRecentlyUserDBInfo() {
        super();
    }

    /**
     * 凭证typeIdentifier
     */
    public String passTypeIdentifier;

    /**
     * 商户凭证id
     */
    public String organizationPassId;

    /**
     * 操作时间
     */
    public int operationTime;

    /**
     * @return 操作时间
     */
    public int getOperationTime() {
        // An int value written to the table's integer column, so it holds values within int range
        // only.
        return operationTime;
    }

    /**
     * @return 商户凭证id
     */
    public String getOrganizationPassId() {
        return organizationPassId;
    }

    /**
     * @return 凭证typeIdentifier
     */
    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    /**
     * @param operationTime 操作时间
     */
    public void setOperationTime(int operationTime) {
        this.operationTime = operationTime;
    }

    /**
     * @param organizationPassId 商户凭证id
     */
    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    /**
     * @param passTypeIdentifier 凭证typeIdentifier
     */
    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }
}
