/*
 * Runs as an Android service that, on a pushed card-transfer event, verifies an RSA signature over
 * the event fields and then deletes the pre-installed traffic card for that issuer unless a TA for
 * the issuer exists. onStartCommand counts the operation, holds a wake lock, builds the signed
 * string and hands it to CardTransferVerifyTask on the thread pool; startSignCheck is the entry
 * into checkSignAndClean for that background step. checkSignAndClean and cleanPreInstallCard
 * either end the operation directly or start an uninstall whose UninstallCallback ends it.
 * endOperation releases the wake lock and stops the service once the open-operation count reaches
 * zero.
 */
package com.huawei.nfc.carrera.lifecycle.transferservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.util.CardOperateUtil;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.crypto.Rsa;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.CardTransferVerifyTask;

public class CardTransferVirtualService extends Service {
    private static final String logTag = CardTransferVirtualService.class.getSimpleName();
    /**
     * Shared owner key passed to every create, acquire and release call to WakeLockDistinctUtil in
     * this class.
     */
    private static final Object wakeLockOwner = new Object();
    private Handler handler = null;
    /**
     * Open operations; changed only inside synchronized code because the background verify and
     * uninstall callbacks also end operations.
     */
    private int operationCount = 0;
    /**
     * Analytics scene of the latest start command, used by the verify, uninstall and callback
     * reports and replaced on each start.
     */
    private HianalyticsSceneInfo sceneInfo;
    /**
     * Set to null by endOperation when the count reaches zero, which is why onStartCommand
     * re-creates it.
     */
    private PowerManager.WakeLock wakeLock;

    class UninstallCallback implements UninstallTrafficCardCallback {
        UninstallCallback() {
        }

        @Override
        public void onUninstallResult(int result, int status, ErrorInfo error) {
            uninstallTrafficCardCallback(result, status, error);
        }

        /**
         * A non-null error supplies the transaction id for the report; result 0 reports success,
         * and any other value reports failure code Wallet_010001001. Either way one operation is
         * closed.
         */
        public void uninstallTrafficCardCallback(int result, int status, ErrorInfo error) {
            if (error != null) {
                HianalyticsUtil.setTransactionId(CardTransferVirtualService.this.sceneInfo, error.getSrcTransationId());
            }
            if (result != 0) {
                HianalyticsUtil.reportEventInfo(CardTransferVirtualService.this.sceneInfo, "Wallet_010001001", -1, null, "CardTransferVirtualService, resource release is fail", null);
            } else {
                HianalyticsUtil.reportEventInfo(CardTransferVirtualService.this.sceneInfo, "0", 0, null, "CardTransferVirtualService, resource release is success", "0");
            }
            endOperation();
        }
    }

    public void onCreate() {
        super.onCreate();
        this.wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(getApplicationContext(), wakeLockOwner, "cardTransferVirtualWakeLock");
        LogC.d(logTag, "CardTransferVirtualService onCreate");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        LogC.d(logTag, "CardTransferVirtualService onStartCommand");
        // Counting and wake lock set-up hold the same monitor as endOperation, so a background end
        // cannot release or clear the lock between these steps.
        synchronized (this) {
            beginOperation();
            if (this.wakeLock == null) {
                this.wakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(getApplicationContext(), wakeLockOwner, "cardTransferVirtualWakeLock");
            }
            // Acquired with a 600000 ms (ten minute) timeout.
            WakeLockDistinctUtil.getInstance().acquireWakeLock(wakeLockOwner, this.wakeLock, 600000, "cardTransferVirtualWakeLock");
        }
        // Nothing to verify: this closes the operation just opened and returns START_NOT_STICKY so
        // Android does not restart the service with a null intent.
        if (intent == null || !NfcUtil.isEnabledNFC(this)) {
            LogC.i(logTag, "CardTransferVirtualService, isEnabledNFC: false or intent is illegal.");
            endOperation();
            return 2;
        }
        String event = SecureCommonUtil.getStringExtra(intent, "event");
        String issuerId = SecureCommonUtil.getStringExtra(intent, "issuerid");
        String aid = SecureCommonUtil.getStringExtra(intent, "aid");
        String cplc = SecureCommonUtil.getStringExtra(intent, "cplc");
        // The sign extra is kept out of paramList because it is the signature over the other four
        // values.
        String sign = SecureCommonUtil.getStringExtra(intent, "sign");
        this.sceneInfo = HianalyticsUtil.buildEvent("Wallet_010001", issuerId, 0);
        HianalyticsUtil.startStamp(this.sceneInfo);
        Map<String, String> paramList = new HashMap();
        paramList.put("event", event);
        paramList.put("issuerid", issuerId);
        paramList.put("aid", aid);
        paramList.put("cplc", cplc);
        // Verification runs off the main thread; onStartCommand returns at once while the
        // operation stays open until the verify path ends it.
        ThreadPoolManager.getInstance().execute(new CardTransferVerifyTask(this, IdSignUtil.getDataRankStrForSign(paramList), sign, issuerId));
        return 2;
    }

    private void checkSignAndClean(String id, String sign, String issuerId) {
        boolean result = false;
        // The signature is checked against the transport public key; an IllegalArgumentException
        // from Rsa.doCheck is logged and treated as a failed check.
        String key = EncryptionUtil.getPublicKey("transportation_publicKey", "PUBLIC_KEY_TRANSPORTATION_4096");
        try {
            result = Rsa.doCheck(id, sign, key);
        } catch (IllegalArgumentException e) {
            LogC.i(logTag, "CardTransferService, doCheck failed");
        }
        if (result) {
            cleanPreInstallCard(issuerId);
            return;
        }
        // A failed check reports Wallet_010001001 and ends the operation without touching the
        // card.
        HianalyticsUtil.reportEventInfo(this.sceneInfo, "Wallet_010001001", -1, null, "CardTransferVirtualService, resource release is fail", null);
        LogC.i(logTag, "CardTransferVirtualService, sign verify return false");
        endOperation();
    }

    private void cleanPreInstallCard(String issueId) {
        Set<String> taIssueIds = CardOperateUtil.getTaIssueIds(this);
        // A null id set counts as no TA present, so the card is removed; the uninstall reports
        // back through UninstallCallback, which ends the operation.
        if (taIssueIds == null || !taIssueIds.contains(issueId)) {
            LogC.i(logTag, "CardTransferVirtualService cleanPreInstallCard begin issueId = " + issueId);
            LogicApiFactory.createCardOperateApi(getApplicationContext()).uninstallTrafficCardWithNotice(issueId, new UninstallCallback(), false, null, "CleanSpace", "Delete card because cleanPreInstallCard, card issue is : " + issueId + ", from CardTransferVirtualService", "12", null, null, null, false);
            return;
        }
        // A TA exists for this issuer, so the card is kept, a card_remove_taexist event is
        // reported and the operation ends here.
        LogC.i(logTag, "CardTransferVirtualService cleanPreInstallCard but TA exist");
        NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this, issueId, "", 11, "card_remove_taexist");
        endOperation();
    }

    public void onDestroy() {
        super.onDestroy();
        LogC.d(logTag, "CardTransferVirtualService onDestroy");
    }

    public IBinder onBind(Intent arg0) {
        return null;
    }

    private synchronized void beginOperation() {
        this.operationCount++;
    }

    /**
     * Example: one start gives a count of 1, and the verify path brings it to 0, which releases
     * the wake lock, clears the field and stops the service; a second start arriving before that
     * keeps the count above 0 and the service alive.
     */
    private synchronized void endOperation() {
        this.operationCount--;
        if (this.operationCount == 0) {
            WakeLockDistinctUtil.getInstance().releaseWakeLock(wakeLockOwner, this.wakeLock, "cardTransferVirtualWakeLock");
            this.wakeLock = null;
            stopSelf();
        }
    }

    // Called from the background verify task to check the sign and clean the card.
    public static void startSignCheck(CardTransferVirtualService service, String id, String sign, String issuerId) {
        // Static entry that lets code holding a service instance run the private
        // checkSignAndClean.
        service.checkSignAndClean(id, sign, issuerId);
    }
}
