/*
 * Background service that starts a dump-info analytics report once the user has accepted the
 * license, and then stops itself. The intent action only picks the trigger label passed to the
 * report, BLE or NFC. If the analytics library is not yet initialized, it is initialized and the
 * report is started on a pool thread; otherwise the report starts at once. When the result is
 * ready, ReportDumpInfoCallback schedules the upload and posts a delayed stop message. onDestroy
 * clears the handler before calling the process kill utility.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.report.hianalyticsdb.HiAnalyticsReportFailManager;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class ReportNfcDumpInfoService extends Service {

    private static final String TAG = "ReportNfcDumpInfoService";

    private static final int MSG_STOP_SERVICE = 100;

    public static final String ACTION_REPORT_BLE_DUMP_INFO
            = "com.huawei.wallet.NOTIFY_REPORT_BLE_DUMP_INFO";

    /**
     * Any message it handles stops the service; only MSG_STOP_SERVICE is ever sent. Built without
     * a looper argument, it binds to the looper of the thread that creates the service, which is
     * the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ReportNfcDumpInfoService.this.stopSelf();
        }
    };

    private void initIntentData(Intent intent) {
        if (intent == null) {
            LogC.error(TAG, "ReportNfcDumpInfoService initIntentData null == intent");
        }
        String fromWhere;

        // A null intent or a null action is not equal to the BLE action, so the trigger label
        // falls back to byNFCAwake.
        String action = "";
        if (intent != null) {
            action = intent.getAction();
        }
        if (TextUtils.equals(action, ACTION_REPORT_BLE_DUMP_INFO)) {
            fromWhere = "byBLEAwake";
        } else {
            fromWhere = "byNFCAwake";
        }

        // A new start cancels a stop still pending from an earlier report, so the service stays
        // alive for the report now starting.
        if (handler.hasMessages(MSG_STOP_SERVICE)) {
            handler.removeMessages(MSG_STOP_SERVICE);
        }
        boolean isAcceptAgreement = LicenseCommonUtil.isAcceptAgreement();//accept license
        LogC.infoWithFlag(TAG, "start to report accept agreement is " + isAcceptAgreement,
            false);
        if (isAcceptAgreement) {
            HiAnalyticsReportFailManager.setReportStopped(true);
            if (WalletHiAnalytics.isInitialized()) {
                CHRHianalyticsUtil.startDumpInfoReportWithCallbackTag(this, 0, "", "",
                        new ReportDumpInfoCallback(), fromWhere);
            } else {
                // Initialization and the report run in that order on the same pool thread, so the
                // report only starts after init has returned.
                ThreadPoolFactory.executeByType(10010, TAG,
                        "syncInitHiAnalytics", new WalletRunnable() {
                            @Override
                            public void run() {
                                LogC.infoWithFlag(TAG, "syncInitHiAnalytics begin ",
                                    false);
                                String biUrl = ServiceConfig.getBiUrl();

                                String hiAnalyticUrl = ServiceConfig.getHiAnalyticUrl();

                                // Only the BI URL is defaulted to an empty string; hiAnalyticUrl
                                // is passed on exactly as returned.
                                if (biUrl == null) {
                                    biUrl = "";
                                }
                                WalletHiAnalytics
                                .init(ReportNfcDumpInfoService.this, biUrl, hiAnalyticUrl);

                                CHRHianalyticsUtil.startDumpInfoReportWithCallbackTag(
                                        ReportNfcDumpInfoService.this, 0, "", "",
                                        new ReportDumpInfoCallback(), fromWhere);
                                LogC.infoWithFlag(TAG, "syncInitHiAnalytics end ",
                                    false);
                            }
                        });
            }
        } else {
            // Without license acceptance nothing is reported and the service stops at once.
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogC.infoWithFlag(TAG, " onBind", false);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogC.infoWithFlag(TAG, " onCreate", false);
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag(TAG, "onDestroy", false);
        super.onDestroy();
        // Pending stop messages are dropped first, so none are handled after the service is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ProcessKillUtil.killWalletProcess(TAG);
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        LogC.infoWithFlag(TAG, "onStartCommand", false);
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.errorWithFlagRaw(TAG, "onStartCommand isThirdPartyPhone", false);
            return START_NOT_STICKY;
        }
        initIntentData(intent);
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    private class ReportDumpInfoCallback implements CHRHianalyticsUtil.ReportDumpInfoResultCallback {
        @Override
        public void onResultReady() {
            WalletHiAnalytics.scheduleReport();
            // The stop is delayed 3 * 1000 ms = 3 000 ms after the upload is scheduled. A start
            // arriving within that window removes this message in initIntentData.
            handler.sendEmptyMessageDelayed(MSG_STOP_SERVICE, 3 * 1000L);
        }
    }
}
