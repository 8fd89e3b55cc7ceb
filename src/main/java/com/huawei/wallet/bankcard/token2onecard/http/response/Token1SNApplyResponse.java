package com.huawei.wallet.bankcard.token2onecard.http.response;

import com.huawei.wallet.bankcard.blockexp.BlockExpResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Answer to a token 1.0 serial number application: the serial number the bank card is bound
 * with, plus the block control fields of BlockExpResponse.
 */
@KeepNotProguard
public class Token1SNApplyResponse extends BlockExpResponse {
    private String sn;

    public String getSn() {
        return this.sn;
    }
}
