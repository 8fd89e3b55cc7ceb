/*
 * Reports whether a transit card service (issueCardService, rechargeService or deleteCardService)
 * is available for an issuer, returning a JSON result code. Requests enter through
 * checkServerStatusByJson or checkServerStatusByApp. Both reset the per-call fields and call
 * checkServerStatus, which runs the validation steps in order and may block on an issuer-info
 * sync. It then blocks on a card-info query and finally waits on a TransStopServiceManager check
 * whose lambda sets mResultCode and releases a latch. The asynchronous callbacks return results
 * through the static syncLock and queryLock monitors and the status fields. Each step writes the
 * same instance fields, so one call per instance at a time is assumed.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckServerStatusOperator extends TransitOpenBase {
    public static final String TAG = "CheckServerStatusOperator";

    public static final String issueCardServiceId = "issueCardService";

    public static final String rechargeServiceId = "rechargeService";

    public static final String deleteCardServiceId = "deleteCardService";

    public static final int waitTimeoutMillis = 120000;

    public static final int latchTimeoutMillis = 1000;

    /**
     * Static, so one monitor is shared by every instance; notifyAll wakes the waiters of all
     * instances, and each waiter re-checks its own syncStatus.
     */
    public static final byte[] syncLock = new byte[0];

    /**
     * Static and shared in the same way as syncLock; each waiter re-checks its own queryStatus.
     */
    public static final byte[] queryLock = new byte[0];

    public final Context mContext;
    public Handler mHandler;
    public CardInfoManagerApi mCardInfoManager;
    public final TransStopServiceManager mTransStopServiceManager;

    /**
     * Result of the current check, read by the entry points to build the response; written by
     * checkServerStatus, its helpers and the TransStopServiceManager lambdas.
     */
    public int mResultCode;
    /**
     * -1 while the asynchronous call is pending; the callbacks set 0 to release the waiting
     * thread.
     */
    public int queryStatus = -1;
    public int syncStatus = -1;
    /**
     * Set only by checkServerStatusByApp and used for the sign and issuer rule check.
     */
    public String mPackageName = null;
    /**
     * Set by the query callback on success; stays null after a failed query.
     */
    public TrafficCardInfo mTrafficCardInfo = null;

    public CheckServerStatusOperator(Context context) {
        this.mCardInfoManager = LogicApiFactory.createCardInfoManagerApi(context);
        this.mContext = context;
        this.mTransStopServiceManager = new TransStopServiceManager();
    }

    public CheckServerStatusOperator(Context context, Handler mHandler) {
        this.mCardInfoManager = LogicApiFactory.createCardInfoManagerApi(context);
        this.mContext = context;
        this.mHandler = mHandler;
        this.mTransStopServiceManager = new TransStopServiceManager();
    }

    /**
     * Starts the server sync and blocks the caller until onIssuerInfoSynced sets syncStatus to 0;
     * onProductInfoSynced does not release it. The 120 s wait repeats while syncStatus is still
     * -1, so an expired wait does not end the loop, but an interrupt does.
     */
    private void syncIssuerAndProductInfo() {
        if (mCardInfoManager == null) {
            LogC.info(TAG, "cardInfoManager is null");
            // checkServerStatus carries on after this; the later card-info query also meets the
            // null manager and ends with -1.
            mResultCode = -1;
            return;
        }

        SyncInfosFromServerCallback SyncInfosFromServerCallback = new CheckServerSyncInfosFromServerCallback(this);
        // Reset before the request so that a 0 left by an earlier call cannot skip the wait.
        syncStatus = -1;
        mCardInfoManager.syncInfosFromServer(SyncInfosFromServerCallback);

        // Blocks until the issuer info sync callback reports completion.
        synchronized (syncLock) {
            try {
                // Re-checked after every wakeup because notifyAll on the shared lock may have been
                // meant for another instance.
                while (syncStatus != 0) {
                    syncLock.wait(60 * 2 * 1000);
                    LogC.debug(TAG, "CheckServerStatusOperator, syncIssuerAndProductInfo done");
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "syncIssuerAndProductInfo, InterruptedException");
            }
        }
        LogC.info(TAG, "CheckServerStatusOperator, syncIssuerAndProductInfo end ");
    }

    public static class CheckServerSyncInfosFromServerCallback implements SyncInfosFromServerCallback {

        /**
         * If the operator has been garbage-collected, the callbacks return without changing any
         * state or notifying.
         */
        public final WeakReference<CheckServerStatusOperator> operatorRef;

        public CheckServerSyncInfosFromServerCallback(CheckServerStatusOperator checkServerStatusOperator) {
            this.operatorRef = new WeakReference<>(checkServerStatusOperator);
        }

        @Override
        public void onProductInfoSynced(List<CardProductInfoItem> list) {
            LogC.info(TAG, "CheckServerStatusOperator syncCardProductInfosFromServerResult callback");
        }

        @Override
        public void onIssuerInfoSynced(List<IssuerInfoItem> list) {
            CheckServerStatusOperator checkServerStatusOperator = operatorRef.get();
            if (checkServerStatusOperator == null) {
                LogC.info(TAG, "syncIssuerInfosFromServerResult, operator is null");
                return;
            }
            LogC.info(TAG, "CheckServerStatusOperator syncIssuerInfosFromServerResult callback");
            // The status is written under the lock before notifyAll, and the waiter reads
            // syncStatus while holding the same lock, so the change cannot be missed.
            synchronized (syncLock) {
                CheckServerStatusOperator.setSyncStatus(checkServerStatusOperator, 0);
                syncLock.notifyAll();
            }
        }
    }

    public static class CheckServerQueryCardInfoCallBack implements QueryTrafficCardInfoCallback {

        public final WeakReference<CheckServerStatusOperator> operatorRef;

        public CheckServerQueryCardInfoCallBack(CheckServerStatusOperator checkServerStatusOperator) {
            this.operatorRef = new WeakReference<>(checkServerStatusOperator);
        }

        @Override
        public void onTrafficCardInfo(int i, TrafficCardInfo trafficCardInfo){
            LogC.info(TAG, "queryTrafficCardInfoCallback, resultcode:" + i);

            CheckServerStatusOperator checkServerStatusOperator = operatorRef.get();
            if (checkServerStatusOperator == null) {
                LogC.info(TAG, "queryTrafficCardInfoCallback, operator is null");
                return;
            }

            // A failed query leaves mTrafficCardInfo null but still releases the waiter below; the
            // check methods then report -1.
            if (i != 0 || trafficCardInfo == null) {
                LogC.e(TAG, "queryTrafficCardInfoCallback, query failed");
            } else {
                CheckServerStatusOperator.setTrafficCardInfo(checkServerStatusOperator, trafficCardInfo);
            }

            synchronized (queryLock) {
                CheckServerStatusOperator.setQueryStatus(checkServerStatusOperator, 0);
                queryLock.notifyAll();
            }
        }
    }

    /**
     * Expects a JSON object with string keys issuerID and serviceID; unparsable text or a missing
     * key throws JSONException and yields 10001. Mode "3" skips the sign and issuer rule check and
     * syncs only for rechargeService.
     */
    public String checkServerStatusByJson(String str) {
        // Both fields are reset because the instance keeps them between calls.
        this.mResultCode = -1;
        this.mTrafficCardInfo = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            String string = jSONObject.getString("issuerID");
            String string2 = jSONObject.getString("serviceID");

            checkServerStatus(string, string2, "3");
        } catch (JSONException e) {
            LogC.e(TAG, "CheckServerStatusOperator checkServerStatus JSONException:");
            this.mResultCode = 10001;
        }
        return buildResultJson(this.mResultCode).toString();
    }

    /**
     * A null map yields 10001; missing keys become null and are rejected as empty by
     * checkServerStatus. Mode "2" turns on the rule check and always syncs issuer info first.
     */
    public String checkServerStatusByApp(Map<String, String> map) {
        this.mResultCode = -1;
        this.mTrafficCardInfo = null;
        if (map != null) {
            String str = map.get("issuerID");
            String str2 = map.get("serviceID");
            this.mPackageName = map.get("packageName");

            checkServerStatus(str, str2, "2");
        } else {
            LogC.e(TAG, "CheckServerStatusOperator checkServerStatusByApp param is null");
            this.mResultCode = 10001;
        }
        return buildResultJson(this.mResultCode).toString();
    }

    /**
     * The first step that fails sets mResultCode and returns. The steps are: empty IDs (10001),
     * the rule check in mode "2", the account check, the optional sync, then the service branch.
     * For example, a JSON call with serviceID issueCardService skips the rule check and the sync
     * and goes to checkIssueCardService. An unknown serviceID still runs the account check before
     * 10001 is set.
     */
    public final void checkServerStatus(String str, String str2, String str3) {
        if (StringUtil.isEmpty(str, true) || StringUtil.isEmpty(str2, true)) {
            LogC.info(TAG, "issuerID is empty or serverID is empty");
            this.mResultCode = 10001;
            return;
        }

        if ("2".equals(str3)) {
            // The empty check above ensures str2 is non-null before getServiceAccessType calls
            // equals on it.
            int ruleCode = checkSignAndIssuerRule(this.mContext, this.mHandler,
                    this.mPackageName, str, getServiceAccessType(str2));
            if (ruleCode != 0) {
                this.mResultCode = ruleCode;
                LogC.info(TAG, "checkServerStatus checkSignAndIssuersAccessRule failed mResultCode = " + mResultCode);
                return;
            }
        }

        int accountCheckCode = checkAccountInfo(this.mContext);
        if (accountCheckCode != 0) {
            this.mResultCode = accountCheckCode;
            return;
        }

        // The app path always syncs issuer info; the JSON path syncs only for rechargeService.
        if ("2".equals(str3) || rechargeServiceId.equals(str2)) {
            syncIssuerAndProductInfo();
        }

        if (issueCardServiceId.equals(str2)) {
            checkIssueCardService(str);

        } else if (rechargeServiceId.equals(str2)) {
            checkRechargeService(str);

        } else if (deleteCardServiceId.equals(str2)) {
            checkDeleteCardService(str);

        } else {
            LogC.info(TAG, "serverID is not support");
            this.mResultCode = 10001;
        }
    }

    /**
     * Uses the same blocking pattern as syncIssuerAndProductInfo, with queryLock and queryStatus;
     * on return mTrafficCardInfo holds the queried card or null.
     */
    public final void queryIssueCardInfo(String str){
        if (this.mCardInfoManager == null) {
            LogC.info(TAG, "cardInfoManager is null");
            this.mResultCode = -1;
            return;
        }

        CheckServerQueryCardInfoCallBack queryTrafficCardInfoCallback = new CheckServerQueryCardInfoCallBack(this);
        // Reset before the query so that a status left by an earlier call cannot skip the wait.
        queryStatus = -1;
        this.mCardInfoManager.queryTrafficCardInfo(str, 0, queryTrafficCardInfoCallback);

        // Blocks until the card info query callback reports completion.
        synchronized (queryLock) {
            try {
                while (queryStatus != 0) {
                    queryLock.wait(60 * 2 * 1000);
                    LogC.debug(TAG, "CheckServerStatusOperator, queryIssueCardInfo done");
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "queryIssueCardInfo, InterruptedException");
            }
        }
        LogC.info(TAG, "CheckServerStatusOperator, queryIssueCardInfo end ");
    }

    /**
     * true sets 10301 and false sets 0, then countDown releases the thread in awaitCountDownLatch.
     * The three result handlers differ only in the code: 10301, 10303 and 10302.
     */
    public final void onIssueCardServiceResult(CountDownLatch countDownLatch, Boolean valid) {
        this.mResultCode = valid ? 10301 : 0;
        countDownLatch.countDown();
    }

    public final void onIssuerCheckResult(CountDownLatch countDownLatch, Boolean valid) {
        this.mResultCode = valid ? 10303 : 0;
        countDownLatch.countDown();
    }

    public final void onRechargeServiceResult(CountDownLatch countDownLatch, Boolean valid) {
        this.mResultCode = valid ? 10302 : 0;
        countDownLatch.countDown();
    }

    /**
     * Waits at most latchTimeoutMillis (1000 ms). On timeout or interrupt it only logs, so
     * mResultCode keeps its earlier value, such as the -1 set by the entry point, unless the
     * lambda has already run.
     */
    public final void awaitCountDownLatch(@NonNull CountDownLatch countDownLatch) {
        try {
            boolean await = countDownLatch.await(latchTimeoutMillis, TimeUnit.MILLISECONDS);
            LogC.info(TAG, "awaitCountDownLatch countDownLatch:" + await);
        } catch (InterruptedException e) {
            LogC.info(TAG, "awaitCountDownLatch countDownLatch error.");
        }
    }

    /**
     * Static setters used by the nested callback classes; each returns the value it stored.
     */
    public static int setSyncStatus(CheckServerStatusOperator checkServerStatusOperator, int syncStatus) {
        checkServerStatusOperator.syncStatus = syncStatus;
        return syncStatus;
    }

    public static int setQueryStatus(CheckServerStatusOperator checkServerStatusOperator, int queryStatus) {
        checkServerStatusOperator.queryStatus = queryStatus;
        return queryStatus;
    }

    public static byte[] getSyncLock() {
        return syncLock;
    }

    public static byte[] getQueryLock() {
        return queryLock;
    }

    public static String getTag() {
        return TAG;
    }

    public static TrafficCardInfo setTrafficCardInfo(CheckServerStatusOperator checkServerStatusOperator, TrafficCardInfo trafficCardInfo) {
        checkServerStatusOperator.mTrafficCardInfo = trafficCardInfo;
        return trafficCardInfo;
    }

    /**
     * Receives the issuerID from checkServerStatus. It queries the card and reports -1 if there is
     * none; otherwise it passes the same ID to queryStatusFor1 and waits for the lambda.
     */
    public final void checkIssueCardService(String serverID) {
        queryIssueCardInfo(serverID);

        if (this.mTrafficCardInfo == null) {
            LogC.info(TAG, "mTrafficCardInfo is null");
            this.mResultCode = -1;
            return;
        }

        CountDownLatch countDownLatch = new CountDownLatch(1);
        mTransStopServiceManager.queryStatusFor1(serverID, valid -> {
            onIssueCardServiceResult(countDownLatch, valid);
        });
        awaitCountDownLatch(countDownLatch);
    }

    public final void checkDeleteCardService(String serverID) {
        queryIssueCardInfo(serverID);

        if (this.mTrafficCardInfo == null) {
            LogC.info(TAG, "mTrafficCardInfo is null");
            this.mResultCode = -1;
            return;
        }

        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Unlike the other two checks, this passes the issuer ID read from the queried card's
        // issuer info rather than the argument.
        mTransStopServiceManager.queryStatusFor16(this.mTrafficCardInfo.getIssuerInfo().getIssuerId(), valid -> {
            onIssuerCheckResult(countDownLatch, valid);
        });
        awaitCountDownLatch(countDownLatch);
    }

    public final void checkRechargeService(String serverID) {
        queryIssueCardInfo(serverID);

        if (this.mTrafficCardInfo == null) {
            LogC.info(TAG, "mTrafficCardInfo is null");
            this.mResultCode = -1;
            return;
        }

        CountDownLatch countDownLatch = new CountDownLatch(1);
        mTransStopServiceManager.queryStatusFor2(serverID, valid -> {
            onRechargeServiceResult(countDownLatch, valid);
        });
        awaitCountDownLatch(countDownLatch);
    }

    /**
     * deleteCardService maps to 2 and rechargeService to 8; anything else, including
     * issueCardService, maps to 16.
     */
    public final int getServiceAccessType(String str) {
        if (str.equals(deleteCardServiceId)) {
            return 2;
        }
        if (str.equals(rechargeServiceId)) {
            return 8;
        }
        return 16;
    }

    @Override
    public String buildResultString(int resultCode, String resultMessage) {
        LogC.info(TAG, "CheckServerStatusOperator, resultCode:" + resultCode);
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("resultCd", String.valueOf(resultCode));
            resultJson.put("resultMsg", resultMessage);
            return resultJson.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
