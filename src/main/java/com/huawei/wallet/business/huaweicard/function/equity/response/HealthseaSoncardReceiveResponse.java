/*
 * Adds no fields to HuaweiCardBaseResponse; callers read only the inherited base fields from it.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HealthseaSoncardReceiveResponse extends HuaweiCardBaseResponse {
}
