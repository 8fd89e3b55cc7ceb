/*
 * Activity that stays open only when the agreement is accepted and the calling package is trusted,
 * and otherwise finishes at once. Once both checks pass it hands itself to the
 * TransparentActivityManager singleton, which owns its timed shutdown. A static field remembers
 * the instance registered last, so only that instance reports its destruction to the manager.
 */
package com.huawei.fastapp.messagechannel.channel.transparentactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.fastapp.messagechannel.sdk.platform.PlatformUtils;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.agreement.CheckAgreementInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;

public class TransparentActivity extends Activity implements CheckAgreementInterface {
    public static final String TAG = "TransparentActivity";

    /**
     * Compared by identity in onDestroy, so tearing down an older instance does not clear the
     * manager's current one.
     */
    private static TransparentActivity sRegisteredActivity;

    public TransparentActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.getWindow().addFlags(56);
        super.onCreate(savedInstanceState);
        // The agreement is checked first, so even a trusted caller is turned away until it is
        // accepted.
        if (!this.isAgreementAccepted()) {
            LogC.infoWithFlag("TransparentActivity", "not agree license", false);

            try {
                this.finish();
            } catch (Exception e) {
                LogC.errorWithFlagRaw("TransparentActivity", "finish activity error", false);
            }

        } else if (!PlatformUtils.isTrustedPackage(this, this.getCallingPackage(), LogUtil.isDebugBuild())) {
            try {
                this.finish();
            } catch (Exception e) {
                LogC.errorWithFlagRaw("TransparentActivity", "finish activity error", false);
            }

            LogC.errorWithFlagRaw("TransparentActivity", "TransparentActivity finish and return.", false);
        } else {
            TransparentActivityManager.getInstance().registerActivity(this);
            sRegisteredActivity = this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the instance that registered last notifies the manager, which then finishes and
        // forgets it and cancels its timer.
        if (sRegisteredActivity == this) {
            sRegisteredActivity = null;
            TransparentActivityManager.getInstance().onActivityDestroyed();
        }
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent i) {
        NotificationInstrumentation.onNewIntentByNotification(this, i);
        super.onNewIntent(i);
        // A new intent reuses this instance; registering it again cancels and restarts the
        // manager's finish timer instead of finishing it, since it is the same object.
        TransparentActivityManager.getInstance().registerActivity(this);
        sRegisteredActivity = this;
    }
}
