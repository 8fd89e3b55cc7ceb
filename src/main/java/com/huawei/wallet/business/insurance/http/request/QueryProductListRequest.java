package com.huawei.wallet.business.insurance.http.request;

import com.huawei.wallet.business.insurance.base.http.request.InsuranceBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询产品
 */
@KeepNotProguard
public class QueryProductListRequest extends InsuranceBaseRequest {
}
