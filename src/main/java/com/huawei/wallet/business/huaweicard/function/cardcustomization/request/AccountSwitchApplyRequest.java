/*
 * Request for the account switch apply call, with no fields of its own. Its three constructors
 * pass a token, raw content, or a type with three strings straight to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AccountSwitchApplyRequest extends HuaweiCardBaseRequest {
    public AccountSwitchApplyRequest(String token) {
        super(token);
    }

    public AccountSwitchApplyRequest(String token, String content) {
        super(token, content);
    }

    public AccountSwitchApplyRequest(String token, int type, String first, String second, String third) {
        super(token, type, first, second, third);
    }
}
