package com.huawei.wallet.business.insurance.entity;

import java.io.Serializable;

/**
 * Insurance recipient Information
 *
 */
public class InsuredInfo implements Serializable {
    /**
     * Fixed so that previously serialized instances still deserialize. Change it only to break
     * that compatibility on purpose.
     */
    private static final long serialVersionUID = -8329546616827473947L;

    /**
     * Identity type of the insured person
     */
    public String identityType;

    /**
     * InsurancePolicyDetailEntity fills all four fields from each insuredInfoList entry, using the
     * keys name, certificateId, phoneNumber and identityType. Renaming a field here does not
     * change those JSON keys.
     */
    public String name;

    /**
     * Certificate ID of the policy beneficiary
     */
    public String certificateId;

    /**
     * Mobile phone number of the policy beneficiary
     */

    public String phoneNumber;

    /**
     * Obtains the certificate ID of the insured person.
     *
     * @return Insured Certificate ID
     */
    public String getCertificateId() {
        return certificateId;
    }

    /**
     * Obtains the insured certificate type.
     *
     * @return identification type of the insured person
     */
    public String getIdentityType() {
        return identityType;
    }

    /**
     * Obtains the insured Passenger name
     *
     * @return insured Passenger name
     */
    public String getName() {
        return name;
    }

    /**
     * Obtains the mobile phone number of the insured person.
     *
     * @return Mobile phone number of the insured person
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Set the insured certificate number.
     *
     * @param certificateId  Insured certificate number
     */
    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    /**
     * Sets the identification type of the insured person.
     *
     * @param identityType  identification type of the insured person
     */
    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    /**
     * Set the insured name.
     *
     * @param name  insured name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set a mobile phone number of an insured person.
     *
     * @param phoneNumber  mobile phone number of the insured person
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
