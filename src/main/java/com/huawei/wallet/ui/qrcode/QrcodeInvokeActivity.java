/*
 * Takes QR code text from the launching intent, passes it to QrcodePresenterImpl, and carries out
 * the routing the presenter picks through the IQrcodeView callbacks. onCreate reads
 * "qrcode_content" and finishes at once if it is empty. Otherwise it records createTime, calls
 * presenter.init, closes swipe-card screens on a worker thread and shows a non-cancelable loading
 * dialog. The presenter then calls back into methods such as updateQrcodeState, showDialog,
 * showErrorMessage or showToast, which start the next screen and, in most cases, finish this one.
 * Login success and activity results re-enter the presenter through initData followed by
 * handleScanResult, or through refresh for the agreement result.
 */
package com.huawei.wallet.ui.qrcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.base.bundle.scankit.IScanKitApi;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.report.QrCodeBiEventReportUtil;
import com.huawei.wallet.ui.qrcode.presenter.IQrcodePresenter;
import com.huawei.wallet.ui.qrcode.presenter.QrcodePresenterImpl;
import com.huawei.wallet.ui.qrcode.view.IQrcodeView;
import com.huawei.wallet.ui.setting.LicenseActivity;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.SwipeCardGestureUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

public class QrcodeInvokeActivity extends BaseActivity implements IQrcodeView {
    public static final String FROM_QRCODE_INVOKE = "from_qrcode_invoke";
    public static final String TAG = "QrcodeInvokeActivity";
    /**
     * Raw scanned text from the intent. It is kept so that processing can be restarted with the
     * same input after login or after an activity result.
     */
    public String qrcodeContent;
    public SafeIntent safeIntent;
    public IQrcodePresenter presenter;
    /**
     * Set in onCreate only after the content check passes. showProgressDialog measures against it
     * to decide whether to show a progress dialog.
     */
    public long createTime;
    public long showProgressTime;
    /**
     * Separate from the inherited progressDialog. It is created only in onCreate, and is dismissed
     * in onPause, onDestroy and before the basic-service prompt.
     */
    public HwProgressDialogInterface loadingDialog;

    /**
     * Runs on a ThreadPoolFactory worker started from onCreate, so closing the swipe-card screens
     * does not hold up activity creation.
     */
    private static void finishSwipeActivities() {
        SwipeCardGestureUtil.finishSwipeActivity();
        SwipeCardGestureUtil.finishQrCodeOpenActivity();
    }

    private void showLoadingDialog() {
        this.loadingDialog = WidgetBuilder.createProgressDialog(this);
        this.loadingDialog.setMessage(getString(R.string.nfc_loading));
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
    }

    /**
     * Static so the posted Runnable in dismissProgressDialog can call it. It ignores null and
     * already hidden dialogs, so repeated calls do nothing.
     */
    public static void dismissProgress(HwProgressDialogInterface hwProgressDialogInterface) {
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            LogC.infoWithFlag(TAG, "dismissProgress now", false);
            hwProgressDialogInterface.dismiss();
        }
    }

    private void dismissLoadingDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Clears the passed dialog, the inherited progress and the loading dialog before opening the
     * basic-service prompt, so no spinner is left on top of it.
     */
    public final void showBasicServiceOpenDialog(HwProgressDialogInterface hwProgressDialogInterface) {
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            hwProgressDialogInterface.dismiss();
        }
        cancelProgress();
        dismissLoadingDialog();
        BasicServiceEnableControlUtil.getInstance().showOpenDialog(this, "basic_service_qrcode");
    }

    @Override
    public void showToast(String str) {
        // Empty input only logs and finishes. With zero code-value rules, it reports the problem,
        // shows a server-error toast and asks for an immediate rule update, but leaves the
        // activity open. Otherwise it forwards str to CodeUrlActivity and then finishes.
        if (TextUtils.isEmpty(str)) {
            LogC.errorWithFlag(TAG, "QrcodeInvokeActivity parseUrlResult dealCodeUrlV2Pay is null.", false);
            finish();
        } else if (ApiManager.getInstance(IScanKitApi.class).getCodeValueRuleCount() == 0) {
            ReportUtil.newBuilder(TAG).setLogDesc("Codelvalue rule is null").report();
            ToastManager.showToast(this, R.string.bankcard_pos_server_error);
            ApiManager.getInstance(IScanKitApi.class).updateCodeValueRulesImmediately();
        } else {
            LogC.infoWithFlag(TAG, "dealCodeUrlV2Pay started", false);
            Intent intent = new Intent();
            // The target is named by class string, and the payload goes in a Bundle under
            // "qrcode_intent_key" together with a start timestamp.
            intent.setClassName(this, "com.huawei.wallet.ui.qrcode.CodeUrlActivity");
            intent.putExtra("wallet_process_start_timestamp", String.valueOf(System.currentTimeMillis()));
            intent.putExtra("start_from_wallet", true);
            Bundle bundle = new Bundle();
            bundle.putString("qrcode_intent_key", str);
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivityPlain(this, intent);
            finish();
        }
    }

    @Override
    public void handleReceiptScan(ReceiptScanManager receiptScanManager, String str) {
        LogC.infoWithFlag(TAG, "jumpToReceiptActivity started", false);
        // With no manager, the same str is processed again from scratch through initData and
        // handleScanResult, the same path as after a login.
        if (receiptScanManager == null) {
            LogC.infoWithFlag(TAG, "jumpToReceiptActivity: ReceiptScanManager is null ! restart process qrcode", false);
            this.presenter.initData();
            this.presenter.handleScanResult(str);
            return;
        }
        receiptScanManager.jumpToActivity(str);
    }

    @Override
    public void showProgressDialog(final HwProgressDialogInterface hwProgressDialogInterface, String str, boolean z, DialogInterface.OnCancelListener onCancelListener) {
        // Only a dialog that exists and is not already visible is configured. A repeated call
        // therefore does not replace the message, cancelability or listener of a dialog already on
        // screen.
        if (hwProgressDialogInterface != null && !hwProgressDialogInterface.isShowing()) {
            LogC.infoWithFlag(TAG, "showProgress now", false);
            hwProgressDialogInterface.setMessage(str);
            hwProgressDialogInterface.setCancelable(z);
            hwProgressDialogInterface.setOnCancelListener(onCancelListener);
            // For example, a request 300 ms after onCreate is configured but not shown, while one
            // 800 ms after onCreate is shown.
            this.showProgressTime = System.currentTimeMillis();
            // Only show when more than 500 ms have passed since the activity was created
            if (Math.abs(this.createTime - this.showProgressTime) > 500) {
                hwProgressDialogInterface.show();
            }
        }
    }

    @Override
    public void showErrorMessage(String str) {
        // Opens the access-card add screen in scan-entrance mode, with str passed as "passTypeId",
        // then finishes.
        LogC.infoWithFlag(TAG, "jumpToAccessCardAddTypeActivity started", false);
        Intent intent = new Intent(this, AccessCardAddTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("auto_entrance_type", "auto_entrance_type_scan_qrcode");
        bundle.putString("passTypeId", str);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    @Override
    public void updateQrcodeState(boolean z, boolean z2, String str, boolean z3, String str2) {
        // When z is true, str is opened as a URL in the wallet web view. Otherwise
        // QrcodeResultActivity receives str, z3 as the support flag, z2 as the whitelist flag and
        // str2 as the start timestamp, which its isIntentDataOk reads back. Both branches finish
        // this activity.
        if (z) {
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(str);
            walletWebViewIntentData.setDicName("HiWallet_ScanCommonQrCode");
            WalletWebViewActivity.launchWalletWebView(this, walletWebViewIntentData);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("qrcode_result_bundle_key", str);
            bundle.putBoolean("qrcode_result_is_support_key", z3);
            bundle.putBoolean("isInUnionPayWhiteList", z2);
            bundle.putString("wallet_process_start_timestamp", str2);
            Intent intent = new Intent(this, QrcodeResultActivity.class);
            // The extra launch flags are set only for the power-click entry path.
            if (BankCardCommonUtil.isFromPowerClick()) {
                intent.setFlags(268468224);
            }
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivityPlain(this, intent);
        }
        finish();
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void dismissProgressDialog(final HwProgressDialogInterface hwProgressDialogInterface) {
        // Once the activity is finishing, no dismissal is posted. Otherwise the dismissal is
        // posted to the UI thread, so callers on any thread can use this method.
        if (isFinishing()) {
            LogC.warnWithFlag(TAG, "dismissProgress, activity is finishing", false);
        } else {
            runOnUiThread(new Runnable() {
                public final void run() {
                    dismissProgress(hwProgressDialogInterface);
                }
            });
        }
    }

    @Override
    public void cancelProgressDialog(final HwProgressDialogInterface hwProgressDialogInterface) {
        // This acts only when the extended service is off; in that case the basic-service prompt
        // is shown on the UI thread. When the service is on, the method does nothing.
        if (!ExtendServiceUtil.getInstance(this).isExtendServiceOpen()) {
            LogC.info(TAG, "showExtendServiceTipDialog: true");
            UIUtil.runOnUiThread(new Runnable() {
                public final void run() {
                    showBasicServiceOpenDialog(hwProgressDialogInterface);
                }
            });
        }
    }

    @Override
    public void jumpToAgreement() {
        LogC.infoWithFlag(TAG, "jumpToAgreement started", false);
        Intent intent = new Intent(this, LicenseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(FROM_QRCODE_INVOKE, true);
        intent.putExtras(bundle);
        // Request code 1233 is the code that onActivityResult checks to call presenter.refresh
        // instead of restarting the scan handling.
        SafeStartActivityUtil.startActivityForResult(this, intent, 1233);
    }

    @Override
    public void showDialog(String str, String str2) {
        LogC.infoWithFlag(TAG, "jumpToOpenWhiteCardActivity started", false);
        // The scene is tied to the pass type group derived from str2 and is reported as a result
        // with code "1102". Further BI and card-issue events follow before the access-card screen
        // opens with str as "AID".
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_141001", "t_huawei_bk", 10, PassUtil.getPassTypeGroup(this, str2));
        WhiteCardHianalyticsUtil.reportSceneStart(sceneInfo);
        ReportUtil.setReportData(sceneInfo, str2);
        WhiteCardHianalyticsUtil.reportResult(sceneInfo, "0", StringUtil.parseInt("1102"), "1102", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("1102"), null, "0");
        QrCodeBiEventReportUtil.reportEvent("Wallet_363005", "", "", "3656");
        LogC.infoWithFlag(TAG, "WhiteCardHianalyticsUtil reported", false);
        NfcHianalyticsUtil.reportCardIssueProcess(this, System.currentTimeMillis(), "view_id_whitecard_open_entrance_activity", "action_id_claim_whitecard_scanQrcode", "", "", "", "t_huawei_bk", 6);
        LogC.infoWithFlag(TAG, "NfcHianalyticsUtil reported", false);
        Intent intent = new Intent(this, AccessCardAddTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("auto_entrance_type", "auto_entrance_type_scan_qrcode");
        bundle.putString("AID", str);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    @Override
    public void onLoginFailed() {
        LogC.infoWithFlag(TAG, "onLoginFailed ", false);
        finish();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        LogC.infoWithFlag(TAG, "onActivityResult  requestCode = " + i + " resultCode = " + i2, false);
        // Any result other than OK ends the flow, including a declined agreement. OK from request
        // 1233 refreshes the presenter. OK from any other request re-runs the scan handling on
        // qrcodeContent.
        if (i2 != Activity.RESULT_OK) {
            finish();
        } else if (1233 == i) {
            this.presenter.refresh();
        } else {
            this.presenter.initData();
            this.presenter.handleScanResult(this.qrcodeContent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.safeIntent = new SafeIntent(getIntent());
        getWindow().setBackgroundDrawableResource(R.color.emui_color_bg);
        // The inherited progressDialog is created before the presenter, so it already exists when
        // the presenter starts calling back into this activity.
        this.progressDialog = WidgetBuilder.createProgressDialog(this);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.presenter = new QrcodePresenterImpl(this);
        this.qrcodeContent = this.safeIntent.getStringExtra("qrcode_content");
        BaseHianalyticsUtil.reportLogImmediately("OpenQrcode", "QrcodeInvokeActivity action = " + this.safeIntent.getAction());
        // finish() does not return, so onCreate returns here for empty content.
        if (TextUtils.isEmpty(this.qrcodeContent)) {
            finish();
            return;
        }
        this.createTime = System.currentTimeMillis();
        // presenter.init runs before the loading dialog is shown and after createTime is set, so
        // its progress callbacks are compared against the correct creation time.
        this.presenter.init(this.qrcodeContent);
        ThreadPoolFactory.executeByType(10010, TAG, "SwipeCardGestureUtil", new Runnable() {
            public final void run() {
                QrcodeInvokeActivity.finishSwipeActivities();
            }
        });
        showLoadingDialog();
        // On a restricted keyguard, the activity is allowed to show over the lock screen.
        if (KeyguardUtil.isKeyguardRestricted(this)) {
            KeyguardUtil.setActivityOn(this);
        }
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed before the activity's window goes away.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onLoginHwAccountError(int i) {
        super.onLoginHwAccountError(i);
        LogC.infoWithFlag(TAG, "onLoginHwAccountError errorCode = " + i, false);
        onLoginFailed();
    }

    @Override
    public void onLoginHwAccountSuccess(AccountInfo accountInfo) {
        super.onLoginHwAccountSuccess(accountInfo);
        LogC.infoWithFlag(TAG, "onLoginHwAccountSuccess ", false);
        onLoginSuccess();
    }

    @Override
    public void onLoginSuccess() {
        LogC.infoWithFlag(TAG, "onLoginSuccess ", false);
        this.presenter.initData();
        this.presenter.handleScanResult(this.qrcodeContent);
    }

    @Override
    public void onPause() {
        // Because showLoadingDialog runs only in onCreate, the loading dialog does not come back
        // when the activity resumes after a pause.
        dismissLoadingDialog();
        super.onPause();
    }

    @Override
    public void showNetworkError() {
        // The dialog cannot be dismissed by an outside tap; its single button closes the dialog
        // and finishes the activity.
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
        createDialog.setMessage(R.string.only_owner_use_tips);
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.setPositiveButton(R.string.nfc_quick_fail_button_text, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                QrcodeInvokeActivity.this.finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        createDialog.show();
    }
}
