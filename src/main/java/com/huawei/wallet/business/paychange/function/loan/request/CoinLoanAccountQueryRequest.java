/*
 * Loan account query request that adds no fields of its own; everything it carries comes from
 * CoinCommonRequest.
 */
package com.huawei.wallet.business.paychange.function.loan.request;

import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanAccountQueryRequest extends CoinCommonRequest {
}
