/*
 * One trade inside a month group, extending TradeCommonInfo with order, merchant, status and
 * descriptive fields, each a string stored and returned unchanged. Instances make up the list from
 * PayChangeMonthlyTradeInfo.getTradeInfos.
 */
package com.huawei.wallet.business.paychange.function.account.bill.response.model;

import com.huawei.wallet.business.paychange.base.common.TradeCommonInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayChangeTradeInfo extends TradeCommonInfo {
    /**
     * No time format is enforced on finishTime here; it is whatever string was set.
     */
    private String finishTime;
    private String itemId;
    /**
     * PayChangeBillInfo has no fields named merchant or merchantOrderId, so these two have no
     * place in that flat record.
     */
    private String merchant;
    private String merchantOrderId;
    private String orderStatus;
    /**
     * orderType and orderStatus are free strings, and no set of allowed values is checked here.
     */
    private String orderType;
    private String productName;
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

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRedPackage(String redPackage) {
        this.redPackage = redPackage;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTransParty(String transParty) {
        this.transParty = transParty;
    }
}
