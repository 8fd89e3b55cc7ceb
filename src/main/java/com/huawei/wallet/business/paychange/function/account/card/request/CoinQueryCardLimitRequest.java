package com.huawei.wallet.business.paychange.function.account.card.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Coin query card limit request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class CoinQueryCardLimitRequest extends PayChangeRequest {
}
