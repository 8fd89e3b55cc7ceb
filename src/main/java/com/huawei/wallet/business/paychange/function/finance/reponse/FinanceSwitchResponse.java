package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 转换响应
 */
@KeepNotProguard
public class FinanceSwitchResponse extends PayChangeResponse {
}
