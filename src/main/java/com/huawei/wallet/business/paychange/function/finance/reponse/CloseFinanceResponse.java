package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 销户接口响应(基金)
 */
@KeepNotProguard
public class CloseFinanceResponse extends PayChangeResponse {
}
