/*
 * Adds no fields or methods; the result of a disable call is carried by the base response type
 * alone.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BindCardDisableResponse extends HuaweiCardBaseResponse {
}
