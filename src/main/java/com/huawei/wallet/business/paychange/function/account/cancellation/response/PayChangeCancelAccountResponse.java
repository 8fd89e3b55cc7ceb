package com.huawei.wallet.business.paychange.function.account.cancellation.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 注销接口响应
 */
@KeepNotProguard
public class PayChangeCancelAccountResponse extends PayChangeResponse {
}
