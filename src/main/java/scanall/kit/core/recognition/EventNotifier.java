package scanall.kit.core.recognition;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.scanall.AppConfig;

import java.util.ArrayList;

import scanall.kit.core.callback.ResultCallback;
import scanall.kit.core.report.Logger;
import scanlib.base.core.handler.ScanHandler;

/**
 * The scan screen's result manager: hands scanned codes on and submits pictures for recognition.
 * No picture recognition service is linked, so a submitted picture comes back with no items.
 */
public class EventNotifier {
    /** Which app the user picked to open a code. */
    public interface AppChooseCallback {
        void onWechat();

        void onAlipay();
    }

    /** Told once the lock screen is out of the way. */
    public interface UnlockCallback {
        void onUnlocked();
    }

    private final Activity activity;
    private final ResultCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean stopped;
    private int generation;

    public EventNotifier(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Answers for the picture on the main thread, unless reset, stopped or released meanwhile. */
    public void submitImage(byte[] image, String name, String type) {
        if (stopped) {
            return;
        }
        Logger.debug("submit " + name + " type " + type + " (" + (image == null ? 0 : image.length) + " bytes)");
        final int submitted = generation;
        mainHandler.post(() -> {
            if (!stopped && submitted == generation) {
                callback.onResult(name, new ArrayList<>(), new ArrayList<>());
            }
        });
    }

    /** Hands the code to the host's scan handler. */
    public void submitScan(HmsScan hmsScan) {
        if (hmsScan == null) {
            return;
        }
        AppConfig.setHmsScan(hmsScan);
        ScanHandler.handleScanResult(hmsScan.getOriginalValue(), AppConfig.getIntentList(),
                String.valueOf(hmsScan.getScanType()), hmsScan, AppConfig.getGlobalInfo(), activity);
    }

    /** Forgets the answers still pending. */
    public void reset() {
        generation++;
    }

    public void stop() {
        stopped = true;
        reset();
    }

    public void release() {
        stop();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Asks to dismiss the lock screen first when it is up, then calls back. */
    public static void openImagePicker(Activity activity, UnlockCallback callback) {
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard == null || !keyguard.isKeyguardLocked() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            callback.onUnlocked();
            return;
        }
        keyguard.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                callback.onUnlocked();
            }
        });
    }
}
