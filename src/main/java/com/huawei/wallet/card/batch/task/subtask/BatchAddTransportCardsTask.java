/*
 * Moves transport cards one at a time, driven by callbacks. The constructor converts the NFC card
 * entities and wires a result callback into a WalletCloneCardHandler. run() creates the
 * transportation card manager and asks it for the first migration. Each result comes back through
 * the inner callback to migrateCard, which records it against the card at the current index and
 * then either requests the next card or signals that the stage is done. The mTransAddNum counter
 * is the only progress state, so results must arrive in list order.
 */
package com.huawei.wallet.card.batch.task.subtask;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.base.crossdevice.HandleResult;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.card.batch.callback.BatchAddCardCallback;
import com.huawei.wallet.card.batch.utils.BatchAddCardUtil;
import com.huawei.wallet.clone.presenter.CloneAddCardsResultPresent;
import com.huawei.wallet.clone.transportationcard.WalletCloneCardHandler;
import com.huawei.wallet.clone.transportationcard.WalletCloneTransportationCardManager;
import com.huawei.wallet.clone.utils.WalletCloneAddCardsUtils;
import com.huawei.wallet.clone.utils.WalletCloneReportUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class BatchAddTransportCardsTask implements Runnable {
    private final static String TAG = "BatchAddTransportCardsTask";

    private final CloneAddCardsResultPresent cloneAddCardsResultPresent;

    private ArrayList<WalletCloneCardsEntity> transportCards;

    private BatchAddCardCallback batchAddCardCallback;

    private Device curDevice;

    /**
     * Index of the card that the next result belongs to. Results are matched by position, not by
     * card identity.
     */
    private int mTransAddNum = 0;

    private WalletCloneTransportationCardManager transportationCardManager;

    private WalletCloneCardHandler walletCloneCardHandler;

    private WalletCloneCardHandler.MigrateCardResultCallBack resultCallBack;

    public BatchAddTransportCardsTask(List<NFCCardsInfoEntity> transportCards, Device curDevice, CloneAddCardsResultPresent cloneAddCardsResultPresent, BatchAddCardCallback batchAddCardCallback) {
        this.transportCards = new ArrayList<>(BatchAddCardUtil.changeToWalletCloneCardsEntity(transportCards, ""));
        this.curDevice = curDevice;
        // The callback is an inner class, so each result it gets is routed to this task's
        // migrateCard.
        resultCallBack = new BatchAddTransportCardsTask.MigrateCardResultCallBackImpl();
        walletCloneCardHandler = new WalletCloneCardHandler(resultCallBack);
        this.batchAddCardCallback = batchAddCardCallback;
        this.cloneAddCardsResultPresent = cloneAddCardsResultPresent;
    }

    private void dealTransportationCards(){
        LogC.infoWithFlag(TAG, "dealTransitionCards, begin. size = " + transportCards.size(), false);

        if (walletCloneCardHandler != null) {
            walletCloneCardHandler.setDevice(curDevice);
            // The manager is created here, not in the constructor. Until run() has been called,
            // migrateCard cannot ask for a next card because transportationCardManager is still
            // null.
            transportationCardManager = new WalletCloneTransportationCardManager(walletCloneCardHandler, curDevice, resultCallBack);
            transportationCardManager.migrateNextCard(transportCards, false);
        }
    }
    /**
     * Takes one migration result and applies it to the card at mTransAddNum, then advances the
     * counter. With three cards, the first two results move the counter to 1 and 2 and each asks
     * for the next card. The third result brings the counter to 3, which equals the list size, so
     * the finish callback fires instead of another migration.
     */
    public void migrateCard(HandleResult data) {
        if (mTransAddNum < transportCards.size()) {
            WalletCloneCardsEntity cardsEntity = transportCards.get(mTransAddNum);
            int resCode = data.getResultCode();
            String resultDesc = data.getResDes();
            WalletCloneAddCardsUtils.setAddResultCommonInfo(cardsEntity, resCode, resultDesc);
            LogC.info(TAG, "dealTransitionCards add Transit Result to list, returnCode=" + resCode + ",resultDesc=" + resultDesc);
            mTransAddNum++;
            // The card's result info is set and the counter moved before the presenter is told.
            // The check below then sees the updated count.
            cloneAddCardsResultPresent.addTranResult(resCode, cardsEntity);
            // The report sends the result code as a string together with the issuer id taken from
            // the same result.
            WalletCloneReportUtil.reportMoveCardOobe(String.valueOf(data.getResultCode()), data.getIssuerId());
        }
        if (mTransAddNum == transportCards.size()) {
        LogC.info(TAG, "dealTransitionCards & add next transport card end");
            if (batchAddCardCallback != null){
                batchAddCardCallback.onTransportCardFinishCallback();
            }
        } else {
            LogC.info(TAG, "dealTransitionCards & add next transport card continue");
            if (transportationCardManager != null) {
                transportationCardManager.migrateNextCard(transportCards, false);
            }
        }
    }

    @Override
    public void run() {
        dealTransportationCards();

    }



    /**
     * 交通卡迁移结果回调实现
     */
    public class MigrateCardResultCallBackImpl implements WalletCloneCardHandler.MigrateCardResultCallBack {

        /**
         * Passes every migration result straight to the enclosing task's migrateCard, which
         * advances or ends the sequence.
         */
        @Override
        public void handleMigrateCardResult(HandleResult resultEntity) {
            migrateCard(resultEntity);
        }
    }
}
