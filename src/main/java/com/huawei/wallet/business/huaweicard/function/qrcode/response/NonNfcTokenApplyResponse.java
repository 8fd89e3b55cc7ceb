package com.huawei.wallet.business.huaweicard.function.qrcode.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Reply to the non-NFC token apply: the token's expiry, and whether the user is risk-controlled
 * (with the block list that controls it).
 */
@KeepNotProguard
public class NonNfcTokenApplyResponse extends HuaweiCardBaseResponse {
    private String validDate;

    private boolean controlFlag;

    private String blockListSource;

    public String getValidDate() {
        return validDate;
    }

    public boolean isControlFlag() {
        return controlFlag;
    }

    public String getBlockListSource() {
        return blockListSource;
    }
}
