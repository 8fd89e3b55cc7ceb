/*
 * Declares the insurance server calls: new-device check, policy list, policy detail and product
 * detail. Each call takes a request object and returns its response directly, with no callback.
 * Extending WalletProcessTraceBase means implementations also supply setProcessPrefix and
 * resetProcessPrefix, which InsuranceServer uses to tag its log lines.
 */
package com.huawei.wallet.business.insurance.server.api;

import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.insurance.http.request.JudgeNewDeviceRequest;
import com.huawei.wallet.business.insurance.http.request.QueryInsurancePolicyDetailRequest;
import com.huawei.wallet.business.insurance.http.request.QueryInsurancePolicyRequest;
import com.huawei.wallet.business.insurance.http.request.QueryInsuranceProductDetailRequest;
import com.huawei.wallet.business.insurance.http.response.JudgeNewDeviceResponse;
import com.huawei.wallet.business.insurance.http.response.QueryInsurancePolicyDetailResponse;
import com.huawei.wallet.business.insurance.http.response.QueryInsurancePolicyResponse;
import com.huawei.wallet.business.insurance.http.response.QueryInsuranceProductsDetailResponse;

public interface InsuranceServerApi extends CommonCardServerApi, WalletProcessTraceBase {
    /**
     * InsuranceServer sends this through RestClientUtil with a path and service name, while the
     * other three go through task objects with a full URL.
     */
    JudgeNewDeviceResponse judgeNewDevice(JudgeNewDeviceRequest judgeNewDeviceRequest);

    QueryInsurancePolicyDetailResponse queryInsurancePolicyDetail(QueryInsurancePolicyDetailRequest queryInsurancePolicyDetailRequest);

    QueryInsurancePolicyResponse queryInsurancePolicyList(QueryInsurancePolicyRequest queryInsurancePolicyRequest);

    QueryInsuranceProductsDetailResponse queryInsuranceProductDetail(QueryInsuranceProductDetailRequest queryInsuranceProductDetailRequest);
}
