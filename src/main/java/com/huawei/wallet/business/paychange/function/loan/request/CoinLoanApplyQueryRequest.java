/*
 * Request type for the coin loan application query; it adds no fields and sends only what
 * CommonBaseRequest carries.
 */
package com.huawei.wallet.business.paychange.function.loan.request;

import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanApplyQueryRequest extends CommonBaseRequest {
}
