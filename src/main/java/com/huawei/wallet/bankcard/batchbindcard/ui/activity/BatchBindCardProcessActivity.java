/*
 * Runs the NFC batch-binding progress screen. It reads the selected cards, the per-card result
 * lists and two encrypted credentials from the launching intent. It reorders the cards so those
 * not needing NFC opening come first, then binds the NFC cards on a pool thread. A mainHandler
 * loop reveals one queued card from needShowProcessList every 1.5 seconds while bind callbacks
 * append results to that list. When the batch ends, fillProcessList queues any unshown cards, or
 * posts the finish message directly, and the finish message opens the result screen and closes
 * this one.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.activity;

import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.oobe.inter.BatchBindCallBack;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatchBindCardProcessActivity extends BaseBatchBindCardProcessActivity {
    public static final String TAG = "BatchBindCardProcessActivity";

    /**
     * Both of these extras carry encrypted strings that initData decrypts.
     */
    public static final String aliveDataKey = "aliveData";

    public static final String verifyTokenKey = "verifyToken";

    public static final String selectCardSizeKey = "selectCardSize";

    /**
     * Despite the Prefix suffix, initData uses each of these names as a complete extra key,
     * trailing underscore included, with no appended index.
     */
    public static final String selectCardSizePrefix = "selectCardSize_";

    public static final String successCardSizePrefix = "successCardSize_";

    public static final String failCardSizePrefix = "failCardSize_";

    public static final String leftCardSizePrefix = "leftCardSize_";

    public static final String needOpenNfcCardSizePrefix = "needOpenNfcCardSize_";

    /**
     * Handler message codes for handleMsg: 100 drives the reveal loop that shows one card per
     * tick, and 101 ends the screen.
     */
    public static final int MSG_SHOW_CARD_PROCESS = 100;

    public static final int MSG_BATCH_ADD_FINISH = 101;

    /**
     * Interval between two ticks of the MSG_SHOW_CARD_PROCESS reveal loop.
     */
    public static final int SHOW_CARD_DELAY_MS = 1500;

    /**
     * Filled by dealSelectCardList, which splits cardsList on whether each card matches
     * needOpenNfcCardList.
     */
    public List<WalletCloneCardsEntity> notSupportNfcCardList = new ArrayList<>();

    public List<WalletCloneCardsEntity> supportNfcCardList = new ArrayList<>();

    /**
     * Replaced by onBatchFinished and passed with cardsList to the result screen.
     */
    public List<WalletCloneCardsEntity> successCardList = new ArrayList<>();

    public List<WalletCloneCardsEntity> failCardList = new ArrayList<>();

    /**
     * Cards queued for display, in reveal order. handleMsg reads it by index while bind callbacks
     * and fillProcessList append to it. In this class it is only ever appended to.
     */
    public List<WalletCloneCardsEntity> needShowProcessList = new ArrayList<>();

    /**
     * Index of the next needShowProcessList entry to reveal; it grows by one per tick.
     */
    public int shownCardCount = 0;

    public String aliveData;

    public String verifyToken;

    public List<BindCardResult> successResultList = new ArrayList<>();

    public List<BindCardResult> failResultList = new ArrayList<>();

    public List<BindCardResult> leftResultList = new ArrayList<>();

    /**
     * Cards that still need NFC opening. It is both the split key in dealSelectCardList and the
     * input list for the batch bind.
     */
    public List<BindCardResult> needOpenNfcCardList = new ArrayList<>();

    /**
     * Set by fillProcessList once the unshown cards are queued, so the reveal loop posts the
     * finish message when it catches up.
     */
    public boolean isBindFinished = false;

    @Override
    public void initData() {
        LogC.infoWithFlag(TAG, "initData enter", false);
        SafeIntent intent = new SafeIntent(getIntent());
        biInfo = CardBiInfo.getCardBiInfo(intent, 76);
        // A missing or non-list extra leaves the matching field unchanged.
        Serializable listObj = intent.getSerializableExtra(selectCardSizePrefix);
        if (listObj instanceof List) {
            cardsList = (List<WalletCloneCardsEntity>) listObj;
        }

        Serializable successData = intent.getSerializableExtra(successCardSizePrefix);
        if (successData instanceof List) {
            successResultList = (List<BindCardResult>) successData;
        }
        Serializable failData = intent.getSerializableExtra(failCardSizePrefix);
        if (failData instanceof List) {
            failResultList = (List<BindCardResult>) failData;
        }
        Serializable leftData = intent.getSerializableExtra(leftCardSizePrefix);
        if (leftData instanceof List) {
            leftResultList = (List<BindCardResult>) leftData;
        }
        Serializable needOpenNfcData = intent.getSerializableExtra(needOpenNfcCardSizePrefix);
        if (needOpenNfcData instanceof List) {
            needOpenNfcCardList = (List<BindCardResult>) needOpenNfcData;
        }

        String aliveDataStr = intent.getStringExtra(aliveDataKey);
        // Both credentials are decrypted here and later become the bind model's pan and cvv2
        // values.
        aliveData = CommonAegisAESManager.getInstance().decrypt(aliveDataStr);
        String verifyTokenStr = intent.getStringExtra(verifyTokenKey);
        verifyToken = CommonAegisAESManager.getInstance().decrypt(verifyTokenStr);
        // Processing needs at least one selected card and at least one NFC-opening card; otherwise
        // the screen closes before anything starts.
        if (ListUtils.isEmpty(cardsList) || ListUtils.isEmpty(needOpenNfcCardList)) {
            LogC.errorWithFlagRaw(TAG, "initData selectCardList is empty", false);
            finish();
            return;
        }
        // The screen closes only when both credentials are empty; either one is enough to
        // continue.
        if (TextUtils.isEmpty(aliveData) && TextUtils.isEmpty(verifyToken)) {
            LogC.errorWithFlagRaw(TAG, "initData aliveData and verifyToken  is empty", false);
            finish();
            return;
        }
        // The total is taken before dealSelectCardList reorders the list, and that reorder keeps
        // the size.
        mTotalCardsSize = cardsList.size();
        dealSelectCardList();
    }

    @Override
    public void startProcess() {
        // Runs the bind off the main thread; its callbacks then update the shared lists.
        ThreadPoolFactory.executeByType(10010, TAG, "ProcessatchBindCardNFC", () -> batchBindCardNfc());
    }

    /**
     * Called when the batch reports completion. If some cards were never queued, it appends every
     * cardsList card that has no match in needShowProcessList and sets isBindFinished, so the loop
     * reveals them before finishing. Example: with 4 cards and 2 queued, the other 2 are appended.
     * If everything is already queued, it posts the finish message after two seconds.
     */
    public final void fillProcessList() {
        if (needShowProcessList.size() < cardsList.size()) {
            isBindFinished = true;
            for (WalletCloneCardsEntity walletCloneCardsEntity : cardsList) {
                if (BatchCardUtil.containsMatchingEntity(walletCloneCardsEntity, needShowProcessList)) {
                    continue;
                }
                needShowProcessList.add(walletCloneCardsEntity);
            }
        } else {
            mainHandler.sendEmptyMessageDelayed(MSG_BATCH_ADD_FINISH, 2000);
        }
    }

    /**
     * Queues a per-card result unless a matching entity is already queued, merging its data into
     * cardsList first. Because it is added to an entity list, BindCardResult is a
     * WalletCloneCardsEntity subtype.
     */
    public final void dealBindingResult(BindCardResult result) {
        LogC.info(TAG, "dealBindingCallback enter");
        if (!BatchCardUtil.containsMatchingEntity(result, needShowProcessList)) {
            BatchCardUtil.addBindCardResultData(result, cardsList);
            needShowProcessList.add(result);
        }
    }

    /**
     * Puts non-NFC cards first in cardsList, queues them with their picture URLs cleared, and
     * starts the reveal loop. Example: cards [A, B, C] with only B in needOpenNfcCardList give
     * cardsList [A, C, B] and the queue [A, C].
     */
    public final void dealSelectCardList() {
        for (WalletCloneCardsEntity walletCloneCardsEntity : cardsList) {
            if (BatchCardUtil.containsMatchingEntity(walletCloneCardsEntity, needOpenNfcCardList)) {
                supportNfcCardList.add(walletCloneCardsEntity);
            } else {
                notSupportNfcCardList.add(walletCloneCardsEntity);
            }
        }
        cardsList.clear();
        cardsList.addAll(notSupportNfcCardList);
        cardsList.addAll(supportNfcCardList);
        needShowProcessList.addAll(notSupportNfcCardList);
        needShowProcessList.forEach(entity -> entity.setPictureUrl(""));

        // When every card needs NFC opening the queue is empty, so the first card is seeded.
        // initData has already rejected an empty cardsList, so get(0) has an element. The seeded
        // card keeps its picture URL because the clearing has already run.
        if (ListUtils.isEmpty(needShowProcessList)) {
            needShowProcessList.add(cardsList.get(0));
        }
        // First tick of the reveal loop; handleMsg re-posts the later ones.
        mainHandler.sendEmptyMessage(MSG_SHOW_CARD_PROCESS);
        LogC.info(TAG, "dealSelectCardList finish " + "selectCardList " + cardsList.size()
                + " notSupportNfcCardList " + notSupportNfcCardList.size() + " supportNfcCardList "
                + supportNfcCardList.size() + " needShowProcessList " + needShowProcessList.size());
    }

    /**
     * Builds one bind model from the decrypted credentials and hands it to the helper with the NFC
     * list, the incoming result lists and a callback. Per-card results feed the reveal queue, and
     * the final summary stores the success and fail lists before calling fillProcessList.
     */
    public final void batchBindCardNfc() {
        InputCardNumVariable inputCardNumModel = new InputCardNumVariable();
        inputCardNumModel.setPan(aliveData);
        inputCardNumModel.setCvv2(verifyToken);
        inputCardNumModel.setCardBrand("2");
        BatchBindCallBack batchCallback = new BatchBindCallBack() {
            @Override
            public void onBindCardResult(BindCardResult cardResult) {
                BatchBindCardProcessActivity.this.dealBindingResult(cardResult);
            }

            @Override
            public void onBatchFinished(int resultCode,
                List<WalletCloneCardsEntity> successList,
                List<WalletCloneCardsEntity> failList,
                List<WalletCloneCardsEntity> leftList) {
                LogC.info(TAG, "batchBindCardNFC end resultCode " + resultCode + " successList "
                        + successList.size() + " failSize " + failList.size() + " leftSize " + leftList.size());
                // Only the success and fail lists are kept; leftList is only counted in the log.
                successCardList.clear();
                successCardList.addAll(successList);
                failCardList.clear();
                failCardList.addAll(failList);
                BatchBindCardProcessActivity.this.fillProcessList();
            }
        };

        OOBEOpenCardHelper.batchBindCardNFC(needOpenNfcCardList, inputCardNumModel, successResultList,
            failResultList, leftResultList, batchCallback);
    }

    @Override
    public void handleMsg(Message msg) {
        int msgWhat = msg.what;
        switch (msgWhat) {
            case MSG_SHOW_CARD_PROCESS:
                // Each tick reveals one queued card, and index 0 is only counted, never passed to
                // showCloneProcessView. Example: with a queue of 2, the second tick shows index 1.
                // On the third tick the count equals the size, so the loop either posts the finish
                // message (bind done) or keeps polling every 1.5 seconds for new entries.
                if (shownCardCount < needShowProcessList.size()) {
                    if (shownCardCount != 0) {
                        showCloneProcessView(shownCardCount, needShowProcessList.get(shownCardCount));
                    }
                    shownCardCount++;
                } else {
                    if (isBindFinished) {
                        LogC.info(TAG, "isBindFinished true send MESSAGE_INT_BATCH_ADD_FINISH");
                        // Returning here skips the re-post below, which ends the reveal loop.
                        mainHandler.sendEmptyMessageDelayed(MSG_BATCH_ADD_FINISH, 2000);
                        return;
                    }
                }
                LogC.info(TAG, "MESSAGE_INT_SHOW_CARD_PROCESS after " + shownCardCount
                        + " needShowProcessList " + needShowProcessList.size());
                mainHandler.sendEmptyMessageDelayed(MSG_SHOW_CARD_PROCESS, SHOW_CARD_DELAY_MS);
                break;
            case MSG_BATCH_ADD_FINISH:
                LogC.info(TAG, "MESSAGE_INT_BATCH_ADD_FINISH " + shownCardCount);
                // Drops any pending reveal tick so none runs after the result screen has been
                // opened.
                mainHandler.removeMessages(MSG_SHOW_CARD_PROCESS);
                BatchCardUtil.goToResultActivityWhenBatchAddFinish(mContext, cardsList,
                    successCardList, failCardList, biInfo);
                finish();
                break;
            default:
                // Do nothing
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.infoWithFlag(TAG, "onDestroy", false);
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        // Adds the bind BI fields on top of what the base class writes into the report map.
        ConvergenceBindCardReportUtils.fillReportParams(reportData, biInfo);
    }
}
