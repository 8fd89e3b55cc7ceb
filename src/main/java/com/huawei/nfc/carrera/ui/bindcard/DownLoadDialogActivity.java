/*
 * Transparent activity that fetches information about the UnionPay service apk, asks the user to
 * download or update it, downloads it with a progress dialog, installs it, and finishes with
 * RESULT_OK or RESULT_CANCELED. onCreate shows a spinner and calls fetchUnionpayApkInfo; the
 * component answers through onInfoResult, which stores the URL and hash and shows the confirm
 * dialog, or through onInfoError, which finishes. The positive button runs installOrDownloadApk,
 * which installs a usable local apk or starts a download whose onTotalLength, onProgress,
 * onSuccess and onError callbacks drive the progress dialog. Install outcomes arrive in
 * onInstallSuccess or onInstallFailed. Each step is reported to the scene opened in
 * reportSceneStart.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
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
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.DownloadProgressDialog;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class DownLoadDialogActivity extends BaseReportFragmentActivity
    implements UnionpayInfoCallback, PayAlertDialogFragment.AlertDialogListener, UnionpayInstallCallBack,
    DownLoadCallback
{

    /**
     * Intent extra read in onCreate; when it is missing the value is 0, which matches neither
     * scene constant, so internal error codes and the scene version stay null.
     */
    public static final String SCENE_SOURCE_KEY = "scene_source";

    /**
     * Values of sceneSource that choose the internal error codes and scene versions; the back-key
     * listener compares against the literal 100, which equals this constant.
     */
    public static final int RESULT_SCENE_BANK_CARD = 100;

    public static final int RESULT_SCENE_HUAWEI_PAY = 200;

    public static final String UNIONPAY_TYPE = "unionpay";

    public static final String TAG = "DownLoadDialogActivity";

    public int sceneSource;

    /**
     * Received in onInfoResult and passed to installApk on both the local-apk path and the
     * downloaded-apk path.
     */
    public String apkHash;

    public static final int ALERT_DIALOG_REQUEST_CODE = 301;

    /**
     * Set as soon as installApk has been called, not when installation succeeds; onResume reads it
     * to finish with RESULT_OK.
     */
    public boolean pluginInstalled = false;

    /**
     * Created lazily by showDownloadProgress on the first progress update and reused after that.
     */
    public DownloadProgressDialog downloadProgressDialog;

    public String bindCardStartTimestamp;

    public String logPrefix;

    /**
     * Null until onInfoResult; the confirm dialog only appears after that call, so
     * deleteAndDownload always sees the value stored there.
     */
    public String downloadUrl;

    public String apkFilePath;

    /**
     * Formatted total size set in onTotalLength and reused as the right half of every progress
     * label.
     */
    public String totalSizeText;

    /**
     * Created in fetchUnionpayApkInfo; the install, download and cancel methods dereference it, so
     * they depend on onCreate having run first.
     */
    public UnionpayComponent unionpayComponent;

    /**
     * Assigned only in showCancelDownloadAlert, so it stays null until the user first presses back
     * during a download.
     */
    public PayAlertDialogFragment alertDialogFragment;
    
    public int entranceType;
    
    public CardBiInfo cardBiInfo = new CardBiInfo();

    public HwProgressDialogInterface progressDialog;

    /**
     * Opened in reportSceneStart; while it is null, reportHianalytics sends nothing.
     */
    public HianalyticsSceneInfo sceneInfo = null;

    public static final String COMBINATE_DELETE_CHOOSE_KEY = "combinate_delete_choose";

    /**
     * Intent extra whose values 4, 5 and 6 set the reported scene name in reportHianalytics; any
     * other value leaves the scene unchanged.
     */
    public int combinateDeleteChoose;

    private void showDownloadConfirmDialog()
    {
        // Starts with the download wording; when the UnionPay service package is already
        // installed, both the button text and the message switch to the update wording.
        String downloadText = "";
        String message = getString(R.string.bankcard_union_pay_download_tips);
        downloadText = getString(R.string.bankcard_huaweipay_hcoin_use_flow_download);
        if (PackageUtil.isAppInstalled(this, "com.unionpay.tsmservice"))
        {
        	downloadText = getString(R.string.update_message);
        	message = getString(R.string.bankcard_union_pay_update_tips);
        }

        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setTitle(com.huawei.nfc.R.string.nfc_card_list_dialog_title);
        dialog.setMessage(message);
        // Touch-outside dismissal is disabled and back goes through the key listener, so every way
        // of leaving this dialog reports a cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(getDialogKeyListener());
        dialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, getCancelListener());
        dialog.setPositiveButton(downloadText, getPointListener());
        dialog.show();
    }

    /**
     * Back handler for the confirm dialog; it reports the same cancel as the negative button but
     * uses the track name "back_Key".
     */
    android.content.DialogInterface.OnKeyListener getDialogKeyListener()
    {
        android.content.DialogInterface.OnKeyListener onKeyListener =
            new android.content.DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // Acts only on key release, so one press reports once; it never calls
                    // setResult, so the activity finishes with its default RESULT_CANCELED.
                    if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction())
                    {
                        LogC.info(TAG, logPrefix + "Download is canceled by user.", false);
                        ConvergenceBindCardReportUtils.reportEvent(cardBiInfo, TAG,
                            "download_unionpay_canceled", "",
                            "",
                            1, 0);
                        String internalErrcode = null;
                        // Chooses the internal error code from sceneSource and whether this is the
                        // add-card scene; any other scene source leaves the code null.
                        if (100 == sceneSource)
                        {
                            if (!CommonUtil.isAddCardScene())
                            {
                                internalErrcode = "1003010002";
                            }
                            else
                            {
                                internalErrcode = "1001010002";
                            }
                            
                        }
                        else if (RESULT_SCENE_HUAWEI_PAY == sceneSource)
                        {
                            if (!CommonUtil.isAddCardScene())
                            {
                                internalErrcode = "1004010002";
                            }
                            else
                            {
                                internalErrcode = "1002010002";
                            }
                        }
                        reportHianalytics("002", internalErrcode, "", "User cancel.");
                        HiReportServerUtil.reportTrackEvent(DownLoadDialogActivity.this,
                            TAG,
                            "back_Key", null, null, null, null);
                        dialog.dismiss();
                        DownLoadDialogActivity.this.finish();
                    }
                    // Returns true for every key, so the dialog consumes all key events and not
                    // only back.
                    return true;
                }
            };
        return onKeyListener;
    }

    private DialogInterface.OnClickListener getCancelListener()
    {
        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                LogC.info(TAG, logPrefix + "Download is canceled by user by click negative button.",
                    false);
                dialog.dismiss();
                // Set before finish so the caller gets RESULT_CANCELED explicitly from this
                // button.
                setResult(Activity.RESULT_CANCELED);
                ConvergenceBindCardReportUtils.reportEvent(cardBiInfo, TAG,
                    "download_unionpay_canceled", "",
                    "",
                    1, 0);
                String internalErrcode = null;

                if (RESULT_SCENE_BANK_CARD == sceneSource)
                {
                    if (!CommonUtil.isAddCardScene())
                    {
                        internalErrcode = "1003010002";
                    }
                    else
                    {
                        internalErrcode = "1001010002";
                    }
                }
                else if (RESULT_SCENE_HUAWEI_PAY == sceneSource)
                {
                    if (!CommonUtil.isAddCardScene())
                    {
                        internalErrcode = "1004010002";
                    }
                    else
                    {
                        internalErrcode = "1002010002";
                    }
                }
                reportHianalytics("002", internalErrcode, "", "User cancel.");
                HiReportServerUtil.reportTrackEvent(DownLoadDialogActivity.this,
                    TAG,
                    "user_cancel", null, null, null, null);
                DownLoadDialogActivity.this.finish();
                
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        };
        return cancel;
    }

    /**
     * Positive button of the confirm dialog: shows the loading spinner, reports a success step,
     * then runs the install-or-download decision; the download and no-network branches there
     * dismiss this dialog.
     */
    private DialogInterface.OnClickListener getPointListener()
    {
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
        {
            
            @Override
            @HAInstrumented
            public void onClick(final DialogInterface dialog, int which)
            {
                LogC.info(TAG, logPrefix + "User choose to download unionpay plugin.",
                    false);
                ConvergenceBindCardReportUtils.reportEvent(cardBiInfo, TAG, "download_unionpay",
                    "", "", 1, 0);
                showProgressDialog(getString(R.string.nfc_loading));
                reportHianalytics("0", "0", "0", "User choose to download unionpay plugin.");
                onStoragePermissionGranted(dialog);
                
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        };

        return ok;
    }
    
    /**
     * Spinner that touches outside cannot cancel; cancelling it another way, such as with back,
     * finishes the activity.
     */
    private void showProgressDialog(String message)
    {
        // While alertDialogFragment is null this condition is true, so every call before the
        // cancel alert exists builds and shows a new spinner; after that, a new one is built only
        // when none is showing.
        boolean progress = (null == alertDialogFragment)
            || (null == progressDialog)
            || (!progressDialog.isShowing());
        if (progress)
        {
            progressDialog = WidgetBuilder.createProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    DownLoadDialogActivity.this.finish();
                }
            });
            progressDialog.show();
        }
    }
    
    private void dismissProgressDialog()
    {
        if (null != progressDialog && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Passes the confirm dialog on so the branches in installOrDownloadApk can dismiss it.
     */
    public final void onStoragePermissionGranted(final DialogInterface dialog)
    {
        LogC.info(TAG, "UpgradeDialogActivity install apk read sdcard have permission", false);
        installOrDownloadApk(dialog);
    }

    /**
     * Download failure: closes the spinner and the progress dialog, shows a toast, finishes with
     * RESULT_CANCELED, and then reports; the reports after finish still run because finish only
     * schedules the close.
     */
    @Override
    public void onError(int errorCode)
    {
        LogC.info(TAG, logPrefix + "Download unionpay plugin failed, resultCode: " + errorCode,
            false);
        this.dismissProgressDialog();
        String errType = "";
        // Error code 5 takes the cancel branch, with the download-cancel toast and result code
        // "002", which also sets ext code "-2" in reportHianalytics; every other code reports
        // "001".
        if (5 == errorCode)
        {
            ToastManager.showToastMessage(this,
                getString(R.string.nfc_relativite_apk_download_cancel));
            errType = "002";
        }
        else
        {
            ToastManager.showToastMessage(this, getString(R.string.nfc_relativite_apk_download_fail));
            errType = "001";
        }
        this.dismissDownloadProgress();
        this.setResult(Activity.RESULT_CANCELED);
        finish();
        String internalErrcode = null;

        if (RESULT_SCENE_BANK_CARD == sceneSource)
        {
            if (!CommonUtil.isAddCardScene())
            {
                internalErrcode = "1003010003";
            }
            else
            {
                internalErrcode = "1001010003";
            }
        }
        else if (RESULT_SCENE_HUAWEI_PAY == sceneSource)
        {
            if (!CommonUtil.isAddCardScene())
            {
                internalErrcode = "1004010003";
            }
            else
            {
                internalErrcode = "1002010003";
            }
        }
        // The description carries the UnionPay service version that PackageUtil returns for the
        // installed package.
        reportHianalytics(
            errType,
            internalErrcode,
            String.valueOf(errorCode),
            "DownLoad failed unionPay_version = "
                + PackageUtil.getAppVersion(this, "com.unionpay.tsmservice"));

        HiReportServerUtil.reportTrackEvent(this, TAG,
            "user_ok", "downLoadFailed",
            String.valueOf(errorCode), null, null);

    }

    public final void dismissAlertDialog()
    {
        if (alertDialogFragment != null)
        {
            alertDialogFragment.dismiss();
        }
    }

    /**
     * Asks whether to cancel the running download; request code 301 routes the answer to the
     * onAlertDialog callbacks, where positive cancels the download and negative or back only close
     * the alert.
     */
    public final void showCancelDownloadAlert()
    {
        this.alertDialogFragment =
            PayAlertDialogFragment.newInstance(ALERT_DIALOG_REQUEST_CODE,
                getString(R.string.nfc_card_list_dialog_title),
                getString(R.string.huaweipay_hcoin_cancel_download),
                getString(R.string.huaweipay_hcoin_use_flow_sure), getString(R.string.huaweipay_hcoin_use_flow_cancel),
                true);
        this.showAlertDialog(alertDialogFragment);
    }

    public void showAlertDialog(DialogFragment alertDialogFragment)
    {
        try
        {
            // No fragment is added once the activity is finishing; commitAllowingStateLoss lets
            // the commit proceed after state has been saved, and an IllegalStateException is only
            // logged.
            if (!isFinishing())
            {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                beginTransaction.add(alertDialogFragment, "alertdialog");
                beginTransaction.commitAllowingStateLoss();
            }
        }
        catch (IllegalStateException e)
        {
            LogC.error(TAG, "IllegalStateException", false);
        }
    }

    /**
     * Requests the unionpay apk information; the result arrives in onInfoResult or onInfoError.
     */
    public final void fetchUnionpayApkInfo()
    {
        // Each call replaces the component; this activity is registered for all three callback
        // kinds: info, download and install.
        unionpayComponent =
            new UnionpayComponent(this, "com.unionpay.tsmservice",
                UNIONPAY_TYPE);
        unionpayComponent.setCallbacks(this, this, this);
        LogC.info(TAG, logPrefix + "Start to get unionpay apk information.", false);
        unionpayComponent.requestApkInfo();
    }

    /**
     * Uses the apk already at the component's apk path when it parses and meets the minimum
     * version; otherwise it downloads only when a network is available, and with no network it
     * shows a toast, dismisses the dialog and finishes.
     */
    public final void installOrDownloadApk(DialogInterface dialog)
    {
        File fullPathFile = new File(unionpayComponent.getApkPath());
        if (fullPathFile.exists() && isLocalApkUsable(fullPathFile))
        {
            installUnionpayPlugin();
        }
        else
        {
            if (NetworkUtil.isNetworkAvailable(this.getApplicationContext()))
            {
                deleteAndDownload(dialog);
            }
            else
            {
                LogC.info(TAG, logPrefix + "Download is canceled for no network.", false);
                ToastManager.showToast(this, R.string.no_network);
                dialog.dismiss();
                HiReportServerUtil.reportTrackEvent(this, TAG,
                    "user_ok", "no_netWork", null,
                    null, null);
                finish();
            }
        }

    }

    /**
     * Deletes any earlier apk and the download cache before starting a new download, then
     * downloads from downloadUrl to a fresh path from the component and closes the confirm dialog.
     */
    public final void deleteAndDownload(DialogInterface dialog)
    {
        LogC.info(TAG, logPrefix + "Start to delete incompleted unionpay plugin.", false);
        unionpayComponent.deleteDownloadedApk();
        unionpayComponent.clearDownloadCache();
        apkFilePath = unionpayComponent.getDownloadPath();
        LogC.info(TAG, logPrefix + "Start to download unionpay plugin.", false);
        unionpayComponent.download(downloadUrl, apkFilePath);
        dialog.dismiss();
    }

    /**
     * First download callback: formats the total size and replaces the loading spinner with the
     * progress dialog at 0.
     */
    @Override
    public void onTotalLength(long length)
    {
        // The label is the downloaded size, File.separator, then the total; on Android the
        // separator is "/", so the first label shows zero bytes over the total.
        totalSizeText = Formatter.formatFileSize(this, length);
        String sizeText = Formatter.formatFileSize(this, 0) + File.separator + totalSizeText;
        dismissProgressDialog();
        showDownloadProgress(0, sizeText);
    }

    /**
     * Reuses totalSizeText, so the label is only complete after onTotalLength has run.
     */
    @Override
    public void onProgress(int progress, long downloadedLength)
    {
        String sizeText =
            Formatter.formatFileSize(this, downloadedLength) + File.separator + totalSizeText;
        showDownloadProgress(progress, sizeText);
    }

    /**
     * Closes the progress dialog and starts installation at once, then reports the success.
     */
    @Override
    public void onSuccess(String filePath)
    {
        LogC.info(TAG, logPrefix + "Download unionpay plugin successfully.", false);
        this.dismissDownloadProgress();
        installUnionpayPlugin();
        reportHianalytics("0", "0", "0",
            "Download unionpay apk successfully.");
        HiReportServerUtil.reportTrackEvent(this, TAG,
            "user_ok", "downLoadSuccess", null, null,
            null);
    }

    /**
     * Shared by the local-apk path and the downloaded-apk path; both install with the hash stored
     * from onInfoResult.
     */
    public final void installUnionpayPlugin()
    {
        LogC.info(TAG, logPrefix + "Start to install unionpay plugin.", false);
        unionpayComponent.installApk(apkHash);
        // Set right after installApk returns, so the next onResume finishes with RESULT_OK even if
        // no install callback has arrived yet.
        pluginInstalled = true;
    }

    @Override
    public void onInstallSuccess()
    {
        LogC.info(TAG, logPrefix + "Install unionpay plugin successfully.", false);
        this.dismissProgressDialog();
        // The apk is deleted once installation succeeds.
        unionpayComponent.deleteDownloadedApk();
        this.setResult(Activity.RESULT_OK);
        HiReportServerUtil.reportTrackEvent(this, TAG,
            "install_apk", "installSuccess", null,
            null, null);
        finish();
    }

    /**
     * Install failure: shows a toast, deletes the downloaded apk through the component, reports
     * the error code and message with the service version, and finishes with RESULT_CANCELED.
     */
    @Override
    public void onInstallFailed(int errorCode, String errorMsg)
    {
        LogC.info(TAG, logPrefix + "Install unionpay plugin failed, resultCode: " + errorCode,
            false);
        this.dismissProgressDialog();
        ToastManager.showToast(this, R.string.nfc_relativite_apk_install_failed);
        LogC.info(TAG, logPrefix + "Start to delete incompleted unionpay plugin.", false);
        unionpayComponent.deleteDownloadedApk();
        String internalErrcode = null;
        // Uses the same scene-based choice as the other handlers, with this handler's own set of
        // codes.
        if (RESULT_SCENE_BANK_CARD == sceneSource)
        {
            if (!CommonUtil.isAddCardScene())
            {
                internalErrcode = "1003010004";
            }
            else
            {
                internalErrcode = "1001010004";
            }
        }
        else if (RESULT_SCENE_HUAWEI_PAY == sceneSource)
        {
            if (!CommonUtil.isAddCardScene())
            {
                internalErrcode = "1004010004";
            }
            else
            {
                internalErrcode = "1002010004";
            }
        }
        reportHianalytics("001", internalErrcode,
            String.valueOf(errorCode),
            "Install failed unionPay_version = "
                + PackageUtil.getAppVersion(this, "com.unionpay.tsmservice")
                + ",errorMsg : " + errorMsg);
        HiReportServerUtil.reportTrackEvent(this, TAG,
            "install_apk", errorMsg, String.valueOf(errorCode), null,
            null);
        this.setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Does nothing once the activity is finishing; otherwise it creates the dialog on first use,
     * shows it with back and outside touch set not cancelable, and updates the progress on every
     * call.
     */
    public final void showDownloadProgress(int progress, String sizeText)
    {
        if (isFinishing())
        {
            return;
        }
        if (null == downloadProgressDialog)
        {
            downloadProgressDialog = new DownloadProgressDialog(this);
        }
        if (!downloadProgressDialog.isDialogShowing())
        {
            downloadProgressDialog.setBackCancelable(false);
            downloadProgressDialog.setOutsideCancelable(false);
            downloadProgressDialog.showDialog();
            // The listener is attached each time the dialog is shown; back on key down opens the
            // cancel-download alert.
            downloadProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_DOWN))
                    {
                        showCancelDownloadAlert();
                    }
                    // Returns false, so the key event is not consumed here.
                    return false;
                }
            });
        }
        downloadProgressDialog.updateProgress(progress, sizeText);
    }

    public final void dismissDownloadProgress()
    {
        if (null != downloadProgressDialog && downloadProgressDialog.isDialogShowing())
        {
            downloadProgressDialog.dismissDialog();
        }
    }

    /**
     * Reads the scene and BI data from the intent, makes the window transparent, shows the loading
     * spinner, starts the apk info request and opens the analytics scene.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_download_dialog);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        cardBiInfo = CardBiInfo.getCardBiInfo(safeIntent);
        sceneSource = safeIntent.getIntExtra(SCENE_SOURCE_KEY, 0);
        entranceType = cardBiInfo.getEntranceType();

        combinateDeleteChoose = safeIntent.getIntExtra(COMBINATE_DELETE_CHOOSE_KEY, 0);
        bindCardStartTimestamp = cardBiInfo.getBindCardStartTimestamp();
        // With a timestamp T, the prefix reads "WalletProcess|BindCard|T|Download UnionPay
        // Plugin.|".
        logPrefix = "WalletProcess|BindCard|" + bindCardStartTimestamp + "|"
            + "Download UnionPay Plugin.|";
        UiUtil.setActivityTransparent(this, true);
        showProgressDialog(getString(R.string.nfc_loading));
        fetchUnionpayApkInfo();
        // reportHianalytics sends nothing until this call has set sceneInfo.
        reportSceneStart();
        KeyguardUtil.showWhenLocked(this);
    }

    /**
     * Releases the component only when fetchUnionpayApkInfo has created it.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (unionpayComponent != null)
        {
            unionpayComponent.release();
        }
    }

    /**
     * After installation has started, any resume finishes with RESULT_OK; the track event is sent
     * in both cases.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        
        if (this.pluginInstalled)
        {
            this.setResult(Activity.RESULT_OK);
            finish();
        }
        HiReportServerUtil.reportTrackEvent(this, TAG,
            "downLoadDialogActivity_start", null, null, null, null);
    }

    @Override
    public void setReportData(Map<String, String> arg0)
    {
        super.setReportData(arg0);
        // Adds the card BI fields on top of the base report data.
        ConvergenceBindCardReportUtils.fillReportData(arg0, cardBiInfo);
    }

    /**
     * Info success: stores the URL and hash that the download and install steps need, then
     * replaces the spinner with the confirm dialog.
     */
    @Override
    public void onInfoResult(String downloadUrl, String apkHash)
    {
        LogC.info(TAG, logPrefix + "Get unionpay apk information successfully.", false);
        this.dismissProgressDialog();
        reportHianalytics("0", "0", "0",
            "Get unionpay apk information successfully.");
        this.downloadUrl = downloadUrl;
        this.apkHash = apkHash;
        this.showDownloadConfirmDialog();
    }

    /**
     * Info failure: shows the no-network toast whatever the error, reports the code and
     * description, and finishes without calling setResult.
     */
    @Override
    public void onInfoError(int errorCode, String errorDesc)
    {
        String message =
            "Get unionpay apk information failed, errorCode: " + errorCode + ","
                + "errorDesc: " + errorDesc;
        LogC.info(TAG, logPrefix + message, false);
        this.dismissProgressDialog();
        ToastManager.showToastMessage(this, getString(R.string.no_network));
        String internalErrcode = null;
        if (RESULT_SCENE_BANK_CARD == sceneSource)
        {
            if (!CommonUtil.isAddCardScene())
            {
                internalErrcode = "1003010001";
            }
            else
            {
                internalErrcode = "1001010001";
            }
        }
        else if (RESULT_SCENE_HUAWEI_PAY == sceneSource)
        {
            if (!CommonUtil.isAddCardScene())
            {
                internalErrcode = "1004010001";
            }
            else
            {
                internalErrcode = "1002010001";
            }
        }
        
        reportHianalytics("001", internalErrcode,
            String.valueOf(errorCode), message);
        this.finish();
    }

    /**
     * Back on the cancel alert only closes it, and the download keeps running.
     */
    @Override
    public void onAlertDialogKeyBack(final int requestCode)
    {
        if (ALERT_DIALOG_REQUEST_CODE == requestCode)
        {
            dismissAlertDialog();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int arg0)
    {
        if (ALERT_DIALOG_REQUEST_CODE == arg0)
        {
            dismissAlertDialog();
        }
    }

    /**
     * Confirming the alert cancels the download through the component; the alert is not dismissed
     * here.
     */
    @Override
    public void onAlertDialogPositiveClick(final int requestCode)
    {
        if (ALERT_DIALOG_REQUEST_CODE == requestCode)
        {
            unionpayComponent.cancelDownload();
        }
    }

    /**
     * Parses the archive with PackageManager; files that cannot be read or parsed (null info), or
     * whose version code is below the minimum from UPApkInstallOrUpdateUtil, count as unusable.
     */
    public final boolean isLocalApkUsable(File localApkFile)
    {
        boolean isUsable = true;
        PackageManager pm = getPackageManager();
        PackageInfo pkgInfo = null;
        try
        {
            // When getCanonicalPath throws IOException, pkgInfo stays null and the file is treated
            // as unusable.
            pkgInfo = pm.getPackageArchiveInfo(localApkFile.getCanonicalPath(), 1);
        }
        catch (IOException e)
        {
            LogC.error(TAG, "checkExistApkVersionCode IOException", false);
        }
        if (null == pkgInfo)
        {
            isUsable = false;
        }
        else
        {
            int version = pkgInfo.versionCode;
            LogC.info(TAG, "apk file version code is :" + version, false);
            if (version < UPApkInstallOrUpdateUtil.getUpApkMinVersionCode(this.getApplicationContext()))
            {
                isUsable = false;
            }
        }
        return isUsable;
    }
    
    /**
     * Chooses the scene version from sceneSource and the add-card state, creates the scene with
     * the params from BankHianalyticsUtil, and starts it; an unknown sceneSource gives a null
     * version.
     */
    public final void reportSceneStart()
    {
        String version = null;
        if (RESULT_SCENE_BANK_CARD == sceneSource)
        {
            if (CommonUtil.isAddCardScene())
            {
                version = "Wallet_021001";
            }
            else
            {
                version = "Wallet_023003";
            }
        }
        else if (RESULT_SCENE_HUAWEI_PAY == sceneSource)
        {
            if (CommonUtil.isAddCardScene())
            {
                version = "Wallet_23_03";
            }
            else
            {
                version = "Wallet_024002";
            }
        }

        sceneInfo =
            BankHianalyticsUtil.createSceneInfo(version, null, BankHianalyticsUtil.getSceneParam(this));
        BankHianalyticsUtil.startScene(sceneInfo);
    }
    
    /**
     * Reports the result of the current step to the scene opened in reportSceneStart.
     */
    public final void reportHianalytics(String eventResultCode, String eventResultId, String eventExtendId,
        String eventResultDes)
    {
        if (sceneInfo != null)
        {
            // "0" is kept as the success code; any other code gets the scene version as a prefix,
            // so version "Wallet_021001" with code "002" gives "Wallet_021001002".
            if ("0".equals(eventResultCode))
            {
                sceneInfo.setResultCode(eventResultCode);
            }
            else
            {
                sceneInfo.setResultCode(sceneInfo.getVersion() + eventResultCode);
            }

            // Only the "Wallet_23_03" version gets a parent version.
            if ("Wallet_23_03".equals(sceneInfo.getVersion()))
            {
                sceneInfo.setParentVersion("Wallet_23");
            }

            // Cancel results ("002") also get ext code "-2".
            if ("002".equals(eventResultCode))
            {
                sceneInfo.setExtCode("-2");
            }

            // Values 5, 6 and 4 map to three scene names; any other value keeps the scene the info
            // already has.
            if (combinateDeleteChoose == 5)
            {
                sceneInfo.setScene("delete_pay_only");
            }
            else if (combinateDeleteChoose == 6)
            {
                sceneInfo.setScene("delete_pay_of_both");
            }
            else if (combinateDeleteChoose == 4)
            {
                sceneInfo.setScene("delete_petal_only");
            }

            sceneInfo.setResultId(eventResultId);
            sceneInfo.setExtendId(eventExtendId);
            sceneInfo.setResultDesc(eventResultDes);
            // Convergence info is read again from this activity for every report.
            sceneInfo.setConvergenceInfo(ConvergenceUtil.getConvergenceInfo(this));
            BankHianalyticsUtil.reportSceneResult(sceneInfo);
        }
    }
}
