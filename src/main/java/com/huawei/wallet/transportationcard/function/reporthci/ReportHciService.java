/*
 * Android service that reports HCI data to the server one card issuer at a time on a background
 * handler thread, and stops itself once no issuer is left. reportMap holds each pending issuer id
 * with its remaining retries, and issuerId names the one in flight. Control runs onStartCommand →
 * loadCardsToReport → startReportForService → reportNextCard, which posts reportRunnable;
 * submitReport then sends the request and onReportResult either retries after 2s or moves on
 * through reportNextCard. A -1 result pauses the chain until the connectivity receiver sees a
 * network and restarts it.
 */
package com.huawei.wallet.transportationcard.function.reporthci;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.NfcNotificationManager;
import com.huawei.nfc.util.Router;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ReportHciService extends Service {
    public static final int MAX_REPORT_COUNT = 15;    // retries per card, one every 2s
    public static final String TAG = "ReportHciService";
    public static final int RETRY_DELAY_MS = 2000;    //2s
    public static final int STATION_WAIT_SECONDS = 3;
    /**
     * Set to false only by the -1 branch of onReportResult; the receiver restarts reporting only
     * while this is false and the network is connected, then sets it back to true.
     */
    public boolean isReportEnabled = true;
    /**
     * Issuer id mapped to remaining retries. As a HashMap it keeps no order, so the next issuer
     * reported is whichever key its iterator yields first.
     */
    public final Map<String, Integer> reportMap = new HashMap<>();

    /**
     * Issuer currently being reported; null or blank means none, so reportNextCard then removes
     * nothing from reportMap.
     */
    public String issuerId;
    public Handler handler;
    /**
     * Null means no report chain is running, which is the guard startReportForService checks; the
     * -1 branch nulls it so a later restart can build a new chain.
     */
    public Runnable reportRunnable;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            // Clearing issuerId before restarting keeps the paused issuer in reportMap with its
            // remaining count, so it is reported again instead of being dropped as finished.
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            boolean reportedCondition = NetworkUtil.isNetworkConnected(context);
            if (!isReportEnabled && reportedCondition) {
                ReportHciUtil.logReport("try report hci again");
                issuerId = null;
                loadCardsToReport();
                startReportForService(0);
                isReportEnabled = true;
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Connectivity broadcasts drive the resume after a paused (-1) report; the receiver is
        // unregistered in onDestroy.
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, networkFilter);
        ReportHciUtil.logReport("ReportHciService onCreate");
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        dealForegroundService(intent);
        ReportHciUtil.logReport("ReportHciService onStartCommand");
        // A repeated start only merges new issuers into reportMap; if a chain is already running,
        // startReportForService leaves it alone, so a card is never reported twice at once.
        loadCardsToReport();
        startReportForService(RETRY_DELAY_MS);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks and quitting the looper ends the "hciRecord" thread, so any
        // queued report is dropped.
        unregisterReceiver(receiver);
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            LogC.info(TAG, "onDestroy, handler getLooper quit.");
        }
        LogC.info(TAG, "onDestroy.");
    }

    public final void dealForegroundService(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        BaseBundle extras = safeIntent.getExtras();
        if (extras == null) {
            return;
        }
        // A missing "foreground" extra reads as false.
        boolean needForeGround = extras.getBoolean("foreground");
        LogC.info(TAG, "dealForegroundService, needForeGround = " + needForeGround);
        if (!needForeGround) {
            return;
        }
        // The notification with id 45 is shown and at once removed by stopForeground(true).
        startForeground(45, NfcNotificationManager.createDefaultNotification(getApplicationContext()));
        stopForeground(true);
    }

    public final void startReportForService(long firstDelay) {
        // The handler and its thread are created once and reused for every later chain in this
        // service instance.
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("hciRecord");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        if (reportRunnable == null) {
            ReportHciUtil.logReport("reportRunnable is null,begin init and firstly report");
            reportRunnable = () -> submitReport();
            reportNextCard(firstDelay);
        } else {
            ReportHciUtil.logReport("reportRunnable is not null,task has started,do nothing");
        }
    }

    public final void submitReport() {
        ReportHciUtil.logReport("begin to submit from ReportHciService for issueId = " + issuerId);
        LogicApiFactory
                .createCardOperateLogicApi(BaseCommonContext.getContext())
                .reportHciData(createReportRequest(),
                        (resultCode, errMsg, lockCard, cardIssuerBalanceInfoList) ->
                                onReportResult(resultCode, errMsg, lockCard, cardIssuerBalanceInfoList));
    }

    /**
     * Existing entries keep their remaining count; only new, non-blank issuer ids start at
     * MAX_REPORT_COUNT.
     */
    public final void loadCardsToReport() {
        List<String> cardInfoKeyList = new ArrayList<>(WalletCardInfoDBManager
                .getInstance(this)
                .queryHciReportKeys());
        for (String issuerId : cardInfoKeyList) {
            if (!StringUtil.isEmpty(issuerId, true)
                    && !reportMap.containsKey(issuerId)) {
                reportMap.put(issuerId, MAX_REPORT_COUNT);
            }
        }
        ArrayList<TACardInfo> cardInfoList = WalletTaManager
                .getOrInitInstance(this)
                .getCardList();
        if (ListUtils.isEmpty(cardInfoList)) {
            return;
        }
        // Second source of issuers: cards from the TA list with card type 11, a no-prepay issuer
        // and status 2 or 34.
        for (TACardInfo cardInfo : cardInfoList) {
            if (11 == cardInfo.getCardType()
                    && IssuerInfoUtils.isNoPrePayCardInDefaultContext(cardInfo.getBankIssuerId())
                    && (cardInfo.getCardStatus() == 2
                    || cardInfo.getCardStatus() == 34)) {
                String issuerId = cardInfo.getBankIssuerId();
                if (!reportMap.containsKey(issuerId)) {
                    reportMap.put(issuerId, MAX_REPORT_COUNT);
                }
            }
        }
    }

    public final void reportNextCard(long delay) {
        // Any call removes the current issuer, whether it succeeded or used up its retries.
        if (!StringUtil.isEmpty(issuerId, true)) {
            ReportHciUtil.logReport(issuerId + " has report over");
            reportMap.remove(issuerId);
        }
        // With nothing left, pending callbacks are cancelled and the service stops itself.
        if (reportMap.isEmpty()) {
            ReportHciUtil.logReport("all cards data report over!!!");
            handler.removeCallbacks(reportRunnable);
            stopSelf();
            return;
        }
        // Takes the first key the iterator returns, records it as current and schedules its report
        // after delay.
        while (reportMap.keySet().iterator().hasNext()) {
            String issuerId = reportMap.keySet().iterator().next();
            if (!StringUtil.isEmpty(issuerId, true)) {
                this.issuerId = issuerId;
                ReportHciUtil.logReport("begin report next card issueId = " + this.issuerId);
                handler.postDelayed(reportRunnable, delay);
                break;
            }
        }
    }

    public final void onReportResult(int resultCode, String errMsg, boolean lockCard,
                                List<Map<String, String>> cardIssuerBalanceInfoList) {
        ReportHciUtil.logReport(ReportHciUtil.buildReportResultMessage(
                resultCode, issuerId, TAG, errMsg));
        //根据上报结果lock卡
        if (lockCard) {
            PostpaidCardHciUtil.lockCardOnUnFinger(this, issuerId, null);
        }
        // Codes 0, 1 and 10604 end this issuer and move to the next card; any other code is a
        // failure handled below.
        if (resultCode != 0 && 10604 != resultCode && 1 != resultCode) {
            IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(BaseCommonContext.getContext())
                    .getIssuerInfo(issuerId);

            int retryTime;
            // On -1 the card is locked offline and reporting pauses without removing the issuer or
            // stopping the service; the receiver resumes it later.
            if (-1 == resultCode) {
                NoPrePayCardUtil.lockCardOffline(issuerInfoItem, cardIssuerBalanceInfoList);
                handler.removeCallbacks(reportRunnable);
                issuerId = null;
                isReportEnabled = false;
                reportRunnable = null;
                return;
            } else if (reportMap.get(issuerId) != null) {
                retryTime = reportMap.get(issuerId);
            } else {
                retryTime = 0;
            }

            // Example: a new issuer starts at 15; each failure decrements and reposts after 2s, so
            // at count 0 the next failure locks the card offline and moves on, giving 16
            // submissions in all. An issuer missing from the map counts as 0.
            if (retryTime > 0) {
                reportMap.put(issuerId, reportMap.get(issuerId) - 1);
                handler.postDelayed(reportRunnable, RETRY_DELAY_MS);
            } else {
                NoPrePayCardUtil.lockCardOffline(issuerInfoItem, cardIssuerBalanceInfoList);
                reportNextCard(0);
            }
            return;
        }
        reportNextCard(0);
    }

    public final ReportHciDataRequest createReportRequest() {
        try {
            StationInfoManager stationManager = StationInfoManager.INSTANCE;
            // When the issuer supports station display, waits up to 3 seconds for station data; a
            // timeout or interrupt is only logged, and the request is built anyway.
            if (stationManager.isSupportStationShown(issuerId)) {
                LogC.debug(TAG, "createReportHciDataRequest, wait start: " + System.currentTimeMillis());
                if (!stationManager.getStationDone().await(STATION_WAIT_SECONDS, TimeUnit.SECONDS)) {
                    LogC.info(TAG, "createReportHciDataRequest, wait timeout: " + System.currentTimeMillis());
                }
                LogC.debug(TAG, "createReportHciDataRequest, wait end: " + System.currentTimeMillis());
            }
        } catch (InterruptedException e) {
            LogC.info(TAG, "createReportHciDataRequest, InterruptedException");
        }

        ReportHciDataRequest reportRequest = new ReportHciDataRequest();
        reportRequest.setIssuerId(issuerId);
        return reportRequest;
    }
}
