package com.huawei.wallet.business.insurance.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

/**
 * Insurance policy entity
 *
 */
@KeepNotProguard
public class InsurancePolicyEntity implements Serializable {

    /**
     * Fixed so that previously serialized instances still deserialize. Change it only to break
     * that compatibility on purpose.
     */
    private static final long serialVersionUID = -3091715050868318651L;
    /**
     * Plain holder with no parsing of its own. Every field stays null until its setter runs.
     */
    private String channel;
    private String name;
    private String policyNo;
    private String company;
    private String status;
    /**
     * returnCode and returnDesc carry the query result in the same object as the policy data.
     */
    private String returnCode;
    private String returnDesc;
    private String insuredName;
    private String productId;
    /**
     * Dates are stored as text exactly as set. Nothing here parses or compares them.
     */
    private String effectDate;
    private String expireDate;

    /**
     * Obtains the insurance channel.
     *
     * @return insurance channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Obtains insurance company information.
     *
     * @return Insurance company information
     */
    public String getCompany() {
        return company;
    }

    /**
     * Obtains the insurance start time.
     *
     * @return insurance start time
     */
    public String getEffectDate() {
        return effectDate;
    }

    /**
     * Obtains the expiration date.
     *
     * @return expiration date
     */
    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Obtains the name of the insured person.
     *
     * @return name of the insured person
     */
    public String getInsuredName() {
        return insuredName;
    }

    /**
     * Obtains the name of the insurance product.
     *
     * @return name of the insurance product
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Obtains the insurance policy number.
     *
     * @return insurance policy number
     */
    public String getPolicyNo() {
        return policyNo;
    }

    /**
     * Obtain the product ID.
     *
     * @return ID of the insurance product
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Obtains the return code of the insurance inquiry.
     *
     * @return return code
     */
    public String getReturnCode() {
        return returnCode;
    }

    /**
     * Obtains the description of the insurance query.
     *
     * @return Description
     */
    public String getReturnDesc() {
        return returnDesc;
    }

    /**
     * Obtains the status of the inquired insurance product.
     *
     * @return status of the inquired insurance product
     */
    public String getStatus() {
        return status;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
