/*
 * Server answer to a company-industry lookup. It holds the industry value together with a
 * dictionary id (dicId) and the text to show (displayValue), all plain strings stored without
 * validation.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CompanyIndustryResponse extends HuaweiCardBaseResponse
{
    private String industry;
    private String dicId;
    private String displayValue;

    public String getIndustry() { return industry; }
    public void setIndustry(String industry) { this.industry = industry; }

    public String getDicId() { return dicId; }
    public void setDicId(String dicId) { this.dicId = dicId; }

    public String getDisplayValue() { return displayValue; }
    public void setDisplayValue(String displayValue) { this.displayValue = displayValue; }

}
