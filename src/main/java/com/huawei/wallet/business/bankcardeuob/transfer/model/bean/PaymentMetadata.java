/*
 * Bundles five optional strings that describe a payment's creditor and merchant context. The
 * constructor is private, so instances come only from generatePaymentMetadata. Nothing is
 * validated, and each field can be changed later through its setter.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PaymentMetadata {
    private String creditorAddress;

    private String creditorAgent;

    private String merchantCategoryCode;

    private String merchantCustomerIdentification;

    private String paymentContextCode;

    /**
     * Parameters run creditorAddress, creditorAgent, paymentContextCode, merchantCategoryCode,
     * merchantCustomerIdentification, which is not the field declaration order; because all are
     * Strings, swapped arguments compile and land in the wrong fields.
     */
    private PaymentMetadata(String creditorAddress, String creditorAgent, String paymentContextCode, String merchantCategoryCode, String merchantCustomerIdentification) {
        this.creditorAddress = creditorAddress;
        this.creditorAgent = creditorAgent;
        this.paymentContextCode = paymentContextCode;
        this.merchantCategoryCode = merchantCategoryCode;
        this.merchantCustomerIdentification = merchantCustomerIdentification;
    }

    /**
     * 用来构建生成PaymentMetadata实例
     */
    public static PaymentMetadata generatePaymentMetadata(final String creditorAddress,final String creditorAgent,final String paymentContextCode,final
    String merchantCategoryCode,final String merchantCustomerIdentification){

        // Arguments are forwarded in the same order, so the factory and the constructor match
        // position by position.
        return new PaymentMetadata(creditorAddress,creditorAgent,paymentContextCode,merchantCategoryCode,merchantCustomerIdentification);

    }

    public String getCreditorAddress() {
        return creditorAddress;
    }

    public String getCreditorAgent() {
        return creditorAgent;
    }

    public String getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public String getMerchantCustomerIdentification() {
        return merchantCustomerIdentification;
    }

    public String getPaymentContextCode() {
        return paymentContextCode;
    }

    public void setCreditorAddress(String creditorAddress) {
        this.creditorAddress = creditorAddress;
    }

    public void setCreditorAgent(String creditorAgent) {
        this.creditorAgent = creditorAgent;
    }

    public void setMerchantCategoryCode(String merchantCategoryCode) {
        this.merchantCategoryCode = merchantCategoryCode;
    }

    public void setMerchantCustomerIdentification(String merchantCustomerIdentification) {
        this.merchantCustomerIdentification = merchantCustomerIdentification;
    }

    public void setPaymentContextCode(String paymentContextCode) {
        this.paymentContextCode = paymentContextCode;
    }
}
