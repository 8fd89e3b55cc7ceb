package com.huawei.wallet.business.paychange.function.account.create.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Response with no fields beyond those of its parent response type.
 */
@KeepNotProguard
public class CoinOnlinePaySignResponse extends PayChangeResponse {
}
