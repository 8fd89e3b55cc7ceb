/*
 * Response type that adds nothing to the base response, so any outcome must be read from there.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardUnlockResponse extends HuaweiCardBaseResponse {
    public HcardUnlockResponse() {
    }
}
