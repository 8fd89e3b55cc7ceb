/*
 * Shows an upgrade prompt built from intent extras and manages download progress around it.
 * onCreate reads the version name, size, description and force flag, and finishes at once if the
 * name or size is blank. Otherwise it shows a dialog whose confirm button goes to
 * UpgradeClickListener. A forced upgrade gets no "later" button and uses ForceUpgradeKeyListener;
 * otherwise LaterClickListener and ExitKeyListener are used. The static helpers take the activity
 * as a parameter and share its progressDialog and lastBackPressTime fields.
 */
package com.huawei.wallet.ui.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.ui.util.ToastUtil;
import com.huawei.pay.ui.util.ActivityUtil;
import com.huawei.pay.util.PayLogger;
import com.huawei.pay.utils.DensityUtils;
import com.huawei.wallet.R;
import com.huawei.wallet.analytics.lifecycle.LifecycleTracker;
import com.huawei.wallet.common.upgrade.UpgradeManager;
import com.huawei.wallet.util.log.LogUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.MainActivity;

public class UpgradeDialogActivity extends Activity {
    /**
     * This is created on first use by showDownloadProgress and reset to null by dismissProgress,
     * so a later progress update builds a fresh dialog.
     */
    AlertDialog progressDialog;
    private boolean forceUpgrade = false;
    /**
     * Holds the time in milliseconds of the last back press that showed the exit toast. It starts
     * at 0, so the first press always falls outside the two-second window.
     */
    long lastBackPressTime;
    private String versionName;
    private String versionSize;
    private String versionDescription;

    /**
     * The callback and the downloading flag are set on the shared manager before the task
     * executes, so both are in place when it runs.
     */
    static void startDownload(UpgradeDialogActivity activity) {
        UpgradeManager manager = UpgradeManager.getInstance(activity.getApplicationContext());
        manager.downloadCallback = new UpgradeDownloadCallback(activity);
        manager.downloading = true;
        manager.downloadTask.execute();
    }

    static void showDownloadProgress(UpgradeDialogActivity activity, int progress) {
        // Updates that arrive after the activity has begun finishing are only logged, so no dialog
        // is created or shown for a closing window.
        if (activity.isFinishing()) {
            LogUtil.warn("showDownloadProgress, but parent dismissing.");
        } else {
            if (activity.progressDialog == null) {
                activity.progressDialog = new ProgressDialog(activity);
                // The dialog cannot be cancelled by touch or the back key, so it stays until
                // dismissProgress removes it.
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setCancelable(false);
            }
            // The message is refreshed on every call; for example, progress 42 formats
            // download_progress with "42%". show() runs only when the dialog is not already
            // visible.
            activity.progressDialog.setMessage(activity.getString(R.string.download_progress, progress + "%"));
            if (!activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
        }
    }

    // A second back press within two seconds closes the whole app.
    static void exitActivity(UpgradeDialogActivity activity, DialogInterface dialog) {
        LogUtil.info("exit activity.", false);
        long currentTimeMillis = System.currentTimeMillis();
        // Presses at 10000 ms and 11500 ms are 1500 ms apart, so the second press exits. A 2500 ms
        // gap only shows the toast again and restarts the window. Because the check uses >, a gap
        // of exactly 2000 ms also exits.
        if (currentTimeMillis - activity.lastBackPressTime > 2000L) {
            ToastUtil.showToast(activity, R.string.upgrade_or_exit_app, 0);
            activity.lastBackPressTime = currentTimeMillis;
        } else {
            LogUtil.info("exit activity and exit app.", false);
            // appExiting is set on the shared manager before MainActivity is started with
            // CLEAR_TOP, which removes activities above it in the task, and a close extra set to
            // true.
            UpgradeManager.getInstance(activity.getApplicationContext()).appExiting = true;
            PayLogger.info("exit app now.", false);
            dialog.dismiss();
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("close", true);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    static void dismissProgress(UpgradeDialogActivity activity) {
        // Skipped while the activity is finishing. Otherwise a visible dialog is dismissed and the
        // field cleared, and a null dialog makes the call do nothing.
        if (activity.isFinishing()) {
            LogUtil.warn("dismissProgress, but parent dismissing.");
        } else if (activity.progressDialog != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_upgrade_notify_dialog);
        ActivityUtil.setupWindow(this, true);
        Intent intent = getIntent();
        // A missing intent or missing extras leave bundle null, which leads to finish() below.
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        boolean canStartDialog = false;
        if (bundle != null) {
            forceUpgrade = bundle.getBoolean("is_force_upgrade");
            versionName = bundle.getString("version_name");
            versionSize = bundle.getString("version_size");
            versionDescription = bundle.getString("version_description");
            // The name and size must both be non-blank. The description may be missing and is
            // passed as is into the message format.
            if (!(DensityUtils.isBlank(versionName) || DensityUtils.isBlank(versionSize))) {
                canStartDialog = true;
            }
        }
        if (!canStartDialog) {
            finish();
            return;
        }
        AlertDialog.Builder builder;
        // The themed builder is used only when PhoneDeviceUtil.isEmui() is true, and its theme id
        // is looked up by name at runtime.
        if (PhoneDeviceUtil.isEmui()) {
            builder = new AlertDialog.Builder(this, getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null));
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(R.string.upgrade_note_title);
        builder.setMessage(getString(R.string.update_check_message, new Object[]{versionName, versionSize, versionDescription}));
        DialogInterface.OnKeyListener keyListener;
        if (forceUpgrade) {
            keyListener = new ForceUpgradeKeyListener(this);
        } else {
            builder.setNegativeButton(getString(R.string.upgrade_later), new LaterClickListener(this));
            keyListener = new ExitKeyListener(this);
        }
        builder.setOnKeyListener(keyListener);
        // The confirm button is added in both modes, so in a forced upgrade it is the only button
        // and the key listener handles the rest.
        builder.setPositiveButton(R.string.upgrade_confirm, new UpgradeClickListener(this));
        builder.create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleTracker.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleTracker.onResume(this);
    }
}
