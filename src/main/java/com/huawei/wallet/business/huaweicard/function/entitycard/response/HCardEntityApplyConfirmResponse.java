/*
 * Response type for the apply-confirm call; it adds no fields, so everything callers read comes
 * from the base response, such as its return code.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardEntityApplyConfirmResponse extends HuaweiCardBaseResponse {

    public HCardEntityApplyConfirmResponse() {
    }

}
