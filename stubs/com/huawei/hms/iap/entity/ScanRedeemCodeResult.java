// Stand-in for the mobile-services SDK's redeem-code scan launcher: starts the Intent it holds.
package com.huawei.hms.iap.entity;

import android.app.Activity;
import android.content.Intent;

public class ScanRedeemCodeResult {
    private final Intent intent;

    public ScanRedeemCodeResult(Intent intent) {
        this.intent = intent;
    }

    public void startActivityForResult(Activity activity, int requestCode) {
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
