/*
 * Decides whether the user may enter the metro arrival reminder. onCreate rejects the screen when
 * there is no network, location service is off or the HMS Core version is too old; otherwise it
 * starts fetching a supported-city link. Each resume requests fine location permission. On
 * success, and guarded by checkStarted, a non-cancelable loading dialog, an 8 s timeout and the
 * manager's configuration and location check start. A positive result opens the settings screen. A
 * negative one shows a tip dialog whose OK button waits up to 3 s on a latch for the link and
 * opens it in a web view.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.model.MetroArrivalManager;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.model.MetroArrivalReportConstants;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 到站提醒入口：检查网络、定位与权限后进入设置页
 */
public class MetroArrivalInvokeActivity extends BaseReportFragmentActivity {
    public static final String TAG = MetroArrivalInvokeActivity.class.getSimpleName();

    public static final String KEY_CITY_SUPPORT_LINK = "metro_arrival_notification_citysupportlink";

    /**
     * The check in onCreate uses <=, so HMS Core must report a version code above this value;
     * exactly 61000000 is rejected.
     */
    public static final int MIN_HMS_CORE_VERSION = 61000000;

    public HwProgressDialogInterface progressDialog;

    /**
     * At most one timer is kept: startTimeout replaces it and cancelTimeoutTimer clears it.
     */
    public Timer timeoutTimer;

    /**
     * Released once, when the support-link dictionary callback arrives, and never reset, so later
     * awaits return immediately.
     */
    public CountDownLatch linkLatch = new CountDownLatch(1);

    /**
     * Written on the dictionary callback's thread and read on a pool thread after the latch, hence
     * volatile.
     */
    public volatile String supportLink;

    /**
     * Set when the loading dialog, timeout and check start; cleared in onStop so the next resume
     * starts them again.
     */
    private boolean checkStarted;

    /**
     * Nulls the field after cancelling, so repeated calls from startTimeout, a check result and
     * onDestroy are no-ops.
     */
    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * 动态申请权限
     */
    private void requestLocationPermission() {
        // Runs on every onResume. When permission is granted and no check has started since the
        // last stop, it shows a loading dialog, arms the 8 s timeout, then checks configuration and
        // location.
        PermissionsManager.getInstance()
                .requestPermission(
                        new PermissionsManager.PermissionsResultsCallbackEx() {

                            @Override
                            public void onRequestPermissionsSucess() {
                                LogC.info(
                                        TAG,
                                        "MetroArrival condition.onRequestPermissionsSucess");
                                // Repeated resumes with no stop in between return here, so no
                                // second dialog, timer or check starts.
                                if (checkStarted) {
                                    return;
                                }
                                checkStarted = true;
                                // 展示Loading界面
                                showProgressDialog();
                                // The timer is armed before the check starts, so a check that
                                // never calls back still ends the screen after 8 s.
                                startTimeout();
                                // 检测配置与定位
                                MetroArrivalManager manager = MetroArrivalManager.INSTANCE;
                                manager.checkConfigurationAndLocation(
                                        status -> onLocationCheckResult(status));
                            }

                            @Override
                            public void onRequestPermissionsFail() {
                                LogC.info(
                                        TAG,
                                        "MetroArrival condition.onRequestPermissionsFail");
                                // Entry failure codes reported in this class: 101 location service
                                // off, 102 permission denied, 103 timeout, 106 HMS Core too old.
                                MetroArrivalManager.report(
                                        MetroArrivalReportConstants.EVENT_ENTER,
                                        MetroArrivalReportConstants.RESULT_FAILURE,
                                        "102");
                                finish();
                            }

                            public final void onLocationCheckResult(Boolean status) {
                                LogC.info(
                                        TAG,
                                        "MetroArrival condition.onRequestPermissionsSucess "
                                                + status);
                                // The timer is cancelled first so it cannot show a toast, finish
                                // the screen and report 103 after a result has arrived.
                                cancelTimeoutTimer();
                                if (status) {
                                    // 启动设置页
                                    SafeIntent safeIntent = new SafeIntent(new Intent());
                                    safeIntent.setClass(
                                            MetroArrivalInvokeActivity.this,
                                            MetroArrivalSettingActivity.class);
                                    // 获取定位地铁站信息
                                    MetroArrivalManager manager =
                                            MetroArrivalManager.INSTANCE;
                                    // Without position info, the settings screen starts with no
                                    // startStation extra.
                                    if (manager.getPositionInfo() != null) {
                                        safeIntent.putExtra(
                                                "startStation",
                                                manager.getPositionInfo().getStationName2());
                                    }
                                    safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    SafeStartTransActivityUtil.startActivity(
                                            MetroArrivalInvokeActivity.this, safeIntent);
                                    // Finishing removes this screen from the back stack, so
                                    // pressing back in settings does not return to it.
                                    finish();
                                } else {
                                    // The dialog is built on the UI thread; the manager decides
                                    // which thread this callback runs on.
                                    MetroArrivalInvokeActivity.this.runOnUiThread(
                                            () -> showSupportTipDialog());
                                }
                            }

                            private void showSupportTipDialog() {
                                MetroArrivalInvokeActivity.this.showSupportTipDialogView();
                            }
                        },
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The link is stored before the count-down, so a thread released by the latch sees it.
     */
    public final void onSupportLinkReceived(String url) {
        supportLink = url;
        linkLatch.countDown();
    }

    /**
     * Blocks a pool thread for at most 3 s. If the link has not arrived or the wait is
     * interrupted, supportLink may still be null, and startSupportCityWebActivity then only logs.
     */
    public final void waitAndOpenSupportCity() {
        try {
            linkLatch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogC.info(TAG, "showNoSupportDialog.onPositiveClickListener has exception");
        }
        startSupportCityWebActivity(supportLink);
    }

    /**
     * Any dialog already showing is dismissed before a new one replaces it, so only one stays on
     * screen. The user cannot cancel it, and onStop dismisses it.
     */
    private void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setMessage(getString(R.string.nfc_loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * OK and cancel both dismiss the dialog, and the dismiss listener finishes the activity, so
     * either button ends this screen; OK also starts the link wait on a pool thread.
     */
    public final void showSupportTipDialogView() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_metro_support_tip, null);
        view.findViewById(R.id.ok)
                .setOnClickListener(v -> onSupportOkClicked(dialog, v));
        dialog.setOnDismissListener(d -> onSupportDialogDismissed(d));
        view.findViewById(R.id.cancel).setOnClickListener(v -> onSupportCancelClicked(dialog, v));
        dialog.setCustomContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The task runs on the Timer's own thread after 8000 ms. The isFinishing/isDestroyed check
     * skips it when the activity has already ended.
     */
    public final void startTimeout() {
        cancelTimeoutTimer();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        ToastManager.showToastWithDuration(
                                getApplicationContext(),
                                ResourceUtil.getStringId(
                                        getApplicationContext(), "bankcard_pos_server_error"),
                                Toast.LENGTH_LONG);
                        finish();
                        MetroArrivalManager.report(
                                MetroArrivalReportConstants.EVENT_ENTER,
                                MetroArrivalReportConstants.RESULT_FAILURE,
                                "103");
                    }
                },
                8000L);
    }

    /**
     * A null or empty URL, such as a link that never arrived, is logged and nothing opens;
     * otherwise the URL goes through TransportCommonUtil.formatUrl first.
     */
    public final void startSupportCityWebActivity(String url) {
        if (TextUtils.isEmpty(url)) {
            LogC.error(TAG, "startSupportCityWebActivity.Url is null");
            return;
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(TransportCommonUtil.formatUrl(url));
        walletWebViewIntentData.setTitle(getString(R.string.transportation_metro_arrival_title));
        WalletWebViewActivity.launchWalletWebView(this, walletWebViewIntentData);
    }

    /**
     * Checks run in this order: network, location service, HMS Core version. The first failure
     * shows a toast, finishes and returns. Only the location and version failures are reported; a
     * network failure is not.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NetworkUtil.isNetworkConnected(this)) {
            LogC.info(TAG, "MetroArrival condition.isNetworkConnected is false");
            ToastManager.showToastText(
                    this, getString(com.huawei.base.R.string.nfc_bindcard_error_no_network_failed));
            finish();
            // Calling finish() inside onCreate makes the system skip onResume, so no permission
            // request is posted.
            return;
        }
        if (!GPSSwitchManager.getInstance(this).isLocationServiceEnabled(this)) {
            LogC.info(TAG, "MetroArrival condition.isGPSOPen is false");
            ToastManager.showToastOnUiThread(
                    this,
                    getString(
                            R.string.transportation_arrival_remind_failed_toast_location_switch_close),
                    Toast.LENGTH_LONG);
            MetroArrivalManager.report(
                    MetroArrivalReportConstants.EVENT_ENTER,
                    MetroArrivalReportConstants.RESULT_FAILURE,
                    "101");
            finish();
            return;
        }
        int hmsCoreVersion = PackageUtil.getVersionCode(getApplicationContext(), "com.huawei.hwid");
        if (hmsCoreVersion <= MIN_HMS_CORE_VERSION) {
            LogC.info(TAG, "MetroArrival condition.isGPSOPen is false");
            ToastManager.showToastOnUiThread(
                    this, getString(R.string.walletbase_hmscore_update), Toast.LENGTH_LONG);
            MetroArrivalManager.report(
                    MetroArrivalReportConstants.EVENT_ENTER,
                    MetroArrivalReportConstants.RESULT_FAILURE,
                    "106");
            finish();
            return;
        }

        // Started in onCreate so the link can arrive while the permission and location checks run,
        // before OK is tapped.
        GetDicUtil.getDicDataWithCallback(
                "transport_card_general_config",
                KEY_CITY_SUPPORT_LINK,
                data -> onSupportLinkReceived(data));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted, so the request runs after onResume returns. A resume restarts the flow,
        // including the progress dialog and the timeout, unless a check already started since the
        // last stop.
        new Handler().postDelayed(() -> requestLocationPermission(), 0);
    }

    /**
     * Clearing checkStarted lets the next resume start a new dialog, timeout and check; a result
     * from the earlier check may still arrive afterwards.
     */
    @Override
    public void onStop() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        checkStarted = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending timeout, so no toast or 103 report follows destruction.
        cancelTimeoutTimer();
    }

    /**
     * The latch wait runs on a pool thread so the UI thread is not blocked for up to 3 s.
     * Dismissing the dialog then triggers onSupportDialogDismissed, which finishes this activity
     * while the wait continues.
     */
    @HAInstrumented
    public final void onSupportOkClicked(HwDialogInterface dialog, View view) {
        // 创建新线程异步请求
        ThreadPoolFactory.executeByType(
                10010, TAG, "showNoSupportDialog", () -> waitAndOpenSupportCity());
        dialog.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onSupportCancelClicked(HwDialogInterface dialog, View view) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Every dismissal of the support tip dialog, by either button, ends this screen.
     */
    public final void onSupportDialogDismissed(DialogInterface d) {
        finish();
    }
}
