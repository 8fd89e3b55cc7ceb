/*
 * Binds a batch of bank cards through OOBEOpenCardHelper. It reports the outcome to the presenter,
 * then hands the unverifiable cards back through BatchAddCardCallback. The lastNum value is passed
 * to the helper as the pan of an InputCardNumVariable. Only a task built with isFirstTask set
 * records per-card results, but every completed run reports the unverifiable list.
 */
package com.huawei.wallet.card.batch.task.subtask;

import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.card.batch.callback.BatchAddCardCallback;
import com.huawei.wallet.clone.presenter.CloneAddCardsResultPresent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;

import java.util.ArrayList;
import java.util.List;

public class BatchAddBankCardsTask implements Runnable {
    private final static String TAG = "BatchAddBankCardsTask";

    private final CloneAddCardsResultPresent cloneAddCardsResultPresent;

    private List<WalletCloneCardsEntity> bankCards;

    /**
     * Controls whether success and failure results are sent to the presenter. The same flag is
     * also passed on to the helper.
     */
    private boolean isFirstTask = false;

    private InputCardNumVariable mNumVariable;

    private BatchAddCardCallback batchAddCardCallback;

    public BatchAddBankCardsTask(CloneAddCardsResultPresent cloneAddCardsResultPresent, List<WalletCloneCardsEntity> bankCards, BatchAddCardCallback batchAddCardCallback, String lastNum, boolean isFirstTask) {
        this.cloneAddCardsResultPresent = cloneAddCardsResultPresent;
        this.bankCards = bankCards;
        this.batchAddCardCallback = batchAddCardCallback;
        InputCardNumVariable inputCardNumVariable = new InputCardNumVariable();
        inputCardNumVariable.setPan(lastNum);
        mNumVariable = inputCardNumVariable;
        this.isFirstTask = isFirstTask;
    }

    /**
     * Finds the first card in bankCards whose QR token id equals the result's, using
     * TextUtils.equals, so two null ids also match. It then copies the result's fail reason,
     * analysis, suggestion and group title type onto that card. The card in the task's own list is
     * updated in place and returned; if no id matches, null is returned.
     */
    private WalletCloneCardsEntity queryEntityFromResult(WalletCloneCardsEntity mEntity){
        WalletCloneCardsEntity targetEntity = bankCards.stream().filter(item -> TextUtils.equals(item.getQrTokenId(), mEntity.getQrTokenId())).findFirst().orElse(null) ;;
        if (targetEntity != null){
            targetEntity.setCardFailReason(mEntity.getCardFailReason());
            targetEntity.setAnalysis(mEntity.getAnalysis());
            targetEntity.setSuggestion(mEntity.getSuggestion());
            targetEntity.setGroupTitleType(mEntity.getGroupTitleType());
        }
        return targetEntity;
    }

    @Override
    public void run() {
        LogC.infoWithFlag(TAG, "BatchAddBankCardsTask start, isFirstTask:" + isFirstTask, false);
        // With no callback there is nowhere to report to, so the task ends without binding and
        // without touching the presenter.
        if (batchAddCardCallback == null){
            LogC.infoWithFlag(TAG, "BatchAddBankCardsTask end, batchAddCardCallback is null", false);
            return;
        }
        // When HMS does not match, no binding is tried. The callback gets an empty unverifiable
        // list so the caller still learns that this stage ended.
        if (!OOBEQueryDataManager.getInstance().isHmsMatch()){
            LogC.infoWithFlag(TAG, "BatchAddBankCardsTask end, hms no match", false);
            batchAddCardCallback.onBankCardFinishCallback(new ArrayList<>());
            return;
        }
        OOBEOpenCardHelper.batchBindCardsAndOpenCardNFC(bankCards, mNumVariable, (resultCode, successList, failedList, unverifiableList) -> {
            LogC.infoWithFlag(TAG, "successList:" + successList.size() + ",failList:" + failedList.size() + ",leftList:" + unverifiableList.size(), false);
            if (isFirstTask) {
                for (WalletCloneCardsEntity mCloneCardEntity : successList) {
                    WalletCloneCardsEntity targetEntity = queryEntityFromResult(mCloneCardEntity);
                    // Code 2 marks a success and -1 below marks a failure. The entity passed is
                    // the updated card from bankCards, or null when no card had a matching token
                    // id.
                    cloneAddCardsResultPresent.addBankResult(2, targetEntity);
                }

                for (WalletCloneCardsEntity mCloneCardEntity : failedList) {
                    WalletCloneCardsEntity targetEntity = queryEntityFromResult(mCloneCardEntity);
                    cloneAddCardsResultPresent.addBankResult(-1, targetEntity);
                }
            }
            // Reached whether or not isFirstTask is set, so each completed batch reports its
            // unverifiable cards.
            batchAddCardCallback.onBankCardFinishCallback(unverifiableList);
        }, isFirstTask);
    }

}
