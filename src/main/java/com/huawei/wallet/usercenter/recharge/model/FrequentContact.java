/*
 * Holds one saved recharge contact: phone number, remark name, carrier, province and a flag for
 * the account's own number. getDisplayName picks the short label shown for the contact.
 */
package com.huawei.wallet.usercenter.recharge.model;

import com.huawei.wallet.utils.StringUtil;

public class FrequentContact {
    private boolean accountNumber;
    private String carrier;
    private String phoneNumber;
    private String province;
    private String remarkName;

    public String getCarrier() {
        return this.carrier;
    }

    /**
     * Prefers a non-empty remarkName; otherwise it shows the last four characters of phoneNumber,
     * so "12345678" gives "5678". A missing number, or one of four or fewer characters, yields
     * remarkName itself, which is then empty or null.
     */
    public String getDisplayName() {
        if (!StringUtil.isEmpty(this.remarkName)) {
            return this.remarkName;
        }
        if (StringUtil.isEmpty(this.phoneNumber) || this.phoneNumber.length() <= 4) {
            return this.remarkName;
        }
        return this.phoneNumber.substring(this.phoneNumber.length() - 4);
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getProvince() {
        return this.province;
    }

    public String getRemarkName() {
        return this.remarkName;
    }

    public boolean isAccountNumber() {
        return this.accountNumber;
    }

    public void setAccountNumber(boolean accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
