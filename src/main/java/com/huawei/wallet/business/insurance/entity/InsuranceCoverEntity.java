package com.huawei.wallet.business.insurance.entity;

import java.io.Serializable;

/**
 * Insurance plan details information
 *
 */
public class InsuranceCoverEntity implements Serializable {
    /**
     * Fixed so that previously serialized instances still deserialize. Change it only to break
     * that compatibility on purpose.
     */
    private static final long serialVersionUID = -613519128589510820L;
    /**
     * The fields are public and also have accessors. amount is kept as text and is never parsed
     * here.
     */
    public String name;
    public String amount;
    public String content;

    /**
     * Obtains the insurance coverage amount.
     *
     * @return Insurance coverage amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Obtains the description of the insurance plan.
     *
     * @return description of the insurance plan
     */
    public String getContent() {
        return content;
    }

    /**
     * Obtains the name of the insurance plan.
     *
     * @return name of the insurance plan
     */
    public String getName() {
        return name;
    }

    /**
     * Set the insurance coverage.
     *
     * @param amount  Insurance coverage amount
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Set the description of the insurance plan.
     *
     * @param content  description of an insurance plan
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Set the insurance plan name.
     *
     * @param name  insurance plan name
     */
    public void setName(String name) {
        this.name = name;
    }
}
