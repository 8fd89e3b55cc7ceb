/*
 * Keeps one process-wide cache of quick bind issuer info from the bank card server, guarded by a
 * read-write lock. acquireQuickBindIssuerInfo reads under the read lock. When the cache is empty,
 * it switches to the write lock, queries the server, and downgrades back to the read lock before
 * copying the list out. refreshQuickBindIssuerInfo queries under the write lock whether or not the
 * cache is filled. Both callers hold the write lock around queryQuickBindIssuerInfoFromServer,
 * since that method clears and refills the shared list.
 */
package com.huawei.wallet.creditcard.service;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.request.QueryQuickBindIssuerInfoRequest;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryQuickBindIssuerInfoResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CreditRepayMainService {
    public static final String TAG = "CreditRepayMainService";
    public final Lock readLock;
    /**
     * Cleared and refilled in place and never replaced; callers receive copies of it.
     */
    public final List<QuickBindIssuerInfo> quickBindIssuerInfos;
    /**
     * Reentrant, so a thread that holds the write lock may also take the read lock, which the
     * downgrade in acquireQuickBindIssuerInfo relies on.
     */
    public final ReadWriteLock rwLock;
    public final Lock writeLock;

    /**
     * Holder class: the JVM creates INSTANCE when Singleton is first initialized, so creation is
     * lazy and happens once even across threads.
     */
    public static class Singleton {
        public static final CreditRepayMainService INSTANCE = new CreditRepayMainService();

        public static CreditRepayMainService getInstance() {
            return INSTANCE;
        }
    }

    public static CreditRepayMainService getInstance() {
        return Singleton.getInstance();
    }

    private CreditRepayMainService() {
        this.rwLock = new ReentrantReadWriteLock();
        this.readLock = this.rwLock.readLock();
        this.writeLock = this.rwLock.writeLock();
        this.quickBindIssuerInfos = new ArrayList<>();
    }

    @NonNull
    @WorkerThread
    public List<QuickBindIssuerInfo> acquireQuickBindIssuerInfo() {
        LogC.infoWithFlag(TAG, "acquireQuickBindIssuerInfo|begin to acquire issuer info of quick bind...", false);
        try {
            this.readLock.lock();
            // A read lock cannot be upgraded, so it is released before the write lock is taken,
            // and another thread may fill the cache in that gap.
            if (this.quickBindIssuerInfos.isEmpty()) {
                this.readLock.unlock();
                LogC.debugWithFlag(TAG, "acquireQuickBindIssuerInfo|try to query info from server after read lock...", false);
                try {
                    this.writeLock.lock();
                    // Re-checked under the write lock so threads that queued behind the filling
                    // thread do not query the server a second time.
                    if (this.quickBindIssuerInfos.isEmpty()) {
                        LogC.debugWithFlag(TAG, "acquireQuickBindIssuerInfo|try to query info from server after write lock...", false);
                        queryQuickBindIssuerInfoFromServer();
                    }
                    // downgrade: take the read lock before releasing the write lock
                    this.readLock.lock();
                } finally {
                    // After this the thread holds only the read lock, so no writer can change the
                    // list while it is copied below.
                    this.writeLock.unlock();
                }
            }
            // Returns a copy taken under the read lock. It is empty if the query failed, so the next
            // call queries the server again.
            return new ArrayList<>(this.quickBindIssuerInfos);
        } finally {
            // Releases whichever read lock this thread holds, the one from the start or the one
            // taken during the downgrade.
            this.readLock.unlock();
        }
    }

    @WorkerThread
    public void refreshQuickBindIssuerInfo() {
        try {
            this.writeLock.lock();
            queryQuickBindIssuerInfoFromServer();
        } finally {
            this.writeLock.unlock();
        }
    }

    public final void queryQuickBindIssuerInfoFromServer() {
        LogC.infoWithFlag(TAG, "queryQuickBindIssuerInfoFromServer|begin to query issuer info of quick bind...", false);
        QueryQuickBindIssuerInfoRequest queryQuickBindIssuerInfoRequest = new QueryQuickBindIssuerInfoRequest();
        queryQuickBindIssuerInfoRequest.setFusionFlag(true);
        queryQuickBindIssuerInfoRequest.setIsNeedServiceTokenAuth(true);
        // Synchronous call that returns the response directly, which is why both public callers
        // are marked as worker-thread methods.
        QueryQuickBindIssuerInfoResponse queryQuickBindIssuerInfo = new BankCardServer(BaseCommonContext.getContext()).queryQuickBindIssuerInfo(queryQuickBindIssuerInfoRequest);
        if (queryQuickBindIssuerInfo == null) {
            LogC.errorWithFlagRaw(TAG, "queryQuickBindIssuerInfoFromServer|response is null", false);
        } else if (queryQuickBindIssuerInfo.returnCode != 0) {
            LogC.errorWithFlagRaw(TAG, "queryQuickBindIssuerInfoFromServer|return code is illegal...|code = " + queryQuickBindIssuerInfo.getReturnCode(), false);
        } else if (ListUtils.isEmpty(queryQuickBindIssuerInfo.getQuickBindBankInfos())) {
            LogC.errorWithFlag(TAG, "queryQuickBindIssuerInfoFromServer|issuer info of quick bind is null...", false);
        } else {
            // Clear and addAll refill the same final list in place, so readers always see one list
            // instance.
            this.quickBindIssuerInfos.clear();
            this.quickBindIssuerInfos.addAll(queryQuickBindIssuerInfo.getQuickBindBankInfos());
        }
    }
}
