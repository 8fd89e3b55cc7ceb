/*
 * Adds AI-pass cards in one batch and then backs up and refreshes pass data. The constructor takes
 * a snapshot of the valid cards and trusteeship records held by OOBEQueryDataManager. run() later
 * hands these to three add steps in a fixed order, access/white, cloud access, then wallet kit.
 * All three steps write into one shared result map, which CardFilterTemplate then copies into the
 * presenter. The pass backup runs next, and the callback is told the AI-pass stage has finished
 * only after every preceding call returns.
 */
package com.huawei.wallet.card.batch.task.subtask;

import com.huawei.pay.util.Util;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.card.batch.callback.BatchAddCardCallback;
import com.huawei.wallet.card.batch.entity.AiPassResultInfo;
import com.huawei.wallet.card.batch.logic.cardfilter.CardFilterTemplate;
import com.huawei.wallet.card.batch.task.subtask.impl.BatchAddAccessAndWhiteCardImpl;
import com.huawei.wallet.card.batch.task.subtask.impl.BatchAddCloudAccessCardImpl;
import com.huawei.wallet.card.batch.task.subtask.impl.BatchAddWalletKitCardImpl;
import com.huawei.wallet.card.batch.utils.BatchAddCardUtil;
import com.huawei.wallet.clone.presenter.CloneAddCardsResultPresent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.pass.common.util.PassOperateUtil;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.CheckPassLostManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BatchAddAiPassCardTask implements Runnable {
    private final static String TAG = "BatchAddAiPassCardTask";

    private final CloneAddCardsResultPresent cloneAddCardsResultPresent;

    /**
     * Cards built from the OOBE valid-card list. The list is set to empty rather than null when
     * there are none, so the first add step always gets a list.
     */
    private List<WalletCloneCardsEntity> aiPassCards;

    private BatchAddCardCallback batchAddCardCallback;

    private List<PassTrusteeshipInfo> cloudPassCards;

    /**
     * Result map shared by all three add steps and read at the end by
     * CardFilterTemplate.fillInAiPassResult. It is created once per task, so results from the
     * steps build up in it.
     */
    private HashMap<String, AiPassResultInfo> aiPassResultInfoMap = new HashMap<>();

    private Device curDevice;

    public BatchAddAiPassCardTask(Device device, CloneAddCardsResultPresent cloneAddCardsResultPresent, BatchAddCardCallback batchAddCardCallback) {
        LogC.info(TAG, "BatchAddAiPassCardTask beg ");
        this.curDevice = device;
        this.batchAddCardCallback = batchAddCardCallback;

        // The data is read here, when the task is built, not in run(). Cards that become valid
        // between construction and run are not seen.
        List passList = OOBEQueryDataManager.getInstance().getValidCards();
        if (Util.isListEmpty(passList)) {
            this.aiPassCards = new ArrayList<>();
        } else {
            this.aiPassCards = new ArrayList<>(BatchAddCardUtil.changeToWalletCloneCardsEntity(passList, ""));
        }

        List<PassTrusteeshipInfo> cloudData = OOBEQueryDataManager.getInstance().getTrusteeshipInfos();
        if (Util.isListEmpty(cloudData)) {
            this.cloudPassCards = new ArrayList<>();
        } else {
            // Wrapping the records in a new ArrayList gives the task its own list, separate from
            // the manager's.
            this.cloudPassCards = new ArrayList<>(cloudData);
        }
        this.cloneAddCardsResultPresent = cloneAddCardsResultPresent;
    }

    /**
     * setSupportFlag runs before any add step, so the M1 and blank-card support values are stored
     * first. Each step gets the same device and presenter.
     */
    private void addAllAiPassCard() {
        setSupportFlag();
        BatchAddAccessAndWhiteCardImpl accessCardImpl = new BatchAddAccessAndWhiteCardImpl(curDevice, cloneAddCardsResultPresent);
        accessCardImpl.runTask(aiPassCards, aiPassResultInfoMap);

        BatchAddCloudAccessCardImpl cloudAccessCardImpl = new BatchAddCloudAccessCardImpl(curDevice, cloneAddCardsResultPresent);
        cloudAccessCardImpl.runTask(cloudPassCards, aiPassResultInfoMap);

        BatchAddWalletKitCardImpl walletKitCardImpl = new BatchAddWalletKitCardImpl(curDevice, cloneAddCardsResultPresent);
        walletKitCardImpl.runTask(aiPassResultInfoMap);

        CardFilterTemplate.fillInAiPassResult(aiPassResultInfoMap, cloneAddCardsResultPresent);

        walletMainActivityBackUp();

        //ai pass 添加结束
        batchAddCardCallback.onAiPassFinishCallback();
    }

    /**
     * Reads the support status for each of the two keys using the app context. It stores each
     * status back through the matching AccessCardUtils setter.
     */
    private void setSupportFlag() {
        int mUPMiFareClassicStatus = AccessCardUtils.getSupportStatus("t_huawei_mjk_m1", BaseCommonContext.getContext());
        AccessCardUtils.setSupportM1Value(BaseCommonContext.getContext(), mUPMiFareClassicStatus);
        int mSupportBlankCardState = AccessCardUtils.getSupportStatus("t_huawei_mjk_blank", BaseCommonContext.getContext());
        AccessCardUtils.setSupportBlankValue(BaseCommonContext.getContext(), mSupportBlankCardState);
    }

    @Override
    public void run() {
        addAllAiPassCard();
    }

    /**
     * Starts a pass-data load and only acts in onFinish, where it registers a recover callback and
     * then asks the server to check for lost passes. The account backup and refresh below are
     * called as soon as loadPassData returns, not from inside onFinish. That way they do not wait
     * on the lost-pass check.
     */
    public void walletMainActivityBackUp() {
        LogC.infoWithFlag(TAG, "walletMainActivityBackUp beg", false);
        PassDataManager passDataManager = new PassDataManager(BaseCommonContext.getContext());
        passDataManager.loadPassData(new QueryPassLoadCallback() {
            @Override
            public void onLoad() {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFinish() {
                // The recover callback is set before checkPassLostByServer so a callback is in
                // place when the check reports. It only logs the finish and ignores the returned
                // list.
                CheckPassLostManager.getInstance().setRecoverCallback(new CheckPassLostManager.RecoverCallback() {
                    @Override
                    public void notifyFinish(List<PassDBInfo> list) {
                        LogC.info(TAG, "walletMainActivityBackUp notifyFinish");
                    }
                });
                CheckPassLostManager.getInstance().checkPassLostByServer();
            }
        });
        PassFactoryManager passFactoryManager = new PassFactoryManager();
        passFactoryManager.backUpAccount(BaseCommonContext.getContext(), true);
        PassOperateUtil.refreshPassData(BaseCommonContext.getContext());
        LogC.infoWithFlag(TAG, "walletMainActivityBackUp end ", false);
    }
}
