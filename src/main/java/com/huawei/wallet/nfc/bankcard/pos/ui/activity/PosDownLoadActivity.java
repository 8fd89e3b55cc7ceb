/*
 * Guides the user through fetching, downloading and installing a POS service package, either the
 * Fenvetix one or the UnionPay one, chosen from the "pos_type" intent extra. onCreate shows a
 * loading spinner and builds a UnionpayComponent that requests package info. onInfoResult stores
 * the download URL and install path, then opens a confirmation dialog. That dialog's positive
 * button either downloads or reuses an archive already on disk. Download callbacks drive a
 * progress dialog, and onSuccess starts the install. The install callbacks, or onResume once an
 * install has been started, finish the activity.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.activity;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.filedownload.unionpay.UnionpayComponent;
import com.huawei.nfc.carrera.logic.filedownload.unionpay.listener.DownLoadCallback;
import com.huawei.nfc.carrera.logic.filedownload.unionpay.listener.UnionpayInfoCallback;
import com.huawei.nfc.carrera.logic.filedownload.unionpay.listener.UnionpayInstallCallBack;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.DownloadProgressDialog;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.pos.util.UpPosApkVersionCheckUtil;

import java.io.File;
import java.io.IOException;

/**
 * Serves as its own listener for package info, download, install and alert-dialog events, so all
 * state lives in the fields below and every step runs on this one instance.
 */
public class PosDownLoadActivity extends BaseReportFragmentActivity implements UnionpayInfoCallback, PayAlertDialogFragment.AlertDialogListener, UnionpayInstallCallBack, DownLoadCallback {
    /**
     * Identifies the cancel-download confirmation; the three onAlertDialog handlers compare
     * against the same value written as the literal 301.
     */
    public static final int ALERT_DIALOG_ID = 301;
    /**
     * Passed to UnionpayComponent as its type tag; the selection checks in this class compare
     * posType against "fenvetix", not against this value.
     */
    public static final String FENVETIX_POS_TYPE = "lklpos";
    public static final String POS_TYPE_KEY = "pos_type";
    public static final String TAG = "PosDownLoadActivity";
    public static final String UNIONPOS_TYPE = "unionpos";
    public String apkPath;
    public PayAlertDialogFragment alertDialogFragment;
    public String downloadPath;
    public DownloadProgressDialog downloadProgressDialog;
    public String downloadUrl;
    /**
     * Set right after installApk is called, so the next onResume, normally on return from the
     * system installer, finishes this screen whatever the install outcome.
     */
    public boolean hasInvokeInstall = false;
    public String posType = "unionpay";
    public HwProgressDialogInterface progressDialog;
    /**
     * Formatted total size from onTotalLength, reused as the right-hand part of every progress
     * label, so it must be set before the first onProgress.
     */
    public String totalSizeText;
    public UnionpayComponent unionpayComponent;

    /**
     * Picks the package name and type tag from posType, with every value other than "fenvetix"
     * going to UnionPay, then starts the info request that onInfoResult or onInfoError answers.
     */
    public final void initUnionpayComponent() {
        if ("fenvetix".equals(this.posType)) {
            this.unionpayComponent = new UnionpayComponent(this, "com.fenvetix.pos.cafservice", FENVETIX_POS_TYPE);
        } else {
            this.unionpayComponent = new UnionpayComponent(this, "com.unionpay.mobileposservice", UNIONPOS_TYPE);
        }
        // Callbacks are registered before requestApkInfo so that no answer can arrive with no
        // listener attached.
        this.unionpayComponent.setCallbacks(this, this, this);
        LogC.info("PosDownLoadActivity", "Start to get union pos apk information.", false);
        this.unionpayComponent.requestApkInfo();
    }

    /**
     * Replaces the loading spinner shown by the download button with a progress bar at 0; the
     * label reads the formatted zero size, "/" (File.separator on Android), then the total, for
     * example "0 B/5.2 MB".
     */
    @Override
    public void onTotalLength(long j) {
        this.totalSizeText = Formatter.formatFileSize(this, j);
        String str = Formatter.formatFileSize(this, 0L) + File.separator + this.totalSizeText;
        dismissProgressDialog();
        showDownloadProgress(0, str);
    }

    /**
     * The URL is used later by startDownload and the path by startInstallPlugin; the spinner from
     * onCreate is closed before the choice dialog opens.
     */
    @Override
    public void onInfoResult(String str, String str2) {
        LogC.info("PosDownLoadActivity", "Get union pos apk information successfully.", false);
        dismissProgressDialog();
        this.downloadUrl = str;
        this.apkPath = str2;
        showDownloadDialog();
    }

    /**
     * A download failure closes both the spinner and the progress bar and ends the activity
     * without a toast.
     */
    @Override
    public void onError(int i) {
        LogC.info("PosDownLoadActivity", "Download union pos plugin failed, resultCode: " + i, false);
        dismissProgressDialog();
        dismissDownloadProgress();
        finish();
    }

    /**
     * Creates the progress dialog lazily and configures and shows it only on the first call while
     * it is not showing; every call then updates the bar and label. Does nothing once the activity
     * is finishing, so late callbacks cannot show a window.
     */
    private void showDownloadProgress(int i, String str) {
        if (!isFinishing()) {
            if (this.downloadProgressDialog == null) {
                this.downloadProgressDialog = new DownloadProgressDialog(this);
            }
            if (!this.downloadProgressDialog.isProgressShowing()) {
                this.downloadProgressDialog.setDialogCancelable(false);
                this.downloadProgressDialog.setTouchOutsideCancelable(false);
                this.downloadProgressDialog.showDialog();
                this.downloadProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        // Key code 4 is KEYCODE_BACK; acting only on ACTION_DOWN opens one
                        // confirmation per press rather than one for the down and one for the up
                        // event. Returning false leaves the key to the dialog, which is set as not
                        // cancelable.
                        if (i != 4 || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }
                        PosDownLoadActivity.callShowCancelConfirmDialog(PosDownLoadActivity.this);
                        return false;
                    }
                });
            }
            this.downloadProgressDialog.updateProgress(i, str);
        }
    }

    private void dismissDownloadProgress() {
        DownloadProgressDialog downloadProgressDialog2 = this.downloadProgressDialog;
        if (downloadProgressDialog2 != null && downloadProgressDialog2.isProgressShowing()) {
            this.downloadProgressDialog.dismissDialog();
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after state was saved, and an
     * IllegalStateException from the transaction is logged and swallowed rather than crashing the
     * download flow.
     */
    public void showDialogFragment2(DialogFragment dialogFragment) {
        try {
            if (!isFinishing()) {
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.add(dialogFragment, "alertdialog");
                beginTransaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException unused) {
            LogC.error(TAG, "IllegalStateException", false);
        }
    }

    private void dismissAlertDialog() {
        DialogFragment dialogFragment = this.alertDialogFragment;
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * The confirmation carries ID 301. Confirming calls cancelDownload, while the negative button
     * or the back key only dismiss the confirmation and leave the download running.
     */
    private void showCancelConfirmDialog() {
        this.alertDialogFragment = PayAlertDialogFragment.newInstance(301, getString(com.huawei.nfc.R.string.nfc_card_list_dialog_title), getString(com.huawei.nfc.R.string.huaweipay_hcoin_cancel_download), getString(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_sure), getString(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel), true);
        showDialogFragment2(this.alertDialogFragment);
    }

    /**
     * A new spinner is built, and replaces the stored reference, unless a cancel confirmation
     * already exists and the current spinner is still showing. Cancelling the spinner with back
     * ends the activity, because touches outside it are ignored.
     */
    private void showProgressDialog(String str) {
        if (this.alertDialogFragment != null) {
            HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
            if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
                return;
            }
        }
        this.progressDialog = WidgetBuilder.createProgressDialog(this);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(str);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                PosDownLoadActivity.this.finish();
            }
        });
        this.progressDialog.show();
    }

    private void dismissProgressDialog() {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Orientation 1 is SCREEN_ORIENTATION_PORTRAIT. The spinner goes up before the info request,
     * so it covers the wait until onInfoResult or onInfoError dismisses it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.info("PosDownLoadActivity", "onCreate", false);
        setRequestedOrientation(1);
        setContentView(com.huawei.nfc.R.layout.nfc_download_dialog);
        UiUtil.setupWindowStyle(this, true);
        showProgressDialog(getString(com.huawei.nfc.R.string.nfc_loading));
        Bundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras != null) {
            // Only "fenvetix" selects the Fenvetix package. The default "unionpay" and any other value
            // fall through to the UnionPay package.
            this.posType = extras.getString(POS_TYPE_KEY, this.posType);
        }
        initUnionpayComponent();
    }

    /**
     * The component is created in onCreate, so the null check only matters if creation never
     * reached initUnionpayComponent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info("PosDownLoadActivity", "onDestroy", false);
        UnionpayComponent unionpayComponent2 = this.unionpayComponent;
        if (unionpayComponent2 != null) {
            unionpayComponent2.release();
        }
    }

    /**
     * Also runs on first start, when the flag is still false; after an install has been started,
     * coming back here closes the screen even if no install callback has arrived.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogC.info("PosDownLoadActivity", "onResume hasInvokeInstall is " + this.hasInvokeInstall, false);
        if (this.hasInvokeInstall) {
            finish();
        }
    }

    /**
     * Only asks the component to stop; the confirmation is not dismissed here, and what follows
     * depends on the callbacks the component sends.
     */
    @Override
    public void onAlertDialogPositiveClick(int i) {
        if (301 == i) {
            this.unionpayComponent.cancelDownload();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int i) {
        if (301 == i) {
            dismissAlertDialog();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int i) {
        if (301 == i) {
            dismissAlertDialog();
        }
    }

    /**
     * Deletes the downloaded archive and returns RESULT_OK, the only path in this class that sets
     * a result.
     */
    @Override
    public void onInstallSuccess() {
        LogC.info("PosDownLoadActivity", "Install union pos plugin successfully.", false);
        dismissProgressDialog();
        this.unionpayComponent.deleteDownloadedApk();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Deletes the archive and finishes without setting a result, so the caller sees the default
     * RESULT_CANCELED.
     */
    @Override
    public void onInstallFailed(int i, String str) {
        LogC.info("PosDownLoadActivity", "Install union pos plugin failed, resultCode: " + i, false);
        dismissProgressDialog();
        ToastManager.showToast(this, com.huawei.nfc.R.string.nfc_relativite_apk_install_failed);
        LogC.info("PosDownLoadActivity", "Start to delete incompleted union pos plugin.", false);
        this.unionpayComponent.deleteDownloadedApk();
        finish();
    }

    /**
     * Builds the label from bytes so far and the stored total, for example "1.2 MB/5.2 MB", and
     * passes the first value to the bar unchanged.
     */
    @Override
    public void onProgress(int i, long j) {
        showDownloadProgress(i, Formatter.formatFileSize(this, j) + File.separator + this.totalSizeText);
    }

    /**
     * The string from the download is not used; the install takes apkPath as received in
     * onInfoResult.
     */
    @Override
    public void onSuccess(String str) {
        LogC.info("PosDownLoadActivity", "Download union pos plugin successfully.", false);
        dismissDownloadProgress();
        startInstallPlugin();
    }

    /**
     * Every info failure is shown to the user as a no-network toast, whatever the error code.
     */
    @Override
    public void onInfoError(int i, String str) {
        LogC.info("PosDownLoadActivity", "get union pos apk information failed, errorCode: " + i + ",errorDesc: " + str, false);
        dismissProgressDialog();
        ToastManager.showTextToast(this, getString(com.huawei.nfc.R.string.no_network));
        finish();
    }

    /**
     * Chooses the tip text, package name and version-code key from posType. If the package is
     * installed and needs no update, the activity just finishes. If it is installed but outdated,
     * the button and message switch to update wording. Otherwise the download wording stays. For
     * example, with posType "fenvetix", the package installed and an update needed, the dialog
     * shows the update button with the update tips for that package.
     */
    private void showDownloadDialog() {
        String str;
        String str2;
        String str3;
        if ("fenvetix".equals(this.posType)) {
            str2 = getString(R.string.bankcard_lkl_pos_download_tips);
            str = "com.fenvetix.pos.cafservice";
            str3 = "lkl_pos_apk_versioncode";
        } else {
            str2 = getString(R.string.bankcard_pos_download_tips);
            str = "com.unionpay.mobileposservice";
            str3 = "up_pos_apk_versioncode";
        }
        String string = getString(R.string.bankcard_huaweipay_hcoin_use_flow_download);
        if (PackageUtil.isAppInstalled(this, str)) {
            if (!UpPosApkVersionCheckUtil.isVersionCodeNeedUpdate(str, str3)) {
                LogC.info("PosDownLoadActivity", "showDialog isAppInstalled is true.", false);
                finish();
                return;
            } else if ("fenvetix".equals(this.posType)) {
                string = getString(R.string.update_message);
                str2 = getString(R.string.bankcard_lkl_pos_update_tips);
            } else {
                string = getString(R.string.update_message);
                str2 = getString(R.string.bankcard_pos_update_tips);
            }
        }
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
        createDialog.setTitle(com.huawei.nfc.R.string.nfc_card_list_dialog_title);
        createDialog.setMessage(str2);
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Action 1 is ACTION_UP. Returning true for every key consumes back presses, so
                // the dialog never closes itself and only finishes the activity on release.
                if (i == 4 && 1 == keyEvent.getAction()) {
                    LogC.info("PosDownLoadActivity", "Download is canceled by user.", false);
                    PosDownLoadActivity.this.finish();
                }
                return true;
            }
        });
        createDialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                LogC.info("PosDownLoadActivity", "Download is canceled by user by click negative button.", false);
                dialogInterface.dismiss();
                PosDownLoadActivity.this.finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        // The spinner shown here stays up through the network check and is closed by
        // onTotalLength, or by the offline path when no usable archive exists.
        createDialog.setPositiveButton(string, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                LogC.info("PosDownLoadActivity", "User choose to download union pos plugin.", false);
                PosDownLoadActivity posDownLoadActivity = PosDownLoadActivity.this;
                PosDownLoadActivity.callShowProgressDialog(posDownLoadActivity, posDownLoadActivity.getString(com.huawei.nfc.R.string.nfc_loading));
                PosDownLoadActivity.callOnSdcardPermissionGranted(PosDownLoadActivity.this, dialogInterface);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        createDialog.show();
    }

    /**
     * With a network, a fresh download always runs, even if an archive exists. Offline, an archive
     * already on disk is installed only if the package manager can parse it; otherwise the user
     * gets a toast and the activity ends.
     */
    private void checkNetworkAndDownload(DialogInterface dialogInterface) {
        File file = new File(this.unionpayComponent.getApkFilePath());
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            startDownload(dialogInterface);
        } else if (!file.exists() || !isValidApkFile(file)) {
            LogC.info("PosDownLoadActivity", "Download is canceled for no network.", false);
            ToastManager.showToast(this, com.huawei.nfc.R.string.no_network);
            dismissProgressDialog();
            dialogInterface.dismiss();
            finish();
        } else {
            startInstallPlugin();
        }
    }

    /**
     * Only logs and forwards to the network check; it does no permission work itself.
     */
    private void onSdcardPermissionGranted(DialogInterface dialogInterface) {
        LogC.info("PosDownLoadActivity", "install apk read sdcard have permission", false);
        checkNetworkAndDownload(dialogInterface);
    }

    /**
     * The flag is set after the install call, so the following onResume closes this screen.
     */
    private void startInstallPlugin() {
        LogC.info("PosDownLoadActivity", "Start to install union pos plugin.", false);
        this.unionpayComponent.installApk(this.apkPath);
        this.hasInvokeInstall = true;
    }

    /**
     * Flag 1 is PackageManager.GET_ACTIVITIES. The file counts as valid whenever it parses as a
     * package. An IOException from resolving the canonical path leaves packageInfo null, so the
     * file is treated as invalid.
     */
    private boolean isValidApkFile(File file) {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageArchiveInfo(file.getCanonicalPath(), 1);
        } catch (IOException unused) {
            LogC.error("PosDownLoadActivity", "", false);
        }
        if (packageInfo == null) {
            return false;
        }
        LogC.info("PosDownLoadActivity", "apk file version code is :" + packageInfo.versionCode, false);
        return true;
    }

    /**
     * Removes any earlier archive and the download cache first, so a partial file cannot be
     * mistaken for a complete one. It then starts the download into a freshly fetched path and
     * closes the choice dialog.
     */
    private void startDownload(DialogInterface dialogInterface) {
        LogC.info("PosDownLoadActivity", "Start to delete incompleted union pos plugin.", false);
        this.unionpayComponent.deleteDownloadedApk();
        this.unionpayComponent.clearDownloadCache();
        this.downloadPath = this.unionpayComponent.getDownloadPath();
        LogC.info("PosDownLoadActivity", "Start to download union pos plugin.", false);
        this.unionpayComponent.download(this.downloadUrl, this.downloadPath);
        dialogInterface.dismiss();
    }

    // Entry points used by the dialog listeners above.
    public static void callShowCancelConfirmDialog(PosDownLoadActivity posDownLoadActivity) {
        posDownLoadActivity.showCancelConfirmDialog();
    }

    public static void callShowProgressDialog(PosDownLoadActivity posDownLoadActivity, String str) {
        posDownLoadActivity.showProgressDialog(str);
    }

    /**
     * Reached from the download dialog's positive button right after the spinner is shown, giving
     * the listener access to the private method.
     */
    public static void callOnSdcardPermissionGranted(PosDownLoadActivity posDownLoadActivity, DialogInterface dialogInterface) {
        posDownLoadActivity.onSdcardPermissionGranted(dialogInterface);
    }
}
