package com.huawei.nfc.response.nonpay;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

/**
 * Carries the user's name, phone and email on top of the base card server response. The fields are
 * public, so callers can read or set them directly as well as through the accessors.
 */
public class GetUserInfoResponse extends CardServerBaseResponse {
    private String idType;
    private String idNumber;
    /**
     * This attribute stores userInfo: name
     */
    public String name;
    /**
     * This attribute stores userInfo: phone
     */
    public String phone;
    /**
     * This attribute stores userInfo: email
     */
    public String email;

    /**
     * Get the value of phone
     * 
     * @return the value of the phone
     */
    public String getPhone() {
        return this.phone;
    }

    /**
     * This function returns value of email
     * 
     * @return the value of the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * This function used to set the value of phone
     * 
     * @param phone
     *            the value of the phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * This function used to set the value of email
     * 
     * @param email
     *            the value of the email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
}
