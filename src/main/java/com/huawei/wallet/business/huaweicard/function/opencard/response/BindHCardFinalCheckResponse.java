package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Result of the final bind check; the bind's progress is read from the base transStatus and
 * transactionId.
 */
@KeepNotProguard
public class BindHCardFinalCheckResponse extends HuaweiCardBaseResponse {
}
