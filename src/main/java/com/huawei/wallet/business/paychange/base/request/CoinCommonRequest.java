package com.huawei.wallet.business.paychange.base.request;

import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 线下支付，商业掌 通用请求
 */
@KeepNotProguard
public class CoinCommonRequest extends CommonBaseRequest {
}
