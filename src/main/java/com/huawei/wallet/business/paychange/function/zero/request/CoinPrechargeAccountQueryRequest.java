/*
 * Request body for the precharge account query. It declares no fields of its own and sends only
 * those inherited from CoinCommonRequest.
 */
package com.huawei.wallet.business.paychange.function.zero.request;

import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPrechargeAccountQueryRequest extends CoinCommonRequest {
}
