/*
 * Response carrying a single integer switch status. As a primitive int it reads 0 when never set,
 * so 0 cannot be told apart from a missing value.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SecretFreeSettingQueryResponse extends HuaweiCardBaseResponse {
    private int switchStatus;

    public int getSwitchStatus() {
        return this.switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }
}
