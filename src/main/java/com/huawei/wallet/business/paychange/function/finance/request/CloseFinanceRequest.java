/*
 * Request to close the finance service, carrying exactly the fields of UnfreezeAccountRequest
 * under a type of its own.
 */
package com.huawei.wallet.business.paychange.function.finance.request;

import com.huawei.wallet.business.paychange.function.account.unfreeze.request.UnfreezeAccountRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CloseFinanceRequest extends UnfreezeAccountRequest {
}
