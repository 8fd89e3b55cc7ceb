/*
 * A lazily created singleton that implements IScanKitApi on top of RemoteView. startScan builds a
 * continuous-scan view bounded by a rectangle, adds it to the given FrameLayout, and routes
 * decoded codes through handle into the stored IScanResultCallback. setBitmapData decodes a still
 * bitmap the same way and posts the results to the UI thread. The lifecycle methods forward to the
 * current view, and the activityHasRestart flag makes onStop and onDestroy skip the view between a
 * new startScan and the next onPause. Code-value rule calls go to CodeValueManager; the deprecated
 * methods only log, and the prefix methods and stopScan do nothing.
 */
package com.huawei.wallet.df.pass;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.huawei.codevalueplatform.CodeValueManager;
import com.huawei.codevalueplatform.coderule.CloudCodeRuleJumper;
import com.huawei.codevalueplatform.coderule.CodeValueSharedPreference;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.nfc.carrera.logic.tsm.config.AppConfig;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.scankit.IScanInterface;
import com.huawei.wallet.base.bundle.scankit.IScanKitApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class ScanKitManager implements IScanKitApi {
    private static final String TAG = "ScanKitManager";
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile ScanKitManager instance;
    /**
     * startScan sets this to true and onPause sets it back to false. While it is true, onStop and
     * onDestroy leave the current view alone.
     */
    private boolean activityHasRestart = false;
    private RemoteView remoteBaseView;
    /**
     * One callback is shared by the live view and setBitmapData. It is replaced by setCallbacks or
     * by each startScan.
     */
    private IScanInterface.IScanResultCallback scanResultCallback;

    @Override
    @Deprecated
    public void setCallbacks(IScanInterface.IEventNotifyCallback iEventNotifyCallback, IScanInterface.IHmsScanCallback iHmsScanCallback) {
        LogC.info(TAG, "setCallbacks");
    }

    @Override
    @Deprecated
    public void startScan(Activity activity, boolean z, boolean z2, int i, int i2) {
        LogC.info(TAG, "startScan");
    }

    @Override
    public void setCallbacks(IScanInterface.IScanResultCallback iScanResultCallback) {
        this.scanResultCallback = iScanResultCallback;
    }

    @Override
    public void startScan(Activity activity, FrameLayout frameLayout, Bundle bundle, Rect rect, IScanInterface.IScanResultCallback iScanResultCallback) {
        this.scanResultCallback = iScanResultCallback;
        this.activityHasRestart = true;
        RemoteView remoteView = this.remoteBaseView;
        // The previous view is destroyed before a new one is built, so at most one RemoteView is
        // held at a time.
        if (remoteView != null) {
            remoteView.onDestroy();
            this.remoteBaseView = null;
        }
        // The Context passed to the builder is the scanning activity, and the bounding box limits
        // where codes are read. Continuous scan keeps reporting results instead of stopping after
        // the first one.
        this.remoteBaseView = new RemoteView.Builder().setContext(activity).setBoundingBox(rect).setContinuouslyScan(true).build();
        this.remoteBaseView.onCreate(bundle);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // If frameLayout is null, the view is still created, started with onCreate and given a
        // callback, but it is never attached to a layout.
        if (frameLayout != null) {
            frameLayout.addView(this.remoteBaseView, layoutParams);
        } else {
            LogC.infoWithFlag(TAG, "cardFrameView is null", false);
        }
        this.remoteBaseView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] hmsScanArr) {
                // The callback field is read when each result arrives, so a later setCallbacks
                // redirects results from a view that is already running.
                if (ScanKitManager.this.scanResultCallback == null) {
                    LogC.error(ScanKitManager.TAG, "scanResultCallback == null");
                    return;
                }
                ScanKitManager.this.scanResultCallback.onScanResults(ScanKitManager.this.handle(hmsScanArr));
            }
        });
    }

    public static ScanKitManager getInstance() {
        // Locking happens only on the first call. The second null check stops two threads that
        // both saw null from creating two instances.
        if (instance == null) {
            synchronized (ScanKitManager.class) {
                if (instance == null) {
                    instance = new ScanKitManager();
                }
            }
        }
        return instance;
    }

    private com.huawei.wallet.base.bundle.scankit.HmsScan[] handle(HmsScan[] hmsScanArr) {
        // The output array has the same length and order as the input, and only originalValue is
        // copied into text. For example, two detected codes produce two entries, and an empty
        // array yields an empty array.
        com.huawei.wallet.base.bundle.scankit.HmsScan[] hmsScanArr2 = new com.huawei.wallet.base.bundle.scankit.HmsScan[hmsScanArr.length];
        for (int i = 0; i < hmsScanArr.length; i++) {
            com.huawei.wallet.base.bundle.scankit.HmsScan hmsScan = new com.huawei.wallet.base.bundle.scankit.HmsScan();
            hmsScan.text = hmsScanArr[i].originalValue;
            hmsScanArr2[i] = hmsScan;
        }
        return hmsScanArr2;
    }

    @Override
    public void clearRuleList() {
        CodeValueManager.clearRuleList();
    }

    @Override
    public int getCodeValueRuleCount() {
        // Returns the number stored under "keySize" in the code-value preferences, falling back to
        // 0 as the default.
        return new CodeValueSharedPreference().getInt("keySize", 0);
    }

    @Override
    public SafeIntent getJumpIntent(String str) {
        return new CloudCodeRuleJumper().getJumpIntent(str);
    }

    @Override
    public void init(Application application) {
        AppConfig.init(application);
        // Flags in QrCodeUtils that the scan module has been initialised.
        QrCodeUtils.setScanKitInit(true);
        LogC.info(TAG, "init is begin.");
    }

    @Override
    @Deprecated
    public void lockScreenPortrait(boolean z) {
        LogC.info(TAG, "lockScreenPortrait");
    }

    @Override
    public void onDestroy() {
        // For example, startScan sets the flag to true, so an onDestroy that comes before the next
        // onPause keeps the newly built view. After onPause, onDestroy destroys the view and drops
        // the reference.
        if (!this.activityHasRestart) {
            RemoteView remoteView = this.remoteBaseView;
            if (remoteView != null) {
                remoteView.onDestroy();
                this.remoteBaseView = null;
            }
        }
    }

    @Override
    public void onPause() {
        // Clearing the flag here lets a later onStop and onDestroy act on the view again.
        this.activityHasRestart = false;
        RemoteView remoteView = this.remoteBaseView;
        if (remoteView != null) {
            remoteView.onPause();
        }
    }

    @Override
    public void onResume() {
        RemoteView remoteView = this.remoteBaseView;
        if (remoteView != null) {
            remoteView.onResume();
        }
    }

    @Override
    public void onStart() {
        RemoteView remoteView = this.remoteBaseView;
        if (remoteView != null) {
            remoteView.onStart();
        }
    }

    @Override
    public void onStop() {
        // Skipped when startScan has run since the last onPause, so a stop in that window does not
        // stop the new view.
        if (!this.activityHasRestart) {
            RemoteView remoteView = this.remoteBaseView;
            if (remoteView != null) {
                remoteView.onStop();
            }
        }
    }

    @Override
    public void operateLight() {
        RemoteView remoteView = this.remoteBaseView;
        if (remoteView != null) {
            // switchLight toggles the torch, and its returned state is only logged. Without a view
            // this method does nothing.
            LogC.info(TAG, "operateLight result is\uff1a " + remoteView.switchLight());
        }
    }

    @Override
    public void prepareRuleList() {
        CodeValueManager.startPrepareRuleList();
    }

    @Override
    public void resetProcessPrefix() {
    }

    @Override
    public void setBitmapData(Bitmap bitmap) {
        // Decoding runs synchronously on the calling thread in photo mode, using the common
        // application context rather than an activity.
        final HmsScan[] decodeWithBitmap = ScanUtil.decodeWithBitmap(BaseCommonContext.getContext(), bitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
        // With no callback registered, the decode still happens but its result is discarded.
        if (this.scanResultCallback == null) {
            LogC.error(TAG, "setBitmapData.scanResultCallback == null");
        } else {
            // The lambda reads scanResultCallback when it runs on the UI thread, not when it is
            // posted.
            UIUtil.runOnUiThread(() -> scanResultCallback.onScanResults(handle(decodeWithBitmap)));
        }
    }

    @Override
    @Deprecated
    public void setHostAppId(String str) {
        LogC.info(TAG, "setHostAppId");
    }

    @Override
    public void setProcessPrefix(String str, String str2) {
    }

    @Override
    @Deprecated
    public void setWhitelists(List<String> list, int i) {
        LogC.info(TAG, "setWhitelists");
    }

    @Override
    public void stopScan() {
    }

    @Override
    public void updateCodeValueRules() {
        // Both update paths initialise the shared preferences first. This one then starts periodic
        // updates rather than a one-off update.
        CodeValueManager.initSharedPreference();
        CodeValueManager.startIntervalUpdate();
    }

    @Override
    public void updateCodeValueRulesImmediately() {
        CodeValueManager.initSharedPreference();
        // After the preferences are initialised, a single rule update starts at once instead of on
        // the interval schedule.
        CodeValueManager.updateCodeValueRule();
    }
}
