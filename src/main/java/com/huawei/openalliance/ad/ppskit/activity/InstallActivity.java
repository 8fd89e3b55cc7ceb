/*
 * Shows a confirmation dialog for installing an APK described by the launching intent, runs the
 * install on confirmation, and reports one result per activity instance. onCreate reads the
 * extras, fills the views and opens the dialog. The OK button leads through doInstall to
 * InstallManager, whose callback calls finishWithResult. Cancel, back and system actions from
 * installMonitor lead there directly. finishWithResult notifies the listener registered under
 * requestId in the static map and the AIDL callback, guarded by resultReported. Each dialog
 * outcome is also sent as an event name through LocalRequestHelper.
 */
package com.huawei.openalliance.ad.ppskit.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.android.hms.ppskit.IPPSInstallationServiceCallback;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.ApiResponse;
import com.huawei.openalliance.ad.ppskit.EventListener;
import com.huawei.openalliance.ad.ppskit.InstallCallbackRunner;
import com.huawei.openalliance.ad.ppskit.InstallListener;
import com.huawei.openalliance.ad.ppskit.InstallManager;
import com.huawei.openalliance.ad.ppskit.StateChangeListener;
import com.huawei.openalliance.ad.ppskit.SystemActionProcessor;
import com.huawei.openalliance.ad.ppskit.beans.metadata.LocalChannelInfo;
import com.huawei.openalliance.ad.ppskit.download.local.LocalRequestHelper;
import com.huawei.openalliance.ad.ppskit.utils.ActivityUtil;
import com.huawei.openalliance.ad.ppskit.utils.FileUtils;
import com.huawei.openalliance.ad.ppskit.utils.PackageUtil3;
import com.huawei.openalliance.ad.ppskit.utils.ThreadUtils;
import com.huawei.openalliance.ad.ppskit.views.PPSRoundImageView;
import com.huawei.openalliance.adscore.R;

import java.util.concurrent.ConcurrentHashMap;

public class InstallActivity extends PPSBaseActivity implements SystemActionProcessor.ActionListener {
    private static final String TAG = "InstallActivity";

    /**
     * Shared by every instance and by static callers, keyed by request id; finishWithResult only
     * reads from it, so entries stay until unregisterInstallListener or clearListeners removes
     * them.
     */
    private static final ConcurrentHashMap<String, InstallListener> listeners = new ConcurrentHashMap<>();
    /**
     * Serializes put, remove and clear on listeners across register, unregister and clear calls.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Built from the intent binder; AIDL asInterface yields null for a null binder, and
     * notifyAidlCallback skips a null callback.
     */
    private IPPSInstallationServiceCallback installCallback;

    private String installPath;

    private String apkName;

    private String apkPackage;

    private ApplicationInfo appInfo;

    private  LocalChannelInfo channelInfo;

    private ProgressBar progressBar;

    private String callerPackage;

    private String callerSdkVersion;

    private AlertDialog dialog;

    private PPSRoundImageView iconView;

    private TextView nameView;

    private TextView sourceView;

    private boolean resultReported = false; // whether result reported
    private boolean pendingCancel = true; // true until the user confirms the install
    /**
     * When true, the APK at installPath is kept after the install callback instead of being
     * deleted.
     */
    private boolean notDeleteFile = false;

    /**
     * Started in onCreate with this activity as its listener and stopped in onDestroy; its actions
     * arrive in onAction.
     */
    SystemActionProcessor installMonitor;

    /**
     * Stays empty if the extras are missing, and may become null from getString; either way
     * finishWithResult skips the map listener.
     */
    protected String requestId = "";

    /**
     * Only forwarded to the registered listener with the result.
     */
    protected boolean isJson;

    /**
     * finishWithResult does not end this method: a missing app info returns at once, and an empty
     * name is caught again by the check in showInstallDialog.
     */
    private void bindViews() {
        // When pm is null the name and icon steps are skipped and showInstallDialog does the name
        // check alone.
        final PackageManager pm = getPackageManager();
        iconView = findViewById(R.id.install_icon);
        nameView = findViewById(R.id.install_name);
        sourceView = findViewById(R.id.install_source);
        progressBar = findViewById(R.id.install_progress);
        if (pm != null) {

            if (TextUtils.isEmpty(apkName)) {
                finishWithResult(false, 2);
            } else {
                nameView.setText(apkName);
            }

            if (appInfo == null) {
                finishWithResult(false, 2);
                return;
            } else {
                Drawable appIcon = appInfo.loadIcon(pm);
                iconView.setImageDrawable(appIcon);
            }
        }
        // The caller's app name is used both for the source row and inside the dialog message,
        // even when it is empty and the row is hidden.
        String sourceText = PackageUtil3.getAppName(InstallActivity.this, callerPackage);
        if (TextUtils.isEmpty(sourceText)) {
            sourceView.setVisibility(View.GONE);
        } else {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(getString(R.string.hiad_dialog_install_source, sourceText));
        }
        showInstallDialog(sourceText, apkName);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.hiad_install_activity);
        mRootView = findViewById(R.id.hiad_install_layout);
    }

    /**
     * The callback is invoked through InstallCallbackRunner posted to the UI thread, not called in
     * place.
     */
    private void notifyAidlCallback(IPPSInstallationServiceCallback pkgCallBack, final boolean result, int reason) {
        if (pkgCallBack != null) {
            AdLogger.info(TAG, "aidl install callback, result:" + result + ", reason:" + reason);
            ThreadUtils.runOnUiThread(new InstallCallbackRunner(pkgCallBack, result, reason));
        }
    }

    public static ConcurrentHashMap<String, InstallListener> getListeners() {
        return listeners;
    }

    @SuppressLint("NewApi")
    private void parseIntentExtras() {
        Intent intent = getIntent();

        try {
            // With no extras nothing is set, so bindViews later finds apkName empty and appInfo
            // null and reports reason 2.
            Bundle extras = intent.getExtras();
            if (null != extras) {

                requestId = extras.getString("install_requst_id");
                AdLogger.info(TAG, "requestId:" + requestId);
                isJson = extras.getBoolean("is_json");

                installPath = extras.getString("install_path");
                apkPackage = extras.getString("install_apk_pkg");
                IBinder binder = extras.getBinder("install_callback");
                installCallback = IPPSInstallationServiceCallback.Stub.asInterface(binder);
                appInfo = (ApplicationInfo) extras.getParcelable("install_app_info");
                callerPackage = extras.getString("install_caller_pkg");
                callerSdkVersion = extras.getString("install_caller_sdk_ver");
                apkName = extras.getString("install_apk_name");
                String channelInfoJson = extras.getString("install_channelinfo");
                // Built even when the channel extra is absent; it is passed with every dialog
                // event sent by startInstall.
                channelInfo = new LocalChannelInfo(channelInfoJson, 0, "");
                notDeleteFile = extras.getBoolean("install_not_delete_file");
            }
        } catch (Throwable t) {
            AdLogger.warn(TAG, "fail to get app info, get extra error");
            finishWithResult(false, 2);
        }

    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public String getSubtitleText() {
        return null;
    }

    /**
     * Receives the reply to a dialog event request; it only logs, and logs nothing when the
     * response code is -1.
     */
    public static class InstallDialogListener
            implements EventListener<String> {
        String eventName;

        public InstallDialogListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public void onResult(String reqId, ApiResponse<String> response) {
            if (response.getCode() != -1) {
                AdLogger.info(TAG, " App install dialog event = " + eventName);
            }
        }
    }

    /**
     * The listener gets the activity's requestId and isJson with the result, so one listener can
     * tell results for different requests apart.
     */
    public void notifyListener(InstallListener listener, final boolean result, int failReason) {
        if (null != listener) {
            AdLogger.info(TAG, "install callback, requestId:" + requestId + ", result:" + result + ", reason:"
                    + failReason);
            listener.onInstallResult(requestId, result, failReason, isJson);
        } else {
            AdLogger.info(TAG, "listener is null");
        }
    }

    @Override
    public void onAction(SystemActionProcessor monitor, final String action) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pendingCancel) {
                    startInstall("35", channelInfo);
                    finishWithResult(false, 1);
                }
                finish();
            }
        });
    }

    /**
     * An empty or null id is only logged; otherwise the entry for that id is dropped.
     */
    public static void unregisterInstallListener(String reqId) {
        if (TextUtils.isEmpty(reqId)) {
            AdLogger.warn(TAG, "unRegisterInstallListener key is null");
            return;
        }
        synchronized (LOCK) {
            listeners.remove(reqId);
        }
    }

    /**
     * Fires a request to LocalRequestHelper tagged with the event name plus caller package and SDK
     * version; the reply goes to a new InstallDialogListener.
     */
    private void startInstall(String eventName, LocalChannelInfo channelInfo) {
        LocalRequestHelper.sendRequest(this, eventName, callerPackage, callerSdkVersion,
                channelInfo, new InstallDialogListener(eventName), String.class);
    }

    /**
     * A second registration with the same key replaces the earlier listener; an empty key or null
     * listener is logged and nothing is stored.
     */
    public static void registerInstallListener(String key, InstallListener listener) {
        String errorMsg = null;

        // check the params passed in and pick the error message if necessary
        if (TextUtils.isEmpty(key)) {
            errorMsg = "registerInstallListener key is null";
        } else if (listener == null) {
            errorMsg = "registerInstallListener listner is null";
        } else {
            synchronized (LOCK) {
                listeners.put(key, listener);
            }

            return;
        }

        AdLogger.warn(TAG, errorMsg);
    }

    private void showInstallDialog(String source, String name) {
        // Second guard on the name: it is reached with an empty name when pm was null or when
        // bindViews already reported reason 2, and finishWithResult ignores the repeat.
        if (TextUtils.isEmpty(name)) {
            finishWithResult(false, 2);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getResources().getString(R.string.hiad_dialog_install_desc, source, name));
        builder.setPositiveButton(R.string.hiad_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Cleared before installing so a system action arriving during the install does
                // not also report a cancel.
                pendingCancel = false;
                startInstall("20", channelInfo);
                doInstall();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        // The neutral button, and cancelling the dialog below by back or an outside touch, both
        // send event 21 and report failure with reason 1.
        builder.setNeutralButton(R.string.hiad_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                startInstall("21", channelInfo);
                finishWithResult(false, 1);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                startInstall("21", channelInfo);
                finishWithResult(false, 1);
            }
        });
        dialog = builder.create();
        // Dims the activity behind the dialog only lightly.
        dialog.getWindow().setDimAmount(0.2f);
        dialog.show();
    }

    /**
     * Posted to the UI thread, so reads and writes of resultReported all happen on that thread.
     * The first call wins: a cancel followed by a late install callback reports only the cancel,
     * and the later call neither notifies nor finishes again.
     */
    private void finishWithResult(final boolean result, final int reason) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultReported) {
                    return;
                }
                AdLogger.info(TAG, "onResult:" + result);
                resultReported = true;
                if (!TextUtils.isEmpty(requestId)) {
                    notifyListener(listeners.get(requestId), result, reason);
                }
                notifyAidlCallback(installCallback, result, reason);
                // Finishing after notifying means onDestroy dismisses the dialog and stops the
                // monitor.
                finish();
            }
        });
    }

    /**
     * Shows the progress bar, then hands path, package and caller to InstallManager.
     */
    private void doInstall() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        InstallManager.getInstance(InstallActivity.this).installApk(installPath, apkPackage,
                callerPackage, new StateChangeListener() {
                    @Override
                    public void onStateChanged(final boolean result) {
                        int failReason;
                        // Success maps to reason -1 and failure to reason 4; for example a false
                        // callback reports (false, 4).
                        if (result) {
                            failReason = -1;
                        } else {
                            failReason = 4;
                        }

                        finishWithResult(result, failReason);

                        // delete the package file unless asked to keep it
                        if (!notDeleteFile) {
                            FileUtils.deleteFile(installPath);
                        }
                    }
                });
    }

    /**
     * Locks the current orientation so a rotation does not change it while the dialog is showing.
     */
    private void lockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ActivityUtil.applyWindowStyle(this, 3);

            AdLogger.info(TAG, "InstallActivity onCreate");
            lockOrientation();
            // Extras must be parsed before bindViews, which reads apkName, appInfo and
            // callerPackage.
            parseIntentExtras();
            bindViews();

            // The monitor starts after the dialog is shown, so a system action can end the
            // activity while the dialog waits.
            installMonitor = new SystemActionProcessor(this);
            installMonitor.start(this);

        } catch (Throwable t) {
            // Any failure in setup is reported as failure with reason 2.
            AdLogger.warn(TAG, "onCreate " + t.getClass().getSimpleName());
            finishWithResult(false, 2);
        }
    }

    @Override
    public void onDestroy() {
        try {
            AdLogger.info(TAG, "onDestroy");
            // Dismissed here so the dialog's window is not left attached to a destroyed activity;
            // errors are only logged so the monitor is still stopped.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Throwable t) {
            AdLogger.warn(TAG, "onDestroy ex: " + t.getClass().getSimpleName());
        }

        if (null != installMonitor) {
            installMonitor.stop();
        }
        super.onDestroy();
    }

    /**
     * Drops every registered listener, including those for installs still in progress.
     */
    public static void clearListeners() {
        synchronized (LOCK) {
            listeners.clear();
        }
    }
}
