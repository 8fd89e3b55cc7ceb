/*
 * Runs a download-and-install flow for an app described by a serialized QrcodeAppInfo extra.
 * onCreate reads the extras and shows a consent prompt. On agreement it either opens the market
 * detail page for appId, or offers to download the market package itself. That download reports
 * through LocalHandler messages, which update a progress dialog, start installation, or end the
 * activity. Progress views exist only after showDownProgressDialog runs, so it must come before
 * any 1002 or 1007 message. A back press during download opens a confirmation that can stop the
 * download through AppDownManager.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.os.BuildEx;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.AppBean;
import com.huawei.wallet.logic.down.AppDownManager;

import java.lang.ref.WeakReference;

public class DownActivity extends Activity {

    private static final String logTag = DownActivity.class.getSimpleName();

    private TextView progressText;

    private ProgressBar progressBar;

    private TextView fileSizeText;

    private HwDialogInterface promptDialog;

    private HwDialogInterface cancelDownDialog;

    private HwDialogInterface progressDialog;

    private HwProgressDialogInterface installRemindDialog;

    private String packageName;

    private String downUrl;

    private String operationInfo;

    private String appName;

    private String appId;

    private QrcodeAppInfo appInfo;

    /**
     * Starts empty but is overwritten from the intent, where it may become null;
     * handleInstallEvent only tests it with TextUtils.isEmpty, so null and "" behave alike.
     */
    private String eventId = "";

    private String hashValue;

    /**
     * Created during field initialisation on the main thread, so the handler binds to the main
     * looper and download callbacks run on the UI thread.
     */
    private LocalHandler handler = new LocalHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 rejects fixed orientations on translucent activities, so only on API 26 and
        // only when translucent is the orientation reset, before super.onCreate applies the
        // manifest.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && Util.isActivityTranslucent(this)) {
            Util.setUnspecifiedOrientation(this);
        }
        super.onCreate(savedInstanceState);
        // Without usable extras there is nothing to download, so the activity closes before any
        // dialog is built.
        boolean isLoadIntentData = loadIntentData();
        if (!isLoadIntentData) {
            finish();
            return;
        }
        showDownloadPrompt();
        if (BuildEx.VERSION.EMUI_SDK_INT >= 21) {
            Util.applyDisplaySideMode(this);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Under the same API 26 translucent condition as onCreate, later orientation requests are
        // silently dropped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && Util.isActivityTranslucent(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Codes 1009, 1001, 1002 and 1007 are download events; any other code falls through to
     * handleInstallEvent, so new codes must not collide between the two switches.
     */
    private void handleDownMessage(Message msg) {
        switch (msg.what) {
            case 1009:
                LogC.i(logTag, "DownActivity down success.", false);
                dismissCancelDialog();
                dismissProgressDialog();
                // The download dialogs are closed first so that only the installing dialog (code
                // 1005) can appear over the activity.
                installDownloadedApp(msg);
                break;
            case 1001:
                LogC.d(logTag, "DownActivity down fail.", false);
                dismissCancelDialog();
                dismissProgressDialog();
                showToast(getString(R.string.scanqrcode_sdk_download_fail));
                finish();
                break;
            case 1002:
                // arg1 is used directly as a percentage: arg1 45 sets the bar to 45 and formats
                // the text with "45%". progressBar is null until showDownProgressDialog runs.
                int progress = msg.arg1;
                progressBar.setProgress(progress);
                progressText.setText(getString(R.string.scanqrcode_sdk_down_progress1, progress + "%"));
                break;
            case 1007:
                // obj must be a String already formatted for display; any other type throws
                // ClassCastException here.
                String size = (String) msg.obj;
                fileSizeText.setText(size);
                break;
            default:
                handleInstallEvent(msg.what);
                break;
        }
    }

    private void handleInstallEvent(int messageWhat) {
        switch (messageWhat) {
            // Install finished: the target activity is opened only when no callback event id came
            // with the intent; both branches log the same text, and the activity finishes either
            // way.
            case 1:
                dismissInstallProgress();
                LogC.i(logTag, "DownActivity eventId " + eventId, false);
                if (TextUtils.isEmpty(eventId)) {
                    LogC.i(logTag, "DownActivity scan sdk jump. ", false);
                    jumpToTargetActivity();
                } else {
                    LogC.i(logTag, "DownActivity scan sdk jump. ", false);
                }
                finish();
                break;
            // Closes the download dialogs and finishes without any toast, unlike the failure case
            // below.
            case 1134:
                LogC.d(logTag, "DownActivity install type system.", false);
                dismissCancelDialog();
                dismissProgressDialog();
                finish();
                break;
            case -2001:
                LogC.i(logTag, "DownActivity silence install fail.", false);
                dismissInstallProgress();
                showToast(getString(R.string.scanqrcode_sdk_install_failed));
                finish();
                break;
            // May arrive more than once; showInstallProgress ignores repeats while its dialog is
            // showing.
            case 1005:
                LogC.i(logTag, "DownActivity silence  is installing.", false);
                showInstallProgress();
                break;
            // Unknown codes are ignored, leaving every dialog as it is.
            default:
                break;
        }
    }

    private boolean loadIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        // eventId is read before the extras are checked, so it is set even when the method later
        // returns false.
        this.eventId = safeIntent.getStringExtra("intent_event_callback_id");
        LogC.i(logTag, "DownActivity eventId is " + this.eventId, false);
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            return false;
        }
        return parseBundleData(bundle);
    }

    /**
     * Only a non-null qrcodeAppInfo is required; the individual fields copied below may still be
     * null, and getAppDisplayName falls back to appName.
     */
    private boolean parseBundleData(Bundle bundle) {
        SafeBundle safeBundle = new SafeBundle(bundle);
        appInfo = (QrcodeAppInfo) safeBundle.getSerializable("qrcodeAppInfo");
        if (appInfo == null) {
            LogC.e(logTag, "DownActivity initBundleData qrcodeAppInfo is null.", false);
            return false;
        }
        LogC.i(logTag, "DownActivity initBundleData qrcodeAppInfo not null.", false);
        packageName = appInfo.getPackageName();
        downUrl = appInfo.getDownloadUrl();
        operationInfo = appInfo.getQrcodeAppOperationInfo();
        appName = appInfo.getName();
        hashValue = appInfo.getHashValue();
        appId = appInfo.getAppid();
        return true;
    }

    private void showDownloadPrompt() {
        // Guards against stacking a second prompt if onCreate runs again while the first is still
        // visible.
        boolean promptDialogCondition = promptDialog != null && promptDialog.isShowing();
        if (promptDialogCondition) {
            return;
        }
        promptDialog = WidgetBuilder.createDialog(this);
        promptDialog.setTitle(R.string.scanqrcode_sdk_down_prompt_title);
        promptDialog.setMessage(getString(R.string.scanqrcode_sdk_down_prompt_desc, getAppDisplayName()));
        promptDialog.setPositiveButton(R.string.scanqrcode_sdk_agree_down_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startAppDown();
            }
        });

        promptDialog.setNegativeButton(R.string.scanqrcode_sdk_cancel_down_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        // The listener returns true for every key, so only back on ACTION_DOWN acts. It closes the
        // prompt and the activity; the matching ACTION_UP is consumed and ignored.
        DialogInterface.OnKeyListener onKey = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    finish();
                }
                return true;
            }
        };
        promptDialog.setOnKeyListener(onKey);
        promptDialog.setCanceledOnTouchOutside(false);
        // Not cancelable and not closable by an outside touch, so the only exits are the two
        // buttons or the back key handled above.
        promptDialog.setCancelable(false);
        promptDialog.show();
    }

    /**
     * Shares the promptDialog field with showDownloadPrompt; if that field still reports a showing
     * dialog, this prompt is skipped.
     */
    private void showMarketDownloadPrompt() {
        if (promptDialog != null && promptDialog.isShowing()) {
            return;
        }
        promptDialog = WidgetBuilder.createDialog(this);
        promptDialog.setTitle(R.string.scanqrcode_sdk_down_prompt_title);
        promptDialog.setMessage(getString(R.string.scanqrcode_reminder_down_market_description));
        promptDialog.setPositiveButton(R.string.scanqrcode_sdk_agree_down_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startMarketDownload();
            }
        });

        DialogInterface.OnKeyListener onKey = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    finish();
                }
                return true;
            }
        };
        promptDialog.setOnKeyListener(onKey);
        promptDialog.setNegativeButton(R.string.scanqrcode_sdk_cancel_down_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.setCancelable(false);
        promptDialog.show();
    }

    /**
     * Confirms stopping an ongoing download. "Yes" asks the shared AppDownManager to finish the
     * file but does not close the activity itself. "No" and back close only this confirmation, so
     * the download continues.
     */
    private void showCancelDownDialog() {
        if (cancelDownDialog != null && cancelDownDialog.isShowing()) {
            return;
        }
        cancelDownDialog = WidgetBuilder.createDialog(this);
        cancelDownDialog.setTitle(R.string.scanqrcode_sdk_cancel_down_tip_title);
        cancelDownDialog.setMessage(R.string.scanqrcode_sdk_cancel_down_tip_desc);
        cancelDownDialog.setPositiveButton(R.string.scanqrcode_sdk_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppDownManager.getInstance(DownActivity.this).finishDownFile();
            }
        });

        cancelDownDialog.setNegativeButton(R.string.scanqrcode_sdk_dialog_no, new NegativeBtnListener());
        cancelDownDialog.setOnKeyListener(new CancelDownKeyListener());
        cancelDownDialog.setCanceledOnTouchOutside(false);
        cancelDownDialog.setCancelable(false);
        cancelDownDialog.show();
    }

    /**
     * Unlike the other dialogs there is no isShowing guard; each call builds a new dialog and
     * rebinds progressBar, progressText and fileSizeText to its views.
     */
    private void showDownProgressDialog() {
        progressDialog = WidgetBuilder.createDialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.scanqrcode_sdk_down_progress_dialog, null);
        progressDialog.setCustomContentView(view);

        progressBar = (ProgressBar) view.findViewById(R.id.download_progress_ps);

        progressText = (TextView) view.findViewById(R.id.download_progress_text_tv);
        // Starts at "0%" so the text is valid before the first 1002 message arrives.
        progressText.setText(getString(R.string.scanqrcode_sdk_down_progress1, 0 + "%"));

        fileSizeText = (TextView) view.findViewById(R.id.file_isdowning_size_tv);

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // Because the dialog is not cancelable, back would otherwise do nothing;
        // DialogOnKeyListener turns it into the cancel confirmation.
        progressDialog.setOnKeyListener(new DialogOnKeyListener());
        progressDialog.show();
    }

    private void showInstallProgress() {
        // Avoids attaching a dialog to an activity that is already finishing, such as after a
        // failure message.
        if (isFinishing()) {
            LogC.w(logTag, "DownActivity remindInstallAppProgress activity is finishing.", false);
            return;
        }
        if (installRemindDialog != null && installRemindDialog.isShowing()) {
            LogC.i(logTag, "DownActivity remindInstallAppProgress mInstallRemindProDialog is showing.", false);
            return;
        }
        installRemindDialog = WidgetBuilder.createProgressDialog(this);
        installRemindDialog.setMessage(getString(R.string.scanqrcode_sdk_dialog_installing));
        installRemindDialog.setCanceledOnTouchOutside(false);
        installRemindDialog.setCancelable(false);
        installRemindDialog.show();
    }

    private void dismissInstallProgress() {
        if (installRemindDialog != null && installRemindDialog.isShowing()) {
            installRemindDialog.dismiss();
            // Clearing the field lets the next showInstallProgress build a fresh dialog.
            installRemindDialog = null;
        }
    }

    private void dismissCancelDialog() {
        // The field is kept after dismiss; showCancelDownDialog relies on isShowing rather than
        // null to decide whether to rebuild.
        if (cancelDownDialog != null) {
            cancelDownDialog.dismiss();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * No network: toast and finish. Market present: open its detail page for appId and finish,
     * with no download here. Otherwise: offer to download the market package first.
     */
    private void startAppDown() {
        if (Util.isNetworkAvailable(DownActivity.this)) {
            if (AppDownManager.getInstance(this).isMarketPackageInstalled()) {
                AppDownManager.getInstance(this).openHwMarketDetail(appId);
                finish();
            } else {
                showMarketDownloadPrompt();
            }
        } else {
            LogC.i(logTag, "DownActivity startAppDown no network.", false);
            showToast(getString(R.string.scanqrcode_sdk_no_network));
            finish();
        }
    }

    private void startMarketDownload() {
        if (Util.isNetworkAvailable(DownActivity.this)) {
            // The progress dialog is shown before the download starts so its views exist when the
            // first 1002 or 1007 message reaches handleDownMessage.
            showDownProgressDialog();
            // Downloads the market package itself rather than the app described by appInfo,
            // reporting through handler.
            AppDownManager.getInstance(this).startDownLoadApp(this, handler, "/appdl/C27162", "com.huawei.appmarket", null, null);
        } else {
            LogC.i(logTag, "DownActivity startAppDown no network.", false);
            showToast(getString(R.string.scanqrcode_sdk_no_network));
            finish();
        }
    }

    /**
     * On success obj is expected to be an AppBean carrying the package name and file path that
     * installPackage needs. If it is null, only an error is logged: the download dialogs are
     * already closed and the activity stays open.
     */
    private void installDownloadedApp(Message msg) {
        AppBean appBeans = null;
        if (msg.obj != null) {
            appBeans = (AppBean) msg.obj;
        }
        if (appBeans != null) {
            AppDownManager.getInstance(DownActivity.this).installPackage(DownActivity.this, handler,
                    appBeans.getPackageName(), appBeans.getFilePath());
        } else {
            LogC.e(logTag, "DownActivity dealDownSuccessMsg appBeans is null.", false);
        }
    }

    private void jumpToTargetActivity() {
        // Uses the application context with the package and operation info taken from appInfo,
        // since the activity finishes right after this call.
        JumpManager.getInstance().jumpToActivity(getApplicationContext(), packageName, operationInfo);
    }

    private void showToast(String toastStr) {
        Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show();
    }

    /**
     * A fixed set of six package names map to localized names; any other package uses appName from
     * appInfo. For example "com.huawei.wallet" gets the wallet string, while an unlisted package
     * returns appName, which may be null.
     */
    private String getAppDisplayName() {
        String appDisplayName = "";
        if ("com.huawei.gamebox".equals(packageName)) {
            appDisplayName = getString(R.string.scanqrcode_sdk_hw_game);
        } else if ("com.huawei.lives".equals(packageName)) {
            appDisplayName = getString(R.string.scanqrcode_sdk_hw_life);
        } else if ("com.huawei.appmarket".equals(packageName)) {
            appDisplayName = getString(R.string.scanqrcode_sdk_hw_market);
        } else if ("com.huawei.android.hwpay".equals(packageName)) {
            appDisplayName = getString(R.string.scanqrcode_sdk_hw_pay);
        }
        else if ("com.huawei.hwid".equals(packageName)) {
            appDisplayName = getString(R.string.scanqrcode_sdk_hw_sociality);
        } else if ("com.huawei.wallet".equals(packageName)) {
            appDisplayName = getString(R.string.scanqrcode_sdk_hw_wallet);
        }

        return TextUtils.isEmpty(appDisplayName) ? appName : appDisplayName;
    }

    /**
     * Static, so it holds no activity reference; it closes only the dialog it is attached to.
     */
    static class NegativeBtnListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Returns true for every key, so back only closes the confirmation and never reaches the
     * progress dialog beneath.
     */
    static class CancelDownKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            return true;
        }
    }

    static class LocalHandler extends Handler {

        /**
         * A weak reference keeps messages queued by the download manager from holding the activity
         * alive after it is destroyed.
         */
        private WeakReference<DownActivity> activityRef;

        public LocalHandler(DownActivity downActivity) {
            activityRef = new WeakReference<>(downActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DownActivity activity = activityRef.get();
            // If the activity has been collected, late download messages are dropped.
            if (activity == null) {
                return;
            }

            activity.handleDownMessage(msg);
        }
    }

    /**
     * Non-static so it can call showCancelDownDialog. Returning false leaves the event unconsumed,
     * and repeated back presses do not stack confirmations because of that method's isShowing
     * guard.
     */
    class DialogOnKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                showCancelDownDialog();
            }
            return false;
        }
    }
}
