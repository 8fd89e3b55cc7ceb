package com.huawei.wallet.business.paychange.function.deposits.request;

import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Deposit product query request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class DepositProductQueryRequest extends CommonBaseRequest {
}
