/*
 * Result holder for the product detail query. QueryInsuranceProductDetailTask stores an entity
 * here only when the return code is "0" and the response has a product object.
 */
package com.huawei.wallet.business.insurance.http.response;

import com.huawei.wallet.business.insurance.entity.InsuranceProductEntity;
import com.huawei.wallet.logic.account.lite.response.BaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 产品详情
 */
@KeepNotProguard
public class QueryInsuranceProductsDetailResponse extends BaseResponse {
    private InsuranceProductEntity insuranceProductEntity;

    public void setInsuranceProductEntity(InsuranceProductEntity insuranceProductEntity) {
        this.insuranceProductEntity = insuranceProductEntity;
    }

    public InsuranceProductEntity getInsuranceProductEntity() {
        return insuranceProductEntity;
    }
}
