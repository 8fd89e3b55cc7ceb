/*
 * Adds nothing to PayChangeResponse and only gives the usage-upload result a distinct type.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanUsageUploadResponse extends PayChangeResponse {
}
