package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 申购响应
 */
@KeepNotProguard
public class SubscribeResponse extends PayChangeTradeResponse {
}
