/*
 * Result holder for the policy detail query. QueryInsuranceDetailTask sets the return code and
 * description on it and, only when the code is "0", an entity built from the whole response JSON.
 */
package com.huawei.wallet.business.insurance.http.response;

import com.huawei.wallet.business.insurance.entity.InsurancePolicyDetailEntity;
import com.huawei.wallet.logic.account.lite.response.BaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询已购保险详情
 */
@KeepNotProguard
public class QueryInsurancePolicyDetailResponse extends BaseResponse {
    /**
     * Stays null for error and non-zero responses.
     */
    private InsurancePolicyDetailEntity insurancePolicyDetailEntity;

    public void setInsurancePolicyDetailEntity(InsurancePolicyDetailEntity insurancePolicyDetailEntity) {
        this.insurancePolicyDetailEntity = insurancePolicyDetailEntity;
    }

    public InsurancePolicyDetailEntity getInsurancePolicyDetailEntity() {
        return insurancePolicyDetailEntity;
    }
}
