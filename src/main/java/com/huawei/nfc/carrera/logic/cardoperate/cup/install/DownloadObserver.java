package com.huawei.nfc.carrera.logic.cardoperate.cup.install;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.api.CUPCardOperatorApi;
import com.huawei.nfc.carrera.logic.cardoperate.response.CUPOperationListener;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.Map;

/**
 * Base of the CUP card install tasks: holds the context, the result task and the servers, posts
 * install results, and after a card is applied for waits for its applet download to start: it
 * listens to the card's DOWNLOAD operation meanwhile. A card whose download never starts is handed
 * to cleanUnstartedData.
 */
public abstract class DownloadObserver extends WalletProcessTrace implements CUPOperationListener {
    private static final String TAG = "DownloadObserver";

    private static final String DOWNLOAD_OPERATION = "DOWNLOAD";

    /**
     * The first wait and each later poll, and the whole budget for the download to start.
     */
    private static final long POLL_MILLIS = 3000L;

    private static final long DOWNLOAD_START_TIMEOUT = 30000L;

    public final Context context;

    public final HandleInstallCardResultTask resultTask;

    public final CUPCardOperatorApi cardOperatorApi;

    public final BankCardServerApi cardServer;

    private String waitingRefId;

    private boolean downloadStarted;

    public DownloadObserver(Context context, HandleInstallCardResultTask resultTask, CUPCardOperatorApi cardOperatorApi, BankCardServerApi cardServer) {
        this.context = context;
        this.resultTask = resultTask;
        this.cardOperatorApi = cardOperatorApi;
        this.cardServer = cardServer;
    }

    /**
     * Does nothing when no result task was given.
     */
    public void notifyResult(int resultCode, String productId, String refId, ErrorInfo errorInfo) {
        if (this.resultTask != null) {
            this.resultTask.postResult(resultCode, productId, refId, errorInfo);
        }
    }

    public void notifyResultWithParams(int resultCode, Map<String, Object> params, ErrorInfo errorInfo) {
        if (this.resultTask != null) {
            this.resultTask.postResultWithMap(resultCode, params, errorInfo);
        }
    }

    /**
     * A card moved in from a watch keeps the watch move-in flag once its apply succeeded or its
     * install finished.
     */
    public void notifyMigrateResult(int resultCode, String refId, boolean isFinished) {
        if (isWatchMoveIn() && (isFinished || resultCode == 0)) {
            BankCardMigrateUtil.saveWatchMoveInFlag(this.context, true, TAG);
        }
    }

    /**
     * True only when the card with this ref id is in status 1 or 2.
     */
    public boolean isCardDownloaded(String refId) {
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(this.context, refId);
        return cardInfo != null && (cardInfo.getCardStatus() == 1 || cardInfo.getCardStatus() == 2);
    }

    /**
     * Waits up to 30 s for the card's download to start (its DOWNLOAD operation, a message or a
     * finished install for it) or for the card to be downloaded; otherwise its unstarted data is
     * cleaned. The wait runs on a worker, so the card's next operations on the operator's handler
     * (its code, its activation) are not held up by it.
     */
    public synchronized void waitForDownload(String refId, String productId) {
        listenForDownload(refId);
        ThreadPoolFactory.execute(10010, TAG, "waitForDownload", () -> awaitDownloadStart(refId, productId));
    }

    /**
     * Runs the card's DOWNLOAD operation, then waits for it like waitForDownload.
     */
    public synchronized void startDownload(String refId, String aid) {
        listenForDownload(refId);
        if (this.cardOperatorApi != null) {
            this.cardOperatorApi.processCardOperation(DOWNLOAD_OPERATION, refId, null);
        }
        awaitDownloadStart(refId, aid);
    }

    private void listenForDownload(String refId) {
        this.waitingRefId = refId;
        this.downloadStarted = false;
        if (this.cardOperatorApi != null) {
            this.cardOperatorApi.registerOperationListener(DOWNLOAD_OPERATION, refId, this);
        }
    }

    private synchronized void awaitDownloadStart(String refId, String cardKey) {
        long deadline = SystemClock.elapsedRealtime() + DOWNLOAD_START_TIMEOUT;
        try {
            while (!this.downloadStarted && !isCardDownloaded(refId)) {
                long left = deadline - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    break;
                }
                wait(Math.min(left, POLL_MILLIS));
            }
        } catch (InterruptedException e) {
            LogC.info(TAG, getSubProcessPrefix() + "wait for download interrupted.", false);
            Thread.currentThread().interrupt();
        }
        if (this.cardOperatorApi != null) {
            this.cardOperatorApi.unregisterOperationListener(DOWNLOAD_OPERATION, refId, this);
        }
        if (!this.downloadStarted && !isCardDownloaded(refId)) {
            LogC.info(TAG, getSubProcessPrefix() + "download not start, card " + cardKey, false);
            cleanUnstartedData(refId);
        }
        this.waitingRefId = null;
    }

    /**
     * The DOWNLOAD operation of the card started.
     */
    @Override
    public void onSuccess(String operationType) {
        onMessage(operationType);
    }

    /**
     * The DOWNLOAD operation of the card finished (result 0 for success).
     */
    @Override
    public void onError(int result, String operationType) {
        onInstallFinished(this.waitingRefId, null);
    }

    /**
     * A download message for the card being waited on.
     */
    public void onMessage(String message) {
        onInstallFinished(this.waitingRefId, null);
    }

    public synchronized void onInstallFinished(String refId, String sessionId) {
        if (refId != null && refId.equals(this.waitingRefId)) {
            this.downloadStarted = true;
            notifyAll();
        }
    }

    /**
     * Removes what was left of a card whose download never started.
     */
    public void cleanUnstartedData(String refId) {
    }

    public boolean isWatchMoveIn() {
        return false;
    }

    public boolean isWearMoveOut() {
        return false;
    }
}
