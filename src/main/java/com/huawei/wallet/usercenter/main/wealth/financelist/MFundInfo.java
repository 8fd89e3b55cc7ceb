/*
 * Describes one fund returned by the finance query: name, description, company, bank, annual yield
 * and product id. FinanceListManager keys its cache by productId, so a null or repeated id decides
 * which funds remain in the cache.
 */
package com.huawei.wallet.usercenter.main.wealth.financelist;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MFundInfo {
    private String fundName;

    private String fundDesc;

    private String companyName;

    private String productId;

    private String bankId;

    private String annualYield;

    public String getFundName() {
        return this.fundName;
    }

    public String getFundDesc() {
        return this.fundDesc;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getAnnualYield() {
        return this.annualYield;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return this.productId;
    }
}
