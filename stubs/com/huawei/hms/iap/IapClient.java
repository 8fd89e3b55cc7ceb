// Stand-in for the mobile-services SDK's in-app purchase client. The store is not rebuilt: nothing
// can be scanned or redeemed.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.iap.entity.RedeemCodeResultInfo;
import com.huawei.hms.iap.entity.ScanRedeemCodeResult;
import com.huawei.hms.support.api.client.Status;

public class IapClient {
    public Task<ScanRedeemCodeResult> scanRedeemCode() {
        TaskCompletionSource<ScanRedeemCodeResult> source = new TaskCompletionSource<>();
        source.setException(new IapApiException(new Status(ConnectionResult.SERVICE_MISSING, "IAP not available")));
        return source.getTask();
    }

    /** No scan ran, so there is no code. */
    public RedeemCodeResultInfo parseRedeemCodeResultInfoFromIntent(Intent data) {
        RedeemCodeResultInfo info = new RedeemCodeResultInfo();
        info.setReturnCode(ConnectionResult.SERVICE_MISSING);
        return info;
    }
}
