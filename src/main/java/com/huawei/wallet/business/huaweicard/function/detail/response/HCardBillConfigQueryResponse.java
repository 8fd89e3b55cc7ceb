/*
 * Response object for a bill configuration query. It holds the push type, the address type, three
 * candidate addresses (email, home and company) and a valid flag, all as strings. Each accessor
 * only reads or writes its field, so no value is checked here and any field is null when absent.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardBillConfigQueryResponse extends HuaweiCardBaseResponse {
    /**
     * Kept apart from the three address fields; nothing in this class links it to any one of them.
     */
    private String addressType;
    private String billPushType;
    private String companyAddress;
    private String emailAddress;
    private String homeAddress;
    private String validFlag;

    public String getAddressType() {
        return this.addressType;
    }

    public String getBillPushType() {
        return this.billPushType;
    }

    public String getCompanyAddress() {
        return this.companyAddress;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public String getHomeAddress() {
        return this.homeAddress;
    }

    public String getValidFlag() {
        return this.validFlag;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setBillPushType(String billPushType) {
        this.billPushType = billPushType;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }
}
