/*
 * Typed result of the upgrade call; it adds no fields, so everything it carries comes from
 * PayChangeResponse.
 */
package com.huawei.wallet.business.paychange.function.account.upgrade.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UpgradeAccountResponse extends PayChangeResponse {
}
