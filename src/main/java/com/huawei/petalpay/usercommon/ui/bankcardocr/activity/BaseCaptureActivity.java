/*
 * Base activity for capture screens that can ban overlay windows before the platform onCreate
 * runs, and that forwards new intents to the analytics notification hook. Subclasses opt in by
 * overriding isHideOverlayWindows, which returns false here.
 */
package com.huawei.petalpay.usercommon.ui.bankcardocr.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;

/**
 * The Base capture activity.
 *
 */
public class BaseCaptureActivity extends Activity {
    /**
     * call HideOverlayWindows
     *
     * @param bundle Bundle
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onCreate(Bundle bundle) {
        // The ban is applied before super.onCreate, so it is already in place when a subclass's
        // onCreate continues after its super call.
        hideOverlayWindows();
        super.onCreate(bundle);
    }

    public boolean isHideOverlayWindows() {
        return false;
    }

    private void hideOverlayWindows() {
        if (!isHideOverlayWindows()) {
            return;
        }

        SecureKeyboardUtil.setBanOverLayActivity(this);
    }

    @HAInstrumented
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwarded after the platform handling, so analytics sees each intent delivered to an
        // existing instance.
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }
}
