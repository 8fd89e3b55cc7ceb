/*
 * Request for the number recommendation call. It adds nothing to HuaweiCardBaseRequest and only
 * forwards a token, raw content, or a type with three strings to the matching base constructor.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AccountSwitchNumRecommendRequest extends HuaweiCardBaseRequest {
    public AccountSwitchNumRecommendRequest(String token) {
        super(token);
    }

    public AccountSwitchNumRecommendRequest(String token, String content) {
        super(token, content);
    }

    public AccountSwitchNumRecommendRequest(String token, int type, String first, String second, String third) {
        super(token, type, first, second, third);
    }
}
