/*
 * Gathers per-card clone outcomes into bank, transit, eID and AI-pass lists while counting
 * successes and failures and keeping a text line for each failure. buildAllResults merges the four
 * lists into allResultList in a fixed order and reports the failure lines. finishClone calls
 * buildAllResults. It then saves a summary and the encrypted per-card results and pushes a result
 * message. The counters and lists are mutable shared state: callers add results, then call
 * finishClone, and call reset before starting a new run.
 */
package com.huawei.wallet.clone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.dbmanager.BackgroundCloneResultOperator;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.card.batch.presenter.AddCardsInBatchesPresenter;
import com.huawei.wallet.clone.utils.WalletCloneReportUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.oobe.data.OOBEResultEntity;
import com.huawei.wallet.oobe.data.WalletCloneCardsResultEntity;
import com.huawei.wallet.oobe.domain.OOBEMessageManager;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

public class CloneAddCardsResultPresent {
    public static final String LOG_TAG = "CloneAddCardsResultPresent";

    public static final String CLONE_SCENE = "clone";

    public static final String OOBE_SCENE = "oobe";

    public final String sessionId;

    public final String cloneSource;

    /**
     * Counters are changed only by the add methods and reset; bulk adds raise failCount without
     * adding failure lines.
     */
    public int failCount = 0;

    public int successCount = 0;

    /**
     * Filled only by buildAllResults, so it stays empty until that method runs.
     */
    public final ArrayList<WalletCloneCardsEntity> allResultList = new ArrayList<WalletCloneCardsEntity>();

    public final ArrayList<WalletCloneCardsEntity> aiPassResultList = new ArrayList<WalletCloneCardsEntity>();

    public final ArrayList<WalletCloneCardsEntity> bankResultList = new ArrayList<WalletCloneCardsEntity>();

    public final ArrayList<WalletCloneCardsEntity> tranResultList = new ArrayList<WalletCloneCardsEntity>();

    public final ArrayList<WalletCloneCardsEntity> eidResultList = new ArrayList<WalletCloneCardsEntity>();

    /**
     * One formatted line per single-card failure, sent in the report from buildAllResults.
     */
    public final List<String> failDescList = new ArrayList<>();

    public CloneAddCardsResultPresent(String sessionId, String cloneSource) {
        this.sessionId = sessionId;
        this.cloneSource = cloneSource;
    }

    /**
     * A non-empty fail reason counts as a failure and is recorded; there is no null check, so the
     * entity must not be null.
     */
    public void addAiPassResult(int index, WalletCloneCardsEntity cloneCardsEntity) {
        aiPassResultList.add(cloneCardsEntity);
        if (!TextUtils.isEmpty(cloneCardsEntity.getCardFailReason())) {
            failCount++;
            recordFailure(index, cloneCardsEntity);
        } else {
            successCount++;
        }
    }

    public void addBankResult(int index, WalletCloneCardsEntity cloneCardsEntity) {
        if (cloneCardsEntity == null) {
            LogC.info(LOG_TAG, "addBankResult cardsEntity is null");
            return;
        }
        bankResultList.add(cloneCardsEntity);
        // Success needs both an empty fail reason and a group type other than 6. For example, an
        // entity already tagged 6 with no reason still counts as a failure.
        if (TextUtils.isEmpty(cloneCardsEntity.getCardFailReason()) && cloneCardsEntity.getGroupTitleType() != 6) {
            successCount++;
        } else {
            failCount++;
            recordFailure(index, cloneCardsEntity);
        }
    }

    /**
     * Null or empty input is logged and ignored.
     */
    public void addBankResults(List<WalletCloneCardsEntity> results) {
        if (ListUtils.isEmpty(results)) {
            LogC.info(LOG_TAG, "addBankResult: error params");
            return;
        }
        // Every entity gets a bind type and group type 6, so any later check treats it as a failed
        // card.
        for (WalletCloneCardsEntity entity : results) {
            new AddCardsInBatchesPresenter().setBankCardBindType(entity);
            entity.setGroupTitleType(6);
        }
        // The whole batch counts as failed: three entities add 3 to failCount. No failure lines
        // are recorded for them.
        failCount += results.size();
        bankResultList.addAll(results);
    }

    public void addEidResult(int index, WalletCloneCardsEntity cloneCardsEntity) {
        eidResultList.add(cloneCardsEntity);
        if (!TextUtils.isEmpty(cloneCardsEntity.getCardFailReason())) {
            failCount++;
            recordFailure(index, cloneCardsEntity);
        } else {
            successCount++;
        }
    }

    /**
     * Same as addBankResults but without setting a bind type: null or empty is ignored, each
     * entity is tagged 6, all count as failed and none get a failure line.
     */
    public void addEidResults(List<WalletCloneCardsEntity> results) {
        if (ListUtils.isEmpty(results)) {
            LogC.info(LOG_TAG, "addEidResult: error params");
            return;
        }
        for (WalletCloneCardsEntity entity : results) {
            entity.setGroupTitleType(6);
        }
        failCount += results.size();
        eidResultList.addAll(results);
    }

    public void addTranResult(int index, WalletCloneCardsEntity cloneCardsEntity) {
        tranResultList.add(cloneCardsEntity);
        if (!TextUtils.isEmpty(cloneCardsEntity.getCardFailReason())) {
            failCount++;
            recordFailure(index, cloneCardsEntity);
        } else {
            successCount++;
        }
    }

    /**
     * Clears every counter and list, including failure lines, so the next run's totals do not
     * include old entries.
     */
    public void reset() {
        failCount = 0;
        successCount = 0;
        allResultList.clear();
        bankResultList.clear();
        eidResultList.clear();
        tranResultList.clear();
        aiPassResultList.clear();
        failDescList.clear();
    }

    /**
     * Rebuilds from scratch each call, so calling it again does not duplicate entries. The order
     * is bank, transit, eID, AI pass. Each call also sends the failure report again.
     */
    public ArrayList<WalletCloneCardsEntity> buildAllResults() {
        LogC.info(LOG_TAG, "jumpToResultActivity, before, allResultList sizes="
                + allResultList.size() + ", bankResultSize=" + bankResultList.size() + ", tranResultSize=" + tranResultList.size()
                + ", eidResultSize=" + eidResultList.size() + ", aiPassResultSize=" + aiPassResultList.size());

        allResultList.clear();
        allResultList.addAll(bankResultList);
        allResultList.addAll(tranResultList);
        allResultList.addAll(eidResultList);
        allResultList.addAll(aiPassResultList);
        WalletCloneReportUtil.reportCloneAddProcess(sessionId, failDescList);

        LogC.info(LOG_TAG, "jumpToResultActivity, after, addResultList sizes=" + allResultList.size());
        // Returns the internal list itself, so later add or reset calls change what the caller
        // holds.
        return allResultList;
    }

    // 保存克隆结果并推送结果消息
    public void finishClone(Context appContext) {
        LogC.info(LOG_TAG, "finish: sum = " + allResultList.size() + ", successCount = " + successCount + ", failCount = " + failCount);
        // With nothing recorded, it only clears the stored interrupt user and the eID queried
        // flag, and skips saving and messaging.
        if (allResultList.size() == 0 && successCount == 0 && failCount == 0) {
            NFCPreferences.getInstance(appContext).putString("oobe_backup_interrupt_user", "");
            OOBEQueryDataManager.getInstance().setEidQueried(false);
            return;
        }
        OOBEResultEntity entity = new OOBEResultEntity();
        entity.setStatus(2);
        // The sum is read before buildAllResults runs below, so it holds the size left by any
        // earlier buildAllResults call, or 0.
        entity.setSumCount(allResultList.size());
        entity.setSuccessCount(successCount);
        entity.setFailedCount(failCount);
        // The summary is cached as JSON in preferences under oobe_cache_data.
        NFCPreferences.getInstance(appContext).saveString("oobe_cache_data", new Gson().toJson(entity));

        // The merge must come before the loop so every category's results are converted and
        // stored.
        buildAllResults();
        Gson gson = new Gson();
        BackgroundCloneResultOperator operator = new BackgroundCloneResultOperator(appContext.getContentResolver());
        List<String> listAllCardsResultEntity = new ArrayList<>(allResultList.size());
        for (WalletCloneCardsEntity walletCloneCardsEntity : allResultList) {
            WalletCloneCardsResultEntity cardsResultEntity = new WalletCloneCardsResultEntity(walletCloneCardsEntity);
            String resultJson = gson.toJson(cardsResultEntity);
            // Each result JSON is encrypted before it is stored, so the database holds only
            // encrypted records.
            String resultRecord = CommonAegisAESManager.getInstance().encryptAegisPersistentString(resultJson);
            listAllCardsResultEntity.add(resultRecord);
        }
        // Deleting first leaves only this run's records in the table after the insert.
        operator.deleteAll();
        operator.insertAll(listAllCardsResultEntity);
        // The pushed message uses the counters, not the list size, so bulk-added failures are
        // included.
        OOBEMessageManager.getInstance().pushSuccessMessage(appContext, successCount, failCount);
    }

    public ArrayList<WalletCloneCardsEntity> getAiPassResults() {
        return aiPassResultList;
    }

    public ArrayList<WalletCloneCardsEntity> getAllResults() {
        return allResultList;
    }

    public ArrayList<WalletCloneCardsEntity> getBankResults() {
        return bankResultList;
    }

    public ArrayList<WalletCloneCardsEntity> getEidResults() {
        return eidResultList;
    }

    public ArrayList<WalletCloneCardsEntity> getTranResults() {
        return tranResultList;
    }

    /**
     * Builds one line from issuer id, card name, the index given as resultCode, and fail reason.
     * For example, index 3 with reason "timeout" gives "... resultCode : 3 resultDesc : timeout".
     */
    public final void recordFailure(int index, WalletCloneCardsEntity entity) {
        StringBuilder desc = new StringBuilder();
        desc.append("issuerId : ").append(entity.getIssuerId())
                .append(" cardName : ").append(entity.getCardName())
                .append(" resultCode : ").append(index)
                .append(" resultDesc : ").append(entity.getCardFailReason());
        failDescList.add(desc.toString());
    }
}
