/*
 * Reply to a zero-limit account defreeze request; it adds no fields, so its content is only the
 * base response.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardZeroLimitAccountDefreezeResponse extends HuaweiCardBaseResponse {

    public HcardZeroLimitAccountDefreezeResponse() {
    }

}
