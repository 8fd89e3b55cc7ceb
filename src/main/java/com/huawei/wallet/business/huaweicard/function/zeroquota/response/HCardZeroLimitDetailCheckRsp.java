/*
 * Reply to a zero-limit detail check that adds no fields, so it carries only the base response
 * data.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardZeroLimitDetailCheckRsp extends HuaweiCardBaseResponse {

    public HCardZeroLimitDetailCheckRsp() {
    }
}
