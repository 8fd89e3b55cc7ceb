package com.huawei.wallet.business.huaweicard.function.servicenotice.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * userSettingUpdate response
 *
 */
@KeepNotProguard
public class UserSettingUpdateResponse extends HuaweiCardBaseResponse {
}
