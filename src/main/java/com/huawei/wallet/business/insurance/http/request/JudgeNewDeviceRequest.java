package com.huawei.wallet.business.insurance.http.request;

import com.huawei.wallet.business.insurance.base.http.request.InsuranceBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 信任设备请求
 */
@KeepNotProguard
public class JudgeNewDeviceRequest extends InsuranceBaseRequest {
}
