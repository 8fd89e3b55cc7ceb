package com.huawei.wallet.business.paychange.function.account.bill.response.model;

import com.huawei.wallet.business.paychange.base.common.TradeCommonInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Single trade entry; further members are inherited from TradeCommonInfo. Fields here start null
 * and setters store values unchanged.
 */
@KeepNotProguard
public class PayChangeTradeInfo extends TradeCommonInfo {
    private String finishTime;
    private String itemId;
    /**
     * merchant and merchantOrderId appear only in this class, while PayChangeBillInfo has
     * companyName instead.
     */
    private String merchant;
    private String merchantOrderId;
    private String orderStatus;
    private String orderType;
    private String productName;
    /**
     * Kept as a string like the rest; no boolean or numeric meaning is enforced in this class.
     */
    private String redPackage;
    private String remark;
    private String transParty;

    public String getFinishTime() {
        return this.finishTime;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getMerchant() {
        return this.merchant;
    }

    public String getMerchantOrderId() {
        return this.merchantOrderId;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getRedPackage() {
        return this.redPackage;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getTransParty() {
        return this.transParty;
    }

    public void setFinishTime(String str) {
        this.finishTime = str;
    }

    public void setItemId(String str) {
        this.itemId = str;
    }

    public void setMerchant(String str) {
        this.merchant = str;
    }

    public void setMerchantOrderId(String str) {
        this.merchantOrderId = str;
    }

    public void setOrderStatus(String str) {
        this.orderStatus = str;
    }

    public void setOrderType(String str) {
        this.orderType = str;
    }

    public void setProductName(String str) {
        this.productName = str;
    }

    public void setRedPackage(String str) {
        this.redPackage = str;
    }

    public void setRemark(String str) {
        this.remark = str;
    }

    public void setTransParty(String str) {
        this.transParty = str;
    }
}
