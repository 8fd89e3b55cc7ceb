/*
 * Holds five descriptive text fields for a cash-withdrawal query on top of the base response, each
 * with a plain getter and setter. No field is parsed, trimmed or checked, and any unset field
 * returns null.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CashWithdrawalInfoQueryResponse extends HuaweiCardBaseResponse {
    private String advantages;
    private String introduction;
    /**
     * maxLimit and minDiscount are Strings even though they name a limit and a discount, so
     * callers must parse them and handle null or malformed text before comparing or computing with
     * them.
     */
    private String maxLimit;
    private String minDiscount;
    private String productName;

    public String getAdvantages() {
        return this.advantages;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public String getMaxLimit() {
        return this.maxLimit;
    }

    public String getMinDiscount() {
        return this.minDiscount;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setAdvantages(String advantages) {
        this.advantages = advantages;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMaxLimit(String maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setMinDiscount(String minDiscount) {
        this.minDiscount = minDiscount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
