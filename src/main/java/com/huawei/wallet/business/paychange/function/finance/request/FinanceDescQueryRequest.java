/*
 * Request to query finance description text, adding no fields to PayChangeRequest.
 */
package com.huawei.wallet.business.paychange.function.finance.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FinanceDescQueryRequest extends PayChangeRequest {
}
