/*
 * Restores cloud-backed access passes from trusteeship records into the shared resultMap. For each
 * record, runTask skips nulls and cards that CardInBackUpFilter finds already present, downloads
 * the pass, and re-reads the local copy. It then hands the result to filterAndFillInMap, keyed by
 * the UID taken from the pass's UID|ATQA field. Records that do not need recovery are still
 * downloaded, but are reported with 26.
 */
package com.huawei.wallet.card.batch.task.subtask.impl;

import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.card.batch.entity.AiPassResultInfo;
import com.huawei.wallet.card.batch.logic.cardfilter.CardFilterTemplate;
import com.huawei.wallet.card.batch.logic.cardfilter.CardInBackUpFilter;
import com.huawei.wallet.clone.presenter.CloneAddCardsResultPresent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BatchAddCloudAccessCardImpl {

    private final static String TAG = BatchAddCloudAccessCardImpl.class.getSimpleName();

    private Device curDevice;

    private final CloneAddCardsResultPresent cloneAddCardsResultPresent;

    public BatchAddCloudAccessCardImpl(Device curDevice, CloneAddCardsResultPresent cloneAddCardsResultPresent) {
        this.curDevice = curDevice;
        this.cloneAddCardsResultPresent = cloneAddCardsResultPresent;
    }

    public void runTask(List<PassTrusteeshipInfo> cloudPassList, HashMap<String, AiPassResultInfo> resultMap) {

        LogC.info(TAG, "addCloudAccessCard all beg:" + "key_accesscard", false);
        // Iterating a copy means changes made to cloudPassList afterwards do not affect this loop.
        List<PassTrusteeshipInfo> tempList = new ArrayList<>(cloudPassList);
        for (PassTrusteeshipInfo passTrusteeshipInfo : tempList) {
            if (passTrusteeshipInfo == null) {
                continue;
            }

            // Computed before the download but applied after it: when false, it overrides whatever
            // code the download returned.
            boolean isNeedRecover = BackupRecoveryUtil.needBackUp(
                passTrusteeshipInfo.getPassType(), "key_accesscard",
                BaseCommonContext.getContext(), passTrusteeshipInfo.getStatus());
            LogC.debug(TAG, "addCloudAccessCard passType: " + passTrusteeshipInfo.getPassType() + " , need recover = " + isNeedRecover, false);

            /**
             * 避免重复下载
             */
            PassDataInfo dataInfo;
            // A pass already stored locally is checked first so an existing card is not downloaded
            // again; with no local copy or no fields, the check is skipped.
            dataInfo = BackupRecoveryUtil.getLocalPassData(passTrusteeshipInfo.getPassType(),
                passTrusteeshipInfo.getPassNumber());

            /**
             * 本地存在card
             */
            if (dataInfo != null && dataInfo.getFields() != null) {
                LogC.info(TAG, "addCloudAccessCard pass is exist", false);
                String atqa = WhiteCardUtils.getCommonFieldValue(dataInfo.getFields(),
                    "UID|ATQA");
                // When the filter treats the card as present, the record is skipped before any
                // download and this loop does nothing more with it.
                if (new CardInBackUpFilter(dataInfo, curDevice).isPassCardExistBeforeAdd(atqa, resultMap)) {
                    LogC.info(TAG, "addCloudAccessCard card is exist", false);
                    continue;
                }
            }
            int result;
            LogC.info(TAG, "addCloudAccessCard download data", false);
            result = BackupRecoveryUtil.downloadPassDataWithResult(passTrusteeshipInfo, BaseCommonContext.getContext(), true);

            // The re-read, not the download code, decides whether the record counts: a pass
            // without common fields is dropped with no entry, whatever the result.
            dataInfo = BackupRecoveryUtil.getLocalPassData(passTrusteeshipInfo.getPassType(),
                passTrusteeshipInfo.getPassNumber());

            if (dataInfo == null || dataInfo.getFields() == null || dataInfo.getFields().getCommonFields() == null) {
                LogC.debug(TAG, "addCloudAccessCard no pass dataInfo: " + passTrusteeshipInfo.getPassType(), false);
                continue;
            }

            if (!isNeedRecover) {
                result = 26;
            }

            // Because 26 is assigned first, whether a no-recovery record is dropped here depends
            // on how 26 is classified.
            if (OOBEQueryDataManager.getInstance().isSpecialCardType(result)) {
                LogC.error(TAG, "addCloudAccessCard ignoreCardWithErrorDesc for some err ", false);
                continue;
            }
            String atqa = WhiteCardUtils.getCommonFieldValue(dataInfo.getFields(),
                "UID|ATQA");

            CardInBackUpFilter nfcCardsInfoFilter =
                new CardInBackUpFilter(dataInfo, curDevice);
            nfcCardsInfoFilter.filterAndFillInMap(CardFilterTemplate.getUid(atqa), result, resultMap);
        }
        CardFilterTemplate.printAllMap(TAG, resultMap);
        LogC.info(TAG, "addCloudAccessCard all end:" + "key_accesscard", false);
    }
}
