/*
 * Mutable holder for one signed product: income and interest figures with their dates, an interest
 * rate, a protocol code, and both a product id and the full ProductInfo. Values are set and
 * returned as-is.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SignInfo {
    private String income;
    private String incomeDate;
    private String interestAmount;
    private String interestDate;
    private String interestRate;
    /**
     * Kept alongside productInfo, and nothing here keeps it equal to productInfo.getProductId().
     */
    private String productId;
    private ProductInfo productInfo;
    private String protocolCode;

    public String getIncome() {
        return this.income;
    }

    public String getIncomeDate() {
        return this.incomeDate;
    }

    public String getInterestAmount() {
        return this.interestAmount;
    }

    public String getInterestDate() {
        return this.interestDate;
    }

    public String getInterestRate() {
        return this.interestRate;
    }

    public String getProductId() {
        return this.productId;
    }

    /**
     * Returns the stored ProductInfo itself, not a clone; ProductInfo.clone can make a shallow
     * copy.
     */
    public ProductInfo getProductInfo() {
        return this.productInfo;
    }

    public String getProtocolCode() {
        return this.protocolCode;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIncomeDate(String incomeDate) {
        this.incomeDate = incomeDate;
    }

    public void setInterestAmount(String interestAmount) {
        this.interestAmount = interestAmount;
    }

    public void setInterestDate(String interestDate) {
        this.interestDate = interestDate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Stores the reference without copying and does not update productId.
     */
    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public void setProtocolCode(String protocolCode) {
        this.protocolCode = protocolCode;
    }
}
