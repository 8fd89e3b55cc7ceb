/*
 * Lets an activity act as its own application context. It reports the host or the bundle package
 * name depending on whether the bundle is installed in the host, and forwards new intents to
 * analytics instrumentation.
 */
package com.huawei.wallet.df.ocr.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.base.bundle.BundleDFManager;

public class WalletGarraDorActivity extends Activity {
    @Override
    public Context getApplicationContext() {
        // Returns the activity itself, so code asking this context for its application context
        // gets this instance.
        return this;
    }

    @Override
    public String getPackageName() {
        if (BundleDFManager.getInstance().isInstalledInHost()) {
            return "com.huawei.wallet";
        }
        return "com.huawei.wallet.DFBusiness";
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        // After normal handling, the new intent is forwarded to the analytics notification
        // instrumentation.
        super.onNewIntent(intent);
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }
}
