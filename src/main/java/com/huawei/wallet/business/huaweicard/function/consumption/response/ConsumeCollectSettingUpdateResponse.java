/*
 * Response to the settings update. It adds nothing, so callers read only the
 * HuaweiCardBaseResponse fields.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ConsumeCollectSettingUpdateResponse extends HuaweiCardBaseResponse {
}
