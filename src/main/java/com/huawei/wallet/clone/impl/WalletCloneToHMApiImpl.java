/*
 * Implements WalletCloneToHMApi by handing each call to a singleton. moveCards logs, then passes
 * the card list and callback unchanged to MoveOutCardForHMOSOperator.startMoveCard. queryCplc
 * returns the value of ESEInfoManager's getAppVersion for the shared base context.
 */
package com.huawei.wallet.clone.impl;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.wallet.clone.TransCardMoveCallback;
import com.huawei.wallet.clone.WalletCloneToHMApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.carrera.cardmanager.backup.MoveOutCardForHMOSOperator;

import java.util.List;

public class WalletCloneToHMApiImpl implements WalletCloneToHMApi {
    public static final String TAG = "[DATA_CLONE_HMOS_CLONE] WalletCloneToHMApiImpl";
    public WalletCloneToHMApiImpl() {

    }

    @Override
    public void moveCards(List<String> cardList, TransCardMoveCallback callback) {
        LogC.info(TAG, "startMoveCard ");
        // The callback goes on as given, so progress and results reach the caller through it
        // rather than through a return value.
        MoveOutCardForHMOSOperator.getInstance().startMoveCard(cardList, callback);
    }

    @Override
    public String queryCplc() {
        return ESEInfoManager.getInstance(BaseCommonContext.getContext()).getAppVersion();
    }
}
