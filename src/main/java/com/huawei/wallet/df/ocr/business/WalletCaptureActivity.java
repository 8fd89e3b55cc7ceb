/*
 * Runs one ID-card capture. onCreate hands this activity to IDCardManager as its context and
 * starts a capture for the side given by the "IS_FRONT" extra. Each of the four outcomes closes
 * the activity, then forwards to the callback held by OcrManager and clears it with
 * setIDCallBackNull. getPackageName and startActivity change behaviour depending on whether the
 * bundle is installed in the host. onDestroy clears the manager's context only while it still
 * points at this instance.
 */
package com.huawei.wallet.df.ocr.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.df.ocr.OcrManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.IDCardManager;

public class WalletCaptureActivity extends Activity {
    private static final String TAG = "WalletCaptureActivity";

    /**
     * Sets the capture manager's context to null. It is called only from onDestroy, after checking
     * that the stored context is this activity.
     */
    private void reflectReleaseSdkContext() {
        IDCardManager.getInstance().setContext(null);
    }

    @Override
    public void finish() {
        LogC.infoWithFlag(TAG, "finish", false);
        super.finish();
    }

    @Override
    public Context getApplicationContext() {
        // Returns the activity itself, so the value passed to setContext in onCreate is this activity.
        return this;
    }

    @Override
    public String getPackageName() {
        // Inside the host this reports the host wallet package, otherwise the bundle's own
        // package. Any code that reads the package name from this context sees whichever value
        // applies.
        if (BundleDFManager.getInstance().isInstalledInHost()) {
            return "com.huawei.wallet";
        }
        return "com.huawei.wallet.DFBusiness";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.infoWithFlag(TAG, "onCreate", false);
        // Because getApplicationContext returns this, the manager stores the activity itself.
        // onDestroy relies on that when it compares identities.
        IDCardManager.getInstance().setContext(getApplicationContext());
        IDCardManager.getInstance().startCapture(new IDCardManager.IDCallBack() {
            @Override
            public void onCameraDenied() {
                // finish runs before forwarding, so the activity closes even when no callback is
                // registered. In that case the outcome is dropped.
                WalletCaptureActivity.this.finish();
                // The callback is fetched from OcrManager again at each outcome, so a callback
                // registered after onCreate still receives the result.
                if (OcrManager.getInstance().getIdCallback() != null) {
                    OcrManager.getInstance().getIdCallback().onCameraDenied();
                    OcrManager.getInstance().setIDCallBackNull();
                }
            }

            @Override
            public void onRecCanceled(int i) {
                WalletCaptureActivity.this.finish();
                if (OcrManager.getInstance().getIdCallback() != null) {
                    OcrManager.getInstance().getIdCallback().onRecCanceled(i);
                    OcrManager.getInstance().setIDCallBackNull();
                }
            }

            @Override
            public void onRecFailed(int i, Bitmap bitmap) {
                WalletCaptureActivity.this.finish();
                if (OcrManager.getInstance().getIdCallback() != null) {
                    OcrManager.getInstance().getIdCallback().onRecFailed(i, bitmap);
                    OcrManager.getInstance().setIDCallBackNull();
                }
            }

            @Override
            public void onRecSuccess(int i, EXIDCardResult result) {
                WalletCaptureActivity.this.finish();
                if (OcrManager.getInstance().getIdCallback() != null) {
                    // Before delivery, the engine's EXIDCardResult is converted by
                    // OcrManager.convertCardResult into the type the callback expects.
                    OcrManager.getInstance().getIdCallback()
                            .onRecSuccess(i, OcrManager.getInstance().convertCardResult(result));
                    OcrManager.getInstance().setIDCallBackNull();
                }
            }
        }, this, new SafeIntent(getIntent()).getBooleanExtra("IS_FRONT", true));
    }

    @Override
    public void onDestroy() {
        // Skipped when getContext() returns anything other than this activity, so destroying one instance
        // leaves another instance's value untouched.
        if (this == IDCardManager.getInstance().getContext()) {
            reflectReleaseSdkContext();
            // Logs whether the release step left the manager's context null.
            LogC.infoWithFlag(TAG, "release ocr context success?" + (IDCardManager.getInstance().getContext() == null), false);
        }
        super.onDestroy();
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After normal handling, the new intent is passed to the analytics notification
        // instrumentation.
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // Inside the host, the intent is started unchanged.
        if (BundleDFManager.getInstance().isInstalledInHost()) {
            SafeStartActivityUtil.startActivityPlain(this, intent);
            return;
        }
        // Redirect the intent to the host wallet package
        SafeIntent safeIntent = new SafeIntent(intent);
        // Only an explicit component with a non-empty class name is rebound to the host package
        // under the same class name. For example, an intent with no component keeps none and is
        // only narrowed by setPackage below.
        if (!(safeIntent.getComponent() == null || TextUtils.isEmpty(safeIntent.getComponent().getClassName()))) {
            safeIntent.setClassName("com.huawei.wallet", safeIntent.getComponent().getClassName());
        }
        // The package is pinned in every non-host case, including implicit intents.
        safeIntent.setPackage("com.huawei.wallet");
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
    }
}
