/*
 * Filter for cards restored from a backup: builds new entities from stored pass data for the
 * current device and detects passes that already exist before adding.
 */
package com.huawei.wallet.card.batch.logic.cardfilter;

import android.text.TextUtils;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.card.batch.entity.AiPassResultInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

import java.util.HashMap;

public class CardInBackUpFilter extends CardFilterTemplate {
    private static final String TAG = "CardInBackUpFilter";
    private Device curDevice;
    private PassDataInfo passDataInfo;

    public CardInBackUpFilter(PassDataInfo passDataInfo, Device curDevice) {
        this.passDataInfo = passDataInfo;
        this.curDevice = curDevice;
    }

    @Override
    public WalletCloneCardsEntity constructEntity(int resultForTa) {
        // Delegates to OOBEQueryDataManager with the held pass data and device; filterAndFillInMap
        // reports a null result as 5.
        return OOBEQueryDataManager.getInstance().buildCloneCardEntity(resultForTa, this.passDataInfo, 13, this.curDevice);
    }

    /**
     * Uses only the part of uid before '|' as the key. Returns true when the map already holds a
     * success for it, or when the TA holds a matching active card; in that case a success entry is
     * recorded or an existing failure upgraded. An empty key fails the TA check and returns false.
     */
    public boolean isPassCardExistBeforeAdd(String uid, HashMap<String, AiPassResultInfo> wantSyncCard) {
        String key = CardFilterTemplate.getUid(uid);
        if (!TextUtils.isEmpty(key) && wantSyncCard.containsKey(key)) {
            AiPassResultInfo info = wantSyncCard.get(key);
            if (info.getResult() == 0) {
                printMap(TAG, info, key, "isPassCardExistBeforeAdd, uid success exist in Map");
                return true;
            }
        }
        if (3 == CardFilterTemplate.isAccessCardExistByTA(key)) {
            LogC.debugWithFlag(TAG, "isPassCardExistBeforeAdd, uid success exist in TA = " + uid, false);
            filterAndFillInMap(key, 0, wantSyncCard);
            return true;
        }
        return false;
    }
}
