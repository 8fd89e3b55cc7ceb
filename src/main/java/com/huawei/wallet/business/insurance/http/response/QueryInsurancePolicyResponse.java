/*
 * Result holder for the purchased-policy list query, filled by
 * QueryInsurancePolicyTask.readSuccessResponse from the response's result array and lastUpdateTime
 * fields.
 */
package com.huawei.wallet.business.insurance.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.insurance.entity.InsurancePolicyEntity;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 查询已购保险应答
 */
@KeepNotProguard
public class QueryInsurancePolicyResponse extends CardServerBaseResponse {
    /**
     * Stays null when the result text does not parse as a JSON array or the body is empty;
     * otherwise holds the parsed entities, and is empty for an empty array.
     */
    private List<InsurancePolicyEntity> insurancePolicyList;
    private String lastUpdateTime;

    public QueryInsurancePolicyResponse() {
    }

    public void setInsurancePolicyList(List<InsurancePolicyEntity> insurancePolicyList) {
        this.insurancePolicyList = insurancePolicyList;
    }

    public List<InsurancePolicyEntity> getInsurancePolicyList() {
        return insurancePolicyList;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
