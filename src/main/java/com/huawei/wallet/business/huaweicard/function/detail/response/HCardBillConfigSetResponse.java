/*
 * Response to setting the bill configuration; it declares no fields, so all of its content comes
 * from the base response.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardBillConfigSetResponse extends HuaweiCardBaseResponse {
}
