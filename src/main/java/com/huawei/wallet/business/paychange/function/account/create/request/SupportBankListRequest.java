/*
 * Request adding no fields of its own; all its state comes from the parent request type.
 */
package com.huawei.wallet.business.paychange.function.account.create.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SupportBankListRequest extends PayChangeRequest {
}
