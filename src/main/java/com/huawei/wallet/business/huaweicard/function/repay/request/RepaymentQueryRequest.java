/*
 * Declares no fields or methods and does not extend the base request.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RepaymentQueryRequest {
}
