package com.huawei.wallet.business.huaweicard.impl.support.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Access query result: display is "true" when the huawei card entrance is shown to this user.
 */
@KeepNotProguard
public class HCardUserAccessQueryResponse extends HuaweiCardBaseResponse {
    private String display;

    public String getDisplay() {
        return display;
    }
}
