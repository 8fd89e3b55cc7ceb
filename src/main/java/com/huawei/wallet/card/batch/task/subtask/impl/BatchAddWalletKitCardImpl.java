/*
 * Restores passes listed by queryHmsPassCards, handling two pass types in one loop. Each pass is
 * offered to addSuperAccessCard and then to addUnableAutoBackUpCard, and each returns early for
 * types other than its own, so a pass is handled by at most one of them. Super access passes are
 * downloaded unless already present and reported into resultMap through CardInBackUpFilter. Passes
 * of type hwpass.hwhousehold.xx are downloaded and reported to the presenter as a type 17 entity.
 */
package com.huawei.wallet.card.batch.task.subtask.impl;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.card.batch.entity.AiPassResultInfo;
import com.huawei.wallet.card.batch.logic.cardfilter.CardFilterTemplate;
import com.huawei.wallet.card.batch.logic.cardfilter.CardInBackUpFilter;
import com.huawei.wallet.clone.presenter.CloneAddCardsResultPresent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.util.HashMap;
import java.util.List;

public class BatchAddWalletKitCardImpl {
    private final static String TAG = BatchAddWalletKitCardImpl.class.getSimpleName();

    private Device curDevice;

    private final CloneAddCardsResultPresent cloneAddCardsResultPresent;

    public BatchAddWalletKitCardImpl(Device curDevice, CloneAddCardsResultPresent cloneAddCardsResultPresent) {
        this.curDevice = curDevice;
        this.cloneAddCardsResultPresent = cloneAddCardsResultPresent;
    }

    /**
     * The finger-card count is read before the download; at 5 or more the pass is still downloaded
     * and stored, but is reported with 15 in place of the download code.
     */
    private void addSuperAccessCard(PassCardInfo passCardInfo, HashMap<String, AiPassResultInfo> resultMap) {
        // 只处理超级门禁卡
        if (!TextUtils.equals(passCardInfo.getPassType(), "hwpass.pass.superaccesscard")) {
            LogC.info(TAG, "addSuperAccessCard:filter  " + passCardInfo.getPassType(), false);
            return;
        }

        boolean isCardsNumOverflow = false;
        List<?> fingerCards =
            WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getCardsWithFinger();

        // For example, 5 finger cards set the overflow flag, while 4 do not.
        if (fingerCards != null && fingerCards.size() >= 5) {
            LogC.info(TAG, "addSuperAccessCard: card num is more than max", false);
            isCardsNumOverflow = true;
        }

        PassDataManager passDataManagerObj = new PassDataManager(BaseCommonContext.getContext());
        PassDataInfo dataInfo =
            passDataManagerObj.getLocalPassDataInfo(passCardInfo.getPassType(), passCardInfo.getPassNumber());
        // 本地已存在时不再下载
        if (dataInfo != null && dataInfo.getFields() != null) {
            String atqa = WhiteCardUtils.getCommonFieldValue(dataInfo.getFields(),
                "UID|ATQA");
            if (new CardInBackUpFilter(dataInfo, curDevice).isPassCardExistBeforeAdd(atqa, resultMap)) {
                return;
            }
        }

        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(BaseCommonContext.getContext());
        // This path sets both flags, while the hwpass.hwhousehold.xx path below sets only the
        // recovery flag.
        downLoadPassManager.setFromRecovery(true);
        downLoadPassManager.setFromOobe(true);
        int result = downLoadPassManager.downLoadPassDataResponseDefault("", "",
            passCardInfo.getPassDownLoadURL(), passCardInfo.getPassType(), passCardInfo.getPassNumber(),
            passCardInfo.getPassToken(), false).getResultCode();

        // The local re-read decides whether the pass is reported: without common fields, nothing
        // goes into resultMap.
        dataInfo = passDataManagerObj.getLocalPassDataInfo(passCardInfo.getPassType(), passCardInfo.getPassNumber());

        if (dataInfo == null || dataInfo.getFields() == null || dataInfo.getFields().getCommonFields() == null) {
            LogC.error(TAG, "addSuperAccessCard fail for no pass dataInfo", false);
            return;
        }

        if (isCardsNumOverflow) {
            result = 15;
        }

        // The overflow code is set before this test, so whether an over-limit pass is dropped
        // depends on how 15 is classified.
        if (OOBEQueryDataManager.getInstance().isSpecialCardType(result)) {
            LogC.error(TAG, "addSuperAccessCard ignoreCardWithErrorDesc for some err ", false);
            return;
        }
        String atqa =
            WhiteCardUtils.getCommonFieldValue(dataInfo.getFields(), "UID|ATQA");

        CardInBackUpFilter nfcCardsInfoFilter =
            new CardInBackUpFilter(dataInfo, curDevice);
        nfcCardsInfoFilter.filterAndFillInMap(CardFilterTemplate.getUid(atqa), result, resultMap);
    }

    /**
     * Reports straight to the presenter, not to resultMap, and downloads without first looking for
     * a local copy.
     */
    private void addUnableAutoBackUpCard(PassCardInfo passCardInfo) {
        if (!isWalletKitForUnAbleAutoBackUp(passCardInfo)) {
            LogC.info(TAG, "addUnableAutoBackUpCard:filter  " + passCardInfo.getPassType(), false);
            return;
        }

        PassDataManager passDataManagerObj = new PassDataManager(BaseCommonContext.getContext());
        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(BaseCommonContext.getContext());
        downLoadPassManager.setFromRecovery(true);

        int result = downLoadPassManager.downLoadPassDataResponseDefault("", "",
            passCardInfo.getPassDownLoadURL(), passCardInfo.getPassType(), passCardInfo.getPassNumber(),
            passCardInfo.getPassToken(), false).getResultCode();

        PassDataInfo dataInfo =
            passDataManagerObj.getLocalPassDataInfo(passCardInfo.getPassType(), passCardInfo.getPassNumber());

        if (dataInfo == null || dataInfo.getFields() == null || dataInfo.getFields().getCommonFields() == null) {
            LogC.error(TAG, "addUnableAutoBackUpCard fail for no pass dataInfo", false);
            return;
        }

        // Special codes are tested before success is remapped. For example, a download returning 0
        // passes this test as 0 and is then reported as 26, while a non-special failure code is
        // reported unchanged.
        if (OOBEQueryDataManager.getInstance().isSpecialCardType(result)) {
            LogC.error(TAG, "addUnableAutoBackUpCard ignoreCardWithErrorDesc for some err ", false);
            return;
        }

        if (result == 0) {
            result = 26;
        }

        // The entity always gets card type 17 and curDevice, whatever the pass.
        WalletCloneCardsEntity cardsInfoEntity = OOBEQueryDataManager.getInstance().buildCloneCardEntity(result,
            dataInfo, 17, curDevice);
        cloneAddCardsResultPresent.addAiPassResult(result, cardsInfoEntity);
        LogC.info(TAG, "addUnableAutoBackUpCard:filter end " + passCardInfo.getPassType(), false);
    }

    private static boolean isWalletKitForUnAbleAutoBackUp(PassCardInfo passCardInfo){
        return TextUtils.equals(passCardInfo.getPassType(), "hwpass.hwhousehold.xx");
    }

    public void runTask(HashMap<String, AiPassResultInfo> resultMap) {
        LogC.info(TAG, "runTask beg: " + "hwpass.pass.superaccesscard", false);

        // Only the super access handler writes to resultMap; the other reports only through the
        // presenter.
        List<PassCardInfo> passCardInfoList = OOBEQueryDataManager.getInstance().queryHmsPassCards();
        for (PassCardInfo passCardInfo : passCardInfoList) {
            // 超级门禁
            addSuperAccessCard(passCardInfo, resultMap);

            // 无法自动备份的卡片
            addUnableAutoBackUpCard(passCardInfo);
        }
        CardFilterTemplate.printAllMap(TAG, resultMap);
        LogC.info(TAG, "runTask end", false);
    }
}
