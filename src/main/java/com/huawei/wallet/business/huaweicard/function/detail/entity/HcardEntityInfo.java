/*
 * Holds a physical card's delivery and activation details: activation status and time, application
 * time, tracking number, courier company name and address type. All six fields are strings with
 * plain accessors, so nothing here parses or validates them, and each getter returns null until
 * its setter runs.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 实体卡信息
 */
@KeepNotProguard
public class HcardEntityInfo {

    /**
     * 激活状态
     */
    private String activeStatus;

    /**
     * 激活时间
     */
    private String activeTime;

    /**
     * 申请时间
     */
    private String applyTime;

    /**
     * 快递单号
     */
    private String expressNo;

    /**
     * 快递公司
     */
    private String expressCompanyName;

    /**
     * 地址类型
     */
    private String addressType;

    /**
     * Returned as a raw string; deciding which values mean the card is active is left to the code
     * that reads it.
     */
    public String getActiveStatus() {
        return activeStatus;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setExpressCompanyName(String expressCompanyName) {
        this.expressCompanyName = expressCompanyName;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }
}
