/*
 * Holds one process-wide instance that carries a batch-add callback and a list of cloned-card
 * results from the code that sets them to the code that reads them. The instance is created lazily
 * with double-checked locking, and the getters and setters are plain field access with no lock.
 */
package com.huawei.wallet.card.batch.manager;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.card.batch.callback.BatchAddCardCallback;

import java.util.ArrayList;

public class AddCardsInBatchesManager {
    /**
     * volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile AddCardsInBatchesManager instance;

    /**
     * A zero-length array used only as the monitor for the creation lock.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    private BatchAddCardCallback batchAddCardCallback;

    private ArrayList<WalletCloneCardsEntity> batchAddCardResultList;

    public static AddCardsInBatchesManager getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new AddCardsInBatchesManager();
                }
            }
        }
        return instance;
    }

    public BatchAddCardCallback getBatchAddCardCallback() {
        return batchAddCardCallback;
    }

    public ArrayList<WalletCloneCardsEntity> getBatchAddCardResultList() {
        return batchAddCardResultList;
    }

    public void setBatchAddCardCallback(BatchAddCardCallback batchAddCardCallback) {
        this.batchAddCardCallback = batchAddCardCallback;
    }

    public void setBatchAddCardResultList(ArrayList<WalletCloneCardsEntity> batchAddCardResultList) {
        this.batchAddCardResultList = batchAddCardResultList;
    }
}
