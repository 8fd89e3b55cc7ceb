package com.huawei.wallet.pass.livingpayment;

import com.huawei.wallet.base.Payment.LivingPaymentCardEntity;

/**
 * 生活缴费卡对象类
 */
public class LivingPaymentCardBean extends LivingPaymentCardEntity {
    private String serialNumber;

    private String organizationPassId;

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getOrganizationPassId() {
        return organizationPassId;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }
}
