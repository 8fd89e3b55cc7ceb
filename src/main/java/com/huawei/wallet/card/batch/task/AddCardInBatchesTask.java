/*
 * Adds the cards restored during OOBE or first login in a fixed order: bank cards first, then
 * transport cards in batches of at most five, then AI and AC pass cards, then bank cards the first
 * pass left, and finally the result summary. Each step runs a subtask that reports back through
 * addCardCallback, whose methods pick the next step, so the chain moves from callback to callback.
 * Pending lists live both in this object's fields and in the OOBEQueryDataManager singleton, which
 * steps write back to and re-read. finishTask stops AddCardsInBatchesService and hands the results
 * to CloneAddCardsResultPresent.
 */
package com.huawei.wallet.card.batch.task;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.devicemanager.util.CardProductInfoManager;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.card.batch.callback.BatchAddCardCallback;
import com.huawei.wallet.card.batch.service.AddCardsInBatchesService;
import com.huawei.wallet.card.batch.task.subtask.BatchAddAiPassCardTask;
import com.huawei.wallet.card.batch.task.subtask.BatchAddBankCardsTask;
import com.huawei.wallet.card.batch.task.subtask.BatchAddTransportCardsTask;
import com.huawei.wallet.card.batch.utils.BatchAddCardUtil;
import com.huawei.wallet.clone.presenter.CloneAddCardsResultPresent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oobe.data.OOBEResultEntity;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddCardInBatchesTask implements Runnable {
    private static final String TAG = "OOBE_" + AddCardInBatchesTask.class.getSimpleName();

    private List<WalletCloneCardsEntity> bankCards;

    private List<NFCCardsInfoEntity> transportCards;

    private List<NFCCardsInfoEntity> aiPassCards;

    private List<PassTrusteeshipInfo> acCloudPassCards;

    /**
     * Bank cards the first bank-card pass reported as left over; set only in
     * onBankCardFinishCallback and retried after the transport and pass cards.
     */
    private List<WalletCloneCardsEntity> leftBankCards;

    private Device curDevice;

    private CloneAddCardsResultPresent cloneAddCardsResultPresent;

    /**
     * One callback instance is passed to every subtask, so each step's completion lands in the
     * same inner class and shares this task's fields.
     */
    private AddCardCallback addCardCallback = new AddCardCallback();

    /**
     * 构造方法
     *
     * @param intent param
     */
    public AddCardInBatchesTask(Intent intent) {
        curDevice = new Device();
        // The lists read here are read again in run after the wait, because backup data may still
        // be arriving when the task is built.
        initCardList();
        initData(intent);
    }

    @Override
    public void run() {
        // The lists are re-read only after waitDataIsReady so they include data fetched during the
        // wait, and the dispatch then works on those fresh lists.
        openNFCEnvironment();
        waitDataIsReady();
        initCardList();
        dealWithSyncInBackground();
    }

    /**
     * 等待数据回传已完成
     */
    private void waitDataIsReady() {
        int sumWaitTime = 0;
        while (true) {
            LogC.info(TAG, "wait for all backup data");
            // The counter is compared before it grows, so the checks with 0 through 89 each lead
            // to a two-second sleep: at most 90 sleeps, about 180 seconds, before the check with
            // 90 ends the wait even if the flag never turns true.
            if (OOBEQueryDataManager.getInstance().isAlreadyGetAllBackUpDataFlag() || sumWaitTime++ >= 90) {
                break;
            }
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                LogC.error(TAG, "wait for all backup data get exception");
            }
        }
        LogC.info(TAG, "wait for all backup data over");
    }

    /**
     * 打开NFC开关
     */
    private void openNFCEnvironment() {
        LogC.infoWithFlag(TAG, " execute enableNFC", false);
        // Only checks and logs the NFC state; isNfcSwitchOn decides which message is logged, and
        // the task goes on either way.
        if (!NfcUtil.isNfcOpened(BaseCommonContext.getAppContext())) {
            LogC.infoWithFlag(TAG, " enableNFC", false);
            if (NfcUtil.isNfcSwitchOn(BaseCommonContext.getAppContext())) {
                LogC.infoWithFlag(TAG, " open nfc success", false);
            } else {
                LogC.infoWithFlag(TAG, " open nfc failed", false);
            }
        } else {
            LogC.infoWithFlag(TAG, " nfc is already opened", false);
        }
    }

    /**
     * 初始化参数
     *
     * @param intent 参数
     */
    private void initData(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String fromFlag = safeIntent.getAction();
        // The intent action, such as ACTION_OOBE or ACTION_FIRST_LOGIN, becomes the presenter's
        // source flag next to the fixed "oobe" tag.
        cloneAddCardsResultPresent = new CloneAddCardsResultPresent("oobe", fromFlag);
        String currentUserId = AccountManager.getInstance().getAccountInfo().getUserId();
        // The encrypted user id is stored in the constructor, before any card work starts in run.
        String saveUserId = CommonAegisAESManager.getInstance().encryptAegisPersistentString(currentUserId);
        NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString("oobe_backup_interrupt_user", saveUserId);
    }

    /**
     * 初始化卡片列表
     */
    private void initCardList() {
        //初始化银行卡列表
        bankCards = new ArrayList<>();
        // Each list is rebuilt as a new ArrayList holding the manager's current entries; when
        // ListUtils.isEmpty holds for the source, the list stays empty, so dealStartSync always
        // has a list to count.
        List<NFCCardsInfoEntity> openBankCards = OOBEQueryDataManager.getInstance().getCardsToOpenBank();
        if (!ListUtils.isEmpty(openBankCards)) {
            List<WalletCloneCardsEntity> bankCardsList = BatchAddCardUtil.changeToWalletCloneCardsEntity(openBankCards, "");
            bankCards.addAll(new ArrayList<>(bankCardsList));
        }

        //初始化交通卡列表
        transportCards = new ArrayList<>();
        List<NFCCardsInfoEntity> trafficCards = OOBEQueryDataManager.getInstance().getPrimaryCards();
        if (!ListUtils.isEmpty(trafficCards)) {
            transportCards.addAll(trafficCards);
        }

        //初始化AI卡列表
        aiPassCards = new ArrayList<>();
        List<NFCCardsInfoEntity> aiPassCardsList = OOBEQueryDataManager.getInstance().getValidCards();
        if (!ListUtils.isEmpty(aiPassCardsList)) {
            aiPassCards.addAll(aiPassCardsList);
        }

        //初始化AC（AI）证件卡列表
        acCloudPassCards = new ArrayList<>();
        List<PassTrusteeshipInfo> passCardsList = OOBEQueryDataManager.getInstance().getTrusteeshipInfos();
        if (!ListUtils.isEmpty(passCardsList)) {
            acCloudPassCards.addAll(passCardsList);
        }

        // The device comes from the manager and replaces the one set in the constructor.
        curDevice = OOBEQueryDataManager.getInstance().getDevice();
    }

    /**
     * 子任务完成后调用
     */
    public class AddCardCallback implements BatchAddCardCallback {
        private AddCardCallback() {
        }

        @Override
        public void onAddCardFinishCallback() {
            // Ends the chain directly, whatever lists are still pending.
            LogC.info(TAG, "onAddCardFinishCallback");
            finishTask();
        }

        @Override
        public void onAiPassFinishCallback() {
            LogC.info(TAG, "onAiPassFinishCallback");
            // Re-reads the transport cards that dealWithTransport left in the data manager. Here
            // leftover bank cards go first, and the transport remainder then runs in batches of
            // at most five.
            transportCards = OOBEQueryDataManager.getInstance().getPrimaryCards();
            if (!(Util.isListEmpty(leftBankCards))) {
                BatchAddBankCardsTask batchAddBankCardsTask = new BatchAddBankCardsTask(cloneAddCardsResultPresent, leftBankCards, addCardCallback, OOBEQueryDataManager.getInstance().getFromSource(), false);
                batchAddBankCardsTask.run();
            } else if (!(Util.isListEmpty(transportCards))) {
                dealWithTransport();
            } else {
                finishTask();
            }
        }

        @Override
        public void onBankCardFinishCallback(List<WalletCloneCardsEntity> left) {
            LogC.info(TAG, "onBankCardFinishCallback, left:" + left.size());
            // The leftovers are copied, and bankCards is emptied; after this the order is
            // transport, then pass cards, then the leftovers. For example, with no transport or
            // pass cards pending and two cards left, the bank-card task runs again on those two.
            leftBankCards = new ArrayList<WalletCloneCardsEntity>(left);
            bankCards = new ArrayList<WalletCloneCardsEntity>();
            if (!(Util.isListEmpty(transportCards))) {
                dealWithTransport();
            } else if (!(Util.isListEmpty(aiPassCards)) || !(Util.isListEmpty(acCloudPassCards))) {
                boundTaskForAiPassCard();
            } else if (!(Util.isListEmpty(leftBankCards))) {
                BatchAddBankCardsTask batchAddBankCardsTask = new BatchAddBankCardsTask(cloneAddCardsResultPresent, leftBankCards, addCardCallback, OOBEQueryDataManager.getInstance().getFromSource(), false);
                batchAddBankCardsTask.run();
            } else {
                finishTask();
            }
        }

        @Override
        public void onTransportCardFinishCallback() {
            LogC.info(TAG, "onTransportCardFinishCallback");
            // All three lists are refreshed from the manager because dealWithTransport and
            // boundTaskForAiPassCard write back to it; pending pass cards go before leftover bank
            // cards, which go before further transport batches.
            transportCards = OOBEQueryDataManager.getInstance().getPrimaryCards();
            aiPassCards = OOBEQueryDataManager.getInstance().getValidCards();
            acCloudPassCards = OOBEQueryDataManager.getInstance().getTrusteeshipInfos();
            if (!(Util.isListEmpty(aiPassCards)) || !(Util.isListEmpty(acCloudPassCards))) {
                LogC.info(TAG, "onTransportCardFinishCallback...aidPassCards not empty");
                boundTaskForAiPassCard();
            } else {
                if (!(Util.isListEmpty(leftBankCards))) {
                    BatchAddBankCardsTask batchAddBankCardsTask = new BatchAddBankCardsTask(cloneAddCardsResultPresent, leftBankCards, addCardCallback, OOBEQueryDataManager.getInstance().getFromSource(), false);
                    batchAddBankCardsTask.run();
                } else {
                    if (!Util.isListEmpty(transportCards)) {
                        LogC.info(TAG, "onTransportCardFinishCallback...transportCards not empty");
                        // dealWithTransport stores only the remainder, so the next refresh finds
                        // just the cards still pending.
                        dealWithTransport();
                    } else {
                        finishTask();
                    }
                }
            }
        }
    }

    /**
     * Writes status 1 and a card total as JSON under "oobe_cache_data" before any card is added;
     * the total is transport plus AI pass plus first-pass bank cards, e.g. 7 + 2 + 3 = 12, and the
     * AC pass list is not counted.
     */
    private void dealStartSync() {
        OOBEResultEntity syncResultBean = new OOBEResultEntity();
        syncResultBean.setStatus(1);
        int sumCards = transportCards.size() + aiPassCards.size() + bankCards.size();
        syncResultBean.setSumCount(sumCards);
        NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString("oobe_cache_data", new Gson().toJson(syncResultBean));
    }

    /**
     * 处理任务
     */
    private void dealWithSyncInBackground() {
        LogC.info(TAG, "dealWithSyncInBackground");
        dealStartSync();
        // Only the first non-empty group starts here; the other groups are reached through
        // addCardCallback as each subtask reports back.
        if (!Util.isListEmpty(bankCards)) {
            //设置银行卡图片
            setBankCardPicture();
            // This first bank-card pass passes true, where every later leftover run passes false;
            // its leftovers come back through onBankCardFinishCallback.
            BatchAddBankCardsTask batchAddBankCardsTask = new BatchAddBankCardsTask(cloneAddCardsResultPresent, bankCards, addCardCallback, OOBEQueryDataManager.getInstance().getFromSource(), true);
            batchAddBankCardsTask.run();
        } else if (!Util.isListEmpty(transportCards)) {
            dealWithTransport();
        } else if (!Util.isListEmpty(aiPassCards) || !Util.isListEmpty(acCloudPassCards)) {
            boundTaskForAiPassCard();
        } else {
            finishTask();
        }
    }

    /**
     * 设置银行卡图片
     */
    private void setBankCardPicture() {
        LogC.infoWithFlag(TAG, "query picUrl", false);
        // Gathers each bank card's NFC info entity so the whole list can go to the picture lookup
        // for each product id.
        final List<NFCCardsInfoEntity> nfcCardsInfoEntityList = new ArrayList<>();
        bankCards.stream().forEach(walletCloneCardsEntity -> nfcCardsInfoEntityList.add(walletCloneCardsEntity.getNFCCardsInfoEntity()));
        nfcCardsInfoEntityList.stream().forEach(entity -> {
            // An empty URL is only logged and the card keeps its picture; a URL found is copied to
            // every bank card with the same product id and to its NFC info entity, so cards
            // sharing a product id get it set once per such card.
            String picUrl = CardProductInfoManager.getInstance().getPicUrl(entity.getProductId(), nfcCardsInfoEntityList);
            if (StringUtil.isEmpty(picUrl, true)) {
                LogC.infoWithFlag(TAG, entity.getIssuerId() + ":picUrl is null", false);
            } else {
                bankCards.stream().forEach(walletCloneCardsEntity -> {
                    if (!TextUtils.equals(entity.getProductId(), walletCloneCardsEntity.getProductId())) {
                        return;
                    }
                    walletCloneCardsEntity.setPictureUrl(picUrl);
                    NFCCardsInfoEntity tmpCardsInfoEntity = walletCloneCardsEntity.getNFCCardsInfoEntity();
                    if (tmpCardsInfoEntity != null) {
                        tmpCardsInfoEntity.setPictureUrl(picUrl);
                    }
                });
            }
        });
        LogC.infoWithFlag(TAG, "query picUrl end", false);
    }

    /**
     * 处理交通卡
     */
    private void dealWithTransport() {
        List<NFCCardsInfoEntity> transports = new ArrayList<NFCCardsInfoEntity>();
        // 每次最多处理5张交通卡，剩余的写回待处理列表
        if (transportCards.size() > 5) {
            Iterator<NFCCardsInfoEntity> iterator = transportCards.iterator();
            while (iterator.hasNext()) {
                transports.add(iterator.next());
                // Removing through the iterator shrinks transportCards itself, so the list written
                // back below holds only the cards not in this batch.
                iterator.remove();
                if (5 == transports.size()) {
                    break;
                }
            }
            OOBEQueryDataManager.getInstance().setPrimaryCards(transportCards);
        } else {
            transports.addAll(transportCards);
            OOBEQueryDataManager.getInstance().setPrimaryCards(null);
        }
        BatchAddTransportCardsTask addTransportCardsTask = new BatchAddTransportCardsTask(transports, curDevice, cloneAddCardsResultPresent, addCardCallback);
        // The subtask runs on the current thread, and its finish callback re-enters this object's
        // callback methods.
        addTransportCardsTask.run();
    }

    /**
     * 处理证件卡
     */
    private void boundTaskForAiPassCard() {
        BatchAddAiPassCardTask addAiPassCardTask = new BatchAddAiPassCardTask(curDevice, cloneAddCardsResultPresent, addCardCallback);
        // The manager's valid cards and split trusteeship info are cleared after the task is
        // built, so the refresh in onTransportCardFinishCallback finds no valid cards pending and
        // does not start this step again for them.
        OOBEQueryDataManager.getInstance().setValidCards(null);
        OOBEQueryDataManager.getInstance().setAcSplitTrusteeshipInfo(null);
        // On the UI thread the subtask goes to the thread pool; otherwise it runs inline on the
        // current thread.
        if (UIUtil.isOnUiThread()) {
            ThreadPoolFactory.executeByType(10020, TAG, "BatchAddAiPassCardTask", addAiPassCardTask);
        } else {
            addAiPassCardTask.run();
        }
    }

    /**
     * 任务结束处理
     */
    private void finishTask() {
        LogC.info(TAG, "finishTask");
        // Stopping the service runs its onDestroy, which drops the pending thirty-minute stop and
        // leaves the foreground.
        BaseCommonContext.getAppContext().stopService(new Intent(BaseCommonContext.getAppContext(), AddCardsInBatchesService.class));
        List<NFCCardsInfoEntity> openBankCards = OOBEQueryDataManager.getInstance().getCardsToOpenBank();
        if (!ListUtils.isEmpty(openBankCards) && !(OOBEQueryDataManager.getInstance().isNewOOBEVersion())) {
            List<WalletCloneCardsEntity> bankCardsList = BatchAddCardUtil.changeToWalletCloneCardsEntity(openBankCards, "");
            cloneAddCardsResultPresent.addBankResults(bankCardsList);
        }
        List<NFCCardsInfoEntity> eidCards = OOBEQueryDataManager.getInstance().getEidCards();
        if (!ListUtils.isEmpty(eidCards)) {
            // EID cards are converted with the rebind instruction text, then added as EID results.
            List<WalletCloneCardsEntity> eidCardsList = BatchAddCardUtil.changeToWalletCloneCardsEntity(eidCards, BaseCommonContext.getAppContext().getResources().getString(R.string.nfc_card_instruction_card_rebind));
            cloneAddCardsResultPresent.addEidResults(eidCardsList);
        }
        OOBEQueryDataManager.getInstance().setAllCardList(null);
        cloneAddCardsResultPresent.finishClone(BaseCommonContext.getAppContext());
    }
}
