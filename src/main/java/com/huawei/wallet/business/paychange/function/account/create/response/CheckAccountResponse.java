/*
 * Response adding no fields; all its state comes from the parent response type.
 */
package com.huawei.wallet.business.paychange.function.account.create.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CheckAccountResponse extends PayChangeResponse {
}
