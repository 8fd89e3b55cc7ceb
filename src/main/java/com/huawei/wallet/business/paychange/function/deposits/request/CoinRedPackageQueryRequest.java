package com.huawei.wallet.business.paychange.function.deposits.request;

import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 红包查询接口
 */
@KeepNotProguard
public class CoinRedPackageQueryRequest extends CommonBaseRequest {
}
