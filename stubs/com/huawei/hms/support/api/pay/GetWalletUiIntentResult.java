// Stand-in for the mobile-services SDK's wallet screen request result.
package com.huawei.hms.support.api.pay;

import android.app.PendingIntent;

import com.huawei.hms.support.api.client.Status;

public class GetWalletUiIntentResult {
    private final Status status;

    public GetWalletUiIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    /** The wallet screen to start; none here. */
    public PendingIntent getPindingIntent() {
        return null;
    }
}
