/*
 * Walks the user through installing the app named by a QR code: it confirms the download, sends
 * them to the market, and reports how the install ends. The launching intent must carry a
 * serialized QrcodeAppInfo and may carry a callback event id; without the app info the activity
 * finishes at once. If the market is installed, its detail page opens for the app id; otherwise
 * the market itself is downloaded and installed through AppDownManager. Progress and result
 * messages come back through LocalHandler into handlerMsg and dealMsg, which update or close the
 * dialogs. A successful install either notifies the listener registered for the event id or jumps
 * into the target app.
 */
package com.huawei.qrcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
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
import com.huawei.qrcode.logic.EventDispatchManager;
import com.huawei.qrcode.logic.bi.SqrcodeSdkBiAnalytics;
import com.huawei.wallet.logic.down.AppBean;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.qrcode.logic.jump.JumpManager;
import com.huawei.qrcode.model.QrcodeAppInfo;
import com.huawei.qrcode.server.query.RestClientQuery;
import com.huawei.qrcode.util.LogX;
import com.huawei.qrcode.util.ResourceUtil;
import com.huawei.qrcode.util.Util;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;

/**
 * Scanning service idle down page
 *
 */
public class DownActivity extends Activity {
    // down prompt
    private HwDialogInterface downRemindDialog;

    // down progressDialog
    private HwDialogInterface downLoadProgressDialog;

    // Progress dialog text
    private TextView downLoadProgressText;

    // File download size
    private TextView downLoadProgressSize;

    // ProgressBar
    private ProgressBar downLoadProgressbar;

    // cancel down apk prompt
    private HwDialogInterface cancelDownPromptDialog;

    /**
     * Install-in-progress spinner; remindInstallingApp creates it and cancelInstallRemindProgress
     * dismisses it and sets it to null, so the next install-start message builds a fresh one.
     */
    private HwProgressDialogInterface mInstallRemindProDialog;

    // callback event id passed in the intent
    private String eventId = "";

    /**
     * Read from the "qrcodeAppInfo" extra; on install success it is the payload passed to the
     * event listener.
     */
    private QrcodeAppInfo qrcodeAppInfo;

    /**
     * Target package: used in every analytics report, in getPkgDesc's lookup and as the jump
     * target in jumpToApp.
     */
    private String packageName;

    private String downUrl;

    /**
     * Passed with packageName to JumpManager when no callback event id was supplied.
     */
    private String qrcodeAppOperationInfo;

    private String hashValue;

    /**
     * Fallback text for the prompt dialog when getPkgDesc finds no description for packageName.
     */
    private String name;

    /**
     * Identifies the app whose detail page opens in the market when the market is already
     * installed.
     */
    private String appid;

    /**
     * handler msg after download or install
     */
    static class LocalHandler extends Handler {
        /**
         * The activity is held weakly, so a queued message never keeps a finished activity from
         * being collected.
         */
        private WeakReference<DownActivity> mWeakActivity;

        public LocalHandler(DownActivity downActivity) {
            mWeakActivity = new WeakReference<>(downActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped after a warning.
            DownActivity downActivity = mWeakActivity.get();
            if (downActivity == null) {
                LogX.w("DownActivity handler activity is null.", false);
                return;
            }
            downActivity.handlerMsg(msg);
        }
    }

    /**
     * Handler
     */
    private LocalHandler handler = new LocalHandler(this);

    @Override
    protected void onCreate(Bundle arg0) {
        // Only on API 26 exactly, and only when the activity is translucent or floating,
        // Util.fixOrientation runs before super.onCreate; setRequestedOrientation below skips
        // orientation requests in the same case.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (Util.isTranslucentOrFloating(this)) {
                boolean result = Util.fixOrientation(this);
                LogX.i("Oreo onCreate fixOrientation result = " + result);
            }
        }
        super.onCreate(arg0);
        LogX.i("DownActivity onCreate arg0: " + arg0, false);
        // A missing intent, missing extras or missing app info ends the activity before any dialog
        // is shown.
        if (!checkOnNewIntent()) {
            LogX.e("DownActivity onCreate bundle error, finish.", false);
            finish();
            return;
        }

        // display dialog
        showDownAppRemindDialog();
        // Window spacing is adjusted only when the extended build info is supported and its SDK
        // level is at least 21.
        if (WidgetBuilder.isSupportBuildEx()) {
            if (BuildEx.VERSION.EMUI_SDK_INT >= 21) {
                LogX.e("Go To Set Emui10.0 Window", false);
                Util.measureSpacing(this);
            }
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same API 26 translucent-or-floating condition as in onCreate; the request is dropped
        // instead of being passed to super.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (Util.isTranslucentOrFloating(this)) {
                LogX.i("Oreo avoid calling setRequestedOrientation");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Handles the download and install codes AppDownManager posts to this handler; any other code
     * goes on to dealMsg.
     */
    private void handlerMsg(Message msg) {
        switch (msg.what) {
            // SilentInstall apk fail
            case -2001:
                LogX.i("DownActivity silence install fail.", false);
                // A non-empty eventId means a caller is waiting; clearing all listeners and the id
                // on failure makes sure no success is reported to them later.
                if (!TextUtils.isEmpty(eventId)) {
                    // clear the eventListenerList cache of EventDispatchManger
                    EventDispatchManager.getInstance().removeAllEventListener();
                    eventId = "";
                }
                SqrcodeSdkBiAnalytics.reportDownInstall(getApplicationContext(),
                        "03010103", "02", packageName);
                cancelInstallRemindProgress();
                showToast(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_install_failed")));
                finish();
                break;
            // Download apk fail
            case 1001:
                LogX.d("DownActivity down fail.", false);
                cancelDownPromptDialogs();
                cancelDownLoadIngProgress();
                SqrcodeSdkBiAnalytics.reportDownInstall(getApplicationContext(),
                        "03010202", "02", packageName);
                showToast(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_download_fail")));
                finish();
                break;
            // download progress
            case 1002:
                // arg1 is a percentage, for example 42, which sets the bar to 42 and the label to
                // the progress string filled with "42%".
                int progress = msg.arg1;
                downLoadProgressbar.setProgress(progress);
                downLoadProgressText.setText(getString(
                        ResourceUtil.getStringId(this, "scanqrcode_sdk_down_progress1"), progress + "%"));
                break;
            // downloaded size text
            case 1007:
                // obj must be a String here; any other type throws ClassCastException on the cast.
                String sizeStr = (String) msg.obj;
                downLoadProgressSize.setText(sizeStr);
                break;
            // down ok
            case 1009:
                LogX.i("DownActivity down success.", false);
                cancelDownPromptDialogs();
                cancelDownLoadIngProgress();
                // Starts the install. Its outcome comes back later on this handler as 1005, 1,
                // -2001 or 1134.
                dealDownSuccessMsg(msg);
                SqrcodeSdkBiAnalytics.reportDownInstall(getApplicationContext(),
                        "03010202", "01", packageName);
                break;
            default:
                dealMsg(msg.what);
                break;
        }
    }

    /**
     * Second stage of dispatch for install-related codes; unknown codes are ignored.
     */
    private void dealMsg(int msgWhat) {
        switch (msgWhat) {
            // install type system
            case 1134:
                // The system-install path closes the download dialogs and finishes without sending
                // an analytics report.
                LogX.d("DownActivity install type system.", false);
                cancelDownPromptDialogs();
                cancelDownLoadIngProgress();
                finish();
                break;
            // install start
            case 1005:
                LogX.i("DownActivity silence  is installing.", false);
                remindInstallingApp();
                break;
            // Install the result notification apk success
            case 1:
                SqrcodeSdkBiAnalytics.reportDownInstall(getApplicationContext(),
                        "03010103", "01", packageName);
                cancelInstallRemindProgress();
                LogX.i("DownActivity eventId " + eventId, false);
                // With no callback id, control passes to the target app through JumpManager.
                // Otherwise only the listener for eventId receives qrcodeAppInfo, and then every
                // listener is cleared so none fires twice.
                if (TextUtils.isEmpty(eventId)) {
                    LogX.i("DownActivity scan sdk jump. ", false);
                    jumpToApp();
                } else {
                    LogX.i("DownActivity scan sdk jump. ", false);
                    EventDispatchManager.getInstance().notifyListener(eventId, qrcodeAppInfo);
                    EventDispatchManager.getInstance().removeAllEventListener();
                    eventId = "";
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only if the intent, its extras and the serialized app info are all present. The
     * event id is read first, and later checks use TextUtils.isEmpty, so a null id and an empty id
     * both mean no callback.
     */
    private boolean checkOnNewIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        this.eventId = safeIntent.getStringExtra("intent_event_callback_id");

        LogX.i("DownActivity eventId is " + eventId, false);

        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            return false;
        }

        if (!initBundleData(bundle)) {
            return false;
        }
        return true;
    }

    private boolean initBundleData(Bundle bundle) {
        SafeBundle safeBundle = new SafeBundle(bundle);
        // The extra is cast to QrcodeAppInfo; a null result makes initBundleData return false, and
        // the other fields are then left unset.
        qrcodeAppInfo = (QrcodeAppInfo) safeBundle.getSerializable("qrcodeAppInfo");

        if (qrcodeAppInfo == null) {
            LogX.e("DownActivity initBundleData qrcodeAppInfo is null.", false);
            return false;
        }
        LogX.i("DownActivity initBundleData qrcodeAppInfo not null.", false);

        packageName = qrcodeAppInfo.getQrcodeAppPackage();
        downUrl = qrcodeAppInfo.getQrcodeAppDownUrl();
        qrcodeAppOperationInfo = qrcodeAppInfo.getQrcodeAppOperationInfo();
        name = qrcodeAppInfo.getName();
        hashValue = qrcodeAppInfo.getHashValue();
        appid = qrcodeAppInfo.getAppid();
        return true;
    }

    /**
     * down prompt
     */
    private void showDownAppRemindDialog() {
        // already showing
        if (downRemindDialog != null && downRemindDialog.isShowing()) {
            return;
        }

        // Each call builds a new dialog. The guard above only stops a second copy while the first
        // is still visible.
        downRemindDialog = WidgetBuilder.createDialog(this);
        downRemindDialog.setTitle(ResourceUtil.getStringId(this, "scanqrcode_sdk_down_prompt_title"));

        // The prompt text is formatted with the description chosen by getPkgDesc.
        downRemindDialog.setMessage(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_down_prompt_desc"),
                getPkgDesc()));

        downRemindDialog.setPositiveButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_agree_down_btn"),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startAppDown();
                    }
                });
        downRemindDialog.setNegativeButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_cancel_down_btn"),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        // Back, on key down, dismisses the dialog and finishes the activity. Returning true
        // consumes every key, including back key up, so the dialog's default key handling never
        // runs.
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    finish();
                }
                return true;
            }
        };
        downRemindDialog.setOnKeyListener(onKeyListener);
        // Touches outside the dialog and the default cancel both do nothing, so only the two
        // buttons and the back listener can close it.
        downRemindDialog.setCanceledOnTouchOutside(false);
        downRemindDialog.setCancelable(false);
        downRemindDialog.show();

        // Sent once each time the prompt is actually shown; the early return above skips it.
        SqrcodeSdkBiAnalytics.reportDownInstall(getApplicationContext(), "03010201", "01", packageName);
    }

    /**
     * Reuses the downRemindDialog field. The first prompt's positive button dismisses that dialog
     * before startAppDown runs, so the showing guard lets this one through.
     */
    private void createRemindDownMarketDialog() {
        // already showing
        if (downRemindDialog != null && downRemindDialog.isShowing()) {
            return;
        }

        downRemindDialog = WidgetBuilder.createDialog(this);
        downRemindDialog.setTitle(ResourceUtil.getStringId(this, "scanqrcode_sdk_down_prompt_title"));
        // This message comes straight from R.string, while the other texts are looked up by name
        // through ResourceUtil.
        downRemindDialog.setMessage(getString(R.string.scanqrcode_reminder_down_market_description));

        downRemindDialog.setPositiveButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_agree_down_btn"),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Agreeing starts the market download, which shows its own progress
                        // dialog.
                        startMarketDown();
                    }
                });
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    finish();
                }
                return true;
            }
        };
        downRemindDialog.setOnKeyListener(onKeyListener);
        downRemindDialog.setNegativeButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_cancel_down_btn"),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        downRemindDialog.setCanceledOnTouchOutside(false);
        downRemindDialog.setCancelable(false);
        downRemindDialog.show();
    }

    /**
     * Back key on the download progress dialog asks whether to cancel the download
     *
     */
    class DialogOnKeyListener implements DialogInterface.OnKeyListener {
        /**
         * Constructed only inside this activity, for the download progress dialog.
         */
        private DialogOnKeyListener() {}

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back on key down opens the cancel confirmation. Returning false leaves the key
            // unconsumed, but the progress dialog is not cancelable, so it stays on screen behind
            // the confirmation.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                showCancelDownPromptDialog();
            }
            return false;
        }
    }

    /**
     * cancel down prompt
     */
    private void showCancelDownPromptDialog() {
        // already showing
        if (cancelDownPromptDialog != null && cancelDownPromptDialog.isShowing()) {
            return;
        }

        // "Yes" asks AppDownManager to finish the download file. "No" and back only dismiss this
        // confirmation, leaving the download running.
        cancelDownPromptDialog = WidgetBuilder.createDialog(this);
        cancelDownPromptDialog.setTitle(ResourceUtil.getStringId(this, "scanqrcode_sdk_cancel_down_tip_title"));

        cancelDownPromptDialog.setMessage(ResourceUtil.getStringId(this, "scanqrcode_sdk_cancel_down_tip_desc"));

        cancelDownPromptDialog.setPositiveButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_dialog_yes"),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppDownManager.getInstance(DownActivity.this).finishDownFile();
                    }
                });
        cancelDownPromptDialog.setNegativeButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_dialog_no"),
                new NegativeBtnListener());
        cancelDownPromptDialog.setOnKeyListener(new CancelDownKeyListener());
        cancelDownPromptDialog.setCanceledOnTouchOutside(false);
        cancelDownPromptDialog.setCancelable(false);
        cancelDownPromptDialog.show();
    }

    /**
     * Static, so it holds no reference to the activity; it only dismisses the dialog it is given,
     * if any.
     */
    static class NegativeBtnListener implements OnClickListener {
        private NegativeBtnListener() {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Consumes every key; back on key down dismisses the confirmation and nothing else.
     */
    static class CancelDownKeyListener implements DialogInterface.OnKeyListener {
        private CancelDownKeyListener() {}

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

    /**
     * down progress dialog
     */
    private void showDownloadProgressDialog() {
        // The progress bar, text and size views found here are the ones handlerMsg updates for
        // codes 1002 and 1007. startMarketDown calls this before starting the download, so those
        // fields are set before any progress message can arrive.
        downLoadProgressDialog = WidgetBuilder.createDialog(this);
        View downView = LayoutInflater.from(this).
                inflate(ResourceUtil.getLayoutId(this, "scanqrcode_sdk_down_progress_dialog"), null);
        // The top and bottom padding of the content view is cleared only when the dialog is the
        // custom implementation; other implementations keep their own padding.
        if (downLoadProgressDialog instanceof HwDialogCustom) {
            View contentView = ((HwDialogCustom) downLoadProgressDialog).getContentView();
            contentView.setPadding(contentView.getPaddingLeft(), 0, contentView.getPaddingRight(), 0);
        }
        downLoadProgressDialog.setCustomContentView(downView);
        downLoadProgressbar = (ProgressBar) downView.findViewById(ResourceUtil.getId(this, "download_progress_ps"));

        downLoadProgressText = (TextView) downView.findViewById(ResourceUtil.getId(this, "download_progress_text_tv"));
        // Starts the label at "0%" so it reads correctly before the first 1002 message.
        downLoadProgressText.setText(getString(
                ResourceUtil.getStringId(this, "scanqrcode_sdk_down_progress1"), "0%"));
        downLoadProgressSize = (TextView) downView.findViewById(ResourceUtil.getId(this, "file_isdowning_size_tv"));
        downLoadProgressDialog.setCanceledOnTouchOutside(false);
        downLoadProgressDialog.setCancelable(false);
        downLoadProgressDialog.setOnKeyListener(new DialogOnKeyListener());
        downLoadProgressDialog.show();
    }

    /**
     * The prompt apk is installing apk
     */
    private void remindInstallingApp() {
        // Showing a dialog on an activity that is finishing is skipped; repeated install-start
        // messages also reuse the dialog that is already showing.
        if (isFinishing()) {
            LogX.w("DownActivity remindInstallAppProgress activity is finishing.", false);
            return;
        }

        if (mInstallRemindProDialog != null && mInstallRemindProDialog.isShowing()) {
            LogX.i("DownActivity remindInstallAppProgress mInstallRemindProDialog is showing.", false);
            return;
        }

        mInstallRemindProDialog = WidgetBuilder.createProgressDialog(this);
        mInstallRemindProDialog.setMessage(getString(
                ResourceUtil.getStringId(this, "scanqrcode_sdk_dialog_installing")));
        mInstallRemindProDialog.setCanceledOnTouchOutside(false);
        mInstallRemindProDialog.setCancelable(false);
        mInstallRemindProDialog.show();
    }

    /**
     * Remind installation, Cancel prompt dialog box
     */
    private void cancelInstallRemindProgress() {
        // Setting the field to null lets the next install-start message create a new spinner.
        if (mInstallRemindProDialog != null && mInstallRemindProDialog.isShowing()) {
            mInstallRemindProDialog.dismiss();
            mInstallRemindProDialog = null;
        }
    }

    /**
     * Cancel all the dialog boxes under the prompt download
     */
    private void cancelDownPromptDialogs() {
        // Only dismisses the dialog; the field is kept, and showCancelDownPromptDialog's isShowing
        // check decides whether to rebuild it.
        if (cancelDownPromptDialog != null) {
            cancelDownPromptDialog.dismiss();
        }
    }

    /**
     * Cancel all the dialog boxes under the download progress bar
     */
    private void cancelDownLoadIngProgress() {
        if (downLoadProgressDialog != null) {
            downLoadProgressDialog.dismiss();
        }
    }

    /**
     * Open the app in the market, or offer to download the market first
     */
    private void startAppDown() {
        // When the market is installed, its detail page for appid opens and this activity
        // closes. Otherwise the user is asked to download the market first.
        if (Util.isNetworkAvailable(this)) {
            // Without network, the user sees a toast and the activity finishes before the market
            // check runs.
            boolean isPkgInstalled = AppDownManager.getInstance(this).isMarketPackageInstalled();
            if (isPkgInstalled) {
                AppDownManager.getInstance(this).openHwMarketDetail(appid);
                finish();
            } else {
                createRemindDownMarketDialog();
            }
        } else {
            LogX.i("DownActivity startAppDown no network.", false);
            showToast(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_no_network")));
            finish();
        }
    }

    /**
     * Start downloading the market app
     */
    private void startMarketDown() {
        if (Util.isNetworkAvailable(this)) {
            // download progressbar dialog
            showDownloadProgressDialog();
            // The base address is fetched synchronously for the key "ROOT_DOWN", and a fixed path
            // is appended to make the download URL.
            String downAddress = RestClientQuery.getInstance(this).getAddrFromGrsBySyn("ROOT_DOWN");
            String url = downAddress + "/appdl/C27162";

            // Package name, expected hash and public key for the market package are passed as-is
            // to AppDownManager with the URL.
            String marketPackage = "com.huawei.appmarket";
            String marketHash = "8b3c0d0c32907b7b5ef8c39cefd0a40d154bdec4c4a725a60ba72a7b326c70da";
            String marketPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3bQiQdzMT3Kbyd7F+jnf5W8ev5N2bz8XvxjgO/eHcnSCf0ZJzCRo"
                    + "7J0MKtt5+bMHlfQwEwMZPP1wxWSi6N6yBZ+YcXw3YB9JaNlumTEoQ47dkwR+s3xxkFdXxNmtSCHO1/Hs/XdAMv/4tm/YFjX4"
                    + "0BIhvS0BCcBvBkiBCGwTps0MsJ+U2mxDG2oUMiiem0TtHngVod1qQj1C00oDdBDesHSfuYtc9XXtRPdoD46tUdUiFuTAp704"
                    + "LK/8lkuAIdPoJra64D6+4WtVYqXW+LanHYTxoqGh7LXMmll16FL72pHmaMhUWORyXfHIeAmi2B07liifpzRPWpUSVU2k/Ohv"
                    + "JQIDAQAB";

            // This activity's handler receives 1002 and 1007 for progress, 1001 for failure and
            // 1009 with an AppBean for success.
            AppDownManager.getInstance(this).startDownLoadApp(this, handler,
                    url, marketPackage, marketHash, marketPublicKey);
        } else {
            LogX.i("DownActivity startAppDown no network.", false);
            showToast(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_no_network")));
            finish();
        }
    }

    /**
     * Process download successful message
     *
     * @param msg Msg
     */
    private void dealDownSuccessMsg(Message msg) {
        // A 1009 message with no obj leaves appBean null; the error is logged and no install
        // starts.
        AppBean appBean = null;
        if (msg.obj != null) {
            appBean = (AppBean) msg.obj;
        }

        if (appBean != null) {

            // install apk
            AppDownManager.getInstance(this).installPackage(this, handler,
                    appBean.getPackageName(), appBean.getFilePath());
        } else {
            LogX.e("DownActivity dealDownSuccessMsg appBeans is null.", false);
        }
    }

    private void jumpToApp() {
        // Opens packageName with the operation info taken from the QR code app info.
        JumpManager.getInstance().jumpToActivity(getApplicationContext(), packageName,
                qrcodeAppOperationInfo);
    }

    private void showToast(String desc) {
        Toast.makeText(this, desc, Toast.LENGTH_SHORT).show();
    }

    /**
     * Six known package names map to localized descriptions. Any other package, or a description
     * that comes back empty, falls back to the app name from qrcodeAppInfo.
     */
    private String getPkgDesc() {
        String pkgDesc = "";
        if ("com.huawei.gamebox".equals(packageName)) {
            pkgDesc = getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_hw_game"));
        } else if ("com.huawei.lives".equals(packageName)) {
            pkgDesc = getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_hw_life"));
        } else if ("com.huawei.appmarket".equals(packageName)) {
            pkgDesc = getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_hw_market"));
        } else if ("com.huawei.android.hwpay".equals(packageName)) {
            pkgDesc = getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_hw_pay"));
        } else if ("com.huawei.hwid".equals(packageName)) {
            pkgDesc = getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_hw_sociality"));
        } else if ("com.huawei.wallet".equals(packageName)) {
            pkgDesc = getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_hw_wallet"));
        }
        // Covers both an unmatched package and a matched resource whose string is empty.
        if (TextUtils.isEmpty(pkgDesc)) {
            pkgDesc = name;
        }
        return pkgDesc;
    }
}
