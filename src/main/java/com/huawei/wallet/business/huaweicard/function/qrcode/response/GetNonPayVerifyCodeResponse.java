/*
 * Empty reply type for the non-pay verification-code call, adding nothing to the fields of the
 * inherited base response.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetNonPayVerifyCodeResponse extends HuaweiCardBaseResponse
{
    /**
     * constructor
     */
    public GetNonPayVerifyCodeResponse() {
    }
}
