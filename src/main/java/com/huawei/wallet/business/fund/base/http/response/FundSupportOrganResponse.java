/*
 * Response to the supported-organ query, holding a list of organ entities and a recommended organ
 * id. Both fields are settable and readable. The list is stored and returned by reference, so a
 * caller that changes it changes the list held here.
 */
package com.huawei.wallet.business.fund.base.http.response;

import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class FundSupportOrganResponse extends FundBaseResponse {
    private List<FundOrganEntity> mfundOrganInfos;

    private String recommendOrganId;

    public List<FundOrganEntity> getMfundOrganInfos() {
        return mfundOrganInfos;
    }

    public String getRecommendOrganId() {
        return recommendOrganId;
    }

    public void setMfundOrganInfos(List<FundOrganEntity> fundOrganEntities) {
        this.mfundOrganInfos = fundOrganEntities;
    }

    public void setRecommendOrganId(String recommendOrganId) {
        this.recommendOrganId = recommendOrganId;
    }
}
