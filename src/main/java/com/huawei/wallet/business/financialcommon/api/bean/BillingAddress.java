/*
 * Holds the parts of a postal billing address as plain mutable strings. Each part is read and
 * written through its own getter and setter with no validation, trimming or formatting. Any part
 * stays null until it is set.
 */
package com.huawei.wallet.business.financialcommon.api.bean;

public class BillingAddress {
    private String city;
    private String country;
    /**
     * The two street lines are stored separately and are never joined or checked against each
     * other here.
     */
    private String line1;
    private String line2;
    private String postalCode;
    private String state;

    public String getLine1() {
        return this.line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return this.line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
