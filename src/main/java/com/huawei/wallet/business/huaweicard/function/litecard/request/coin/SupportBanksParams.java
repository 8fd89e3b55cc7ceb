/*
 * Adds no fields or methods of its own, so all request data comes from AbsInnerCoinSvcParams.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request.coin;

import com.huawei.wallet.business.huaweicard.base.request.AbsInnerCoinSvcParams;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SupportBanksParams extends AbsInnerCoinSvcParams {
}
