/*
 * Holds the reply of querySupplementList: the list of supplementary cards plus three strings for
 * applying (an annual-fee URL, tip text and an upper limit). Every value goes through its accessor
 * unchanged.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HcardSupplementQueryResponse extends HuaweiCardBaseResponse {
    /**
     * Null until set; the getter returns the stored list reference, not a copy, so edits made
     * through it change this object's contents.
     */
    private List<SupplementCardInfo> supplementCards;

    /**
     * Kept as a raw string; nothing here checks that it is a well-formed URL.
     */
    private String supplyCardAnnualfeeUrl;

    private String supplyCardApplyTips;

    /**
     * An upper limit held as text; parsing it into a count and checking it against the size of
     * supplementCards is left to callers.
     */
    private String supplyCardUpperLimit;

    public List<SupplementCardInfo> getSupplementCards() {
        return this.supplementCards;
    }

    public String getSupplyCardAnnualfeeUrl() {
        return this.supplyCardAnnualfeeUrl;
    }

    public String getSupplyCardApplyTips() {
        return this.supplyCardApplyTips;
    }

    public String getSupplyCardUpperLimit() {
        return this.supplyCardUpperLimit;
    }

    public void setSupplementCards(List<SupplementCardInfo> supplementCards) {
        this.supplementCards = supplementCards;
    }

    public void setSupplyCardAnnualfeeUrl(String supplyCardAnnualfeeUrl) {
        this.supplyCardAnnualfeeUrl = supplyCardAnnualfeeUrl;
    }

    public void setSupplyCardApplyTips(String supplyCardApplyTips) {
        this.supplyCardApplyTips = supplyCardApplyTips;
    }

    public void setSupplyCardUpperLimit(String supplyCardUpperLimit) {
        this.supplyCardUpperLimit = supplyCardUpperLimit;
    }
}
