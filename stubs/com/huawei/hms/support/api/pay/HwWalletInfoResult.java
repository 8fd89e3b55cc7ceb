// Stand-in for the mobile-services SDK's wallet details result: a status and a JSON body.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Status;

public class HwWalletInfoResult {
    private final Status status;
    private final String result;

    public HwWalletInfoResult(Status status, String result) {
        this.status = status;
        this.result = result;
    }

    public Status getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
