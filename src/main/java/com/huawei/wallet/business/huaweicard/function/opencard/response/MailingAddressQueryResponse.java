/*
 * Holds the mailing-address query result: home and company addresses, a validity flag and the
 * selected address type.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 邮寄地址查询出参
 */
@KeepNotProguard
public class MailingAddressQueryResponse extends HuaweiCardBaseResponse
{
    /**
     * Expected values of addressType: "1" for the company address and "2" for home. Compare with
     * equals, since the field is a String.
     */
    public static final String ADDRESS_TYPE_COMPANY = "1";
    public static final String ADDRESS_TYPE_HOME = "2";

    private String homeAddress;
    private String companyAddress;
    /**
     * Stored as raw text; this class defines no values for it.
     */
    private String validFlag;
    private String addressType;

    public String getHomeAddress() { return homeAddress; }
    public void setHomeAddress(String homeAddress) { this.homeAddress = homeAddress; }

    public String getCompanyAddress() { return companyAddress; }
    public void setCompanyAddress(String companyAddress) { this.companyAddress = companyAddress; }

    public String getValidFlag() { return validFlag; }
    public void setValidFlag(String validFlag) { this.validFlag = validFlag; }

    public String getAddressType() { return addressType; }
    public void setAddressType(String addressType) { this.addressType = addressType; }
}
