/*
 * Extends the shared payment card entity with a serial number and an organization pass ID. It also
 * adds setters that write the inherited paymentCode, paymentType, paymentItem, paymentCompany,
 * distCardNo and city fields directly.
 */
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

    /**
     * Assigning the parent's fields from this subclass in another package requires them to be
     * protected or public there.
     */
    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaymentItem(String paymentItem) {
        this.paymentItem = paymentItem;
    }

    public void setPaymentCompany(String paymentCompany) {
        this.paymentCompany = paymentCompany;
    }

    public void setDistCardNo(String distCardNo) {
        this.distCardNo = distCardNo;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
