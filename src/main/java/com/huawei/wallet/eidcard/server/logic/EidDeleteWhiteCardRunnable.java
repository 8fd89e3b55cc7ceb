/*
 * Deletes white cards from the wallet TA card list and reports the result together with the
 * elapsed seconds. run() reads every card through WalletTaManager and hands the list to
 * EidDeleteLogic.deleteWhiteCards. It then calls onSuccess, or onFailure with code -1, depending
 * on the boolean that call returns.
 */
package com.huawei.wallet.eidcard.server.logic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.eidcard.logic.EidDeleteLogic;
import com.huawei.wallet.idcard.logic.TSMOperateCallback;

import java.util.ArrayList;

/**
 * 删除白卡
 */
public class EidDeleteWhiteCardRunnable implements WalletRunnable {

    public static final String TAG = "IDCard:EidDeleteWhiteCardRunnable";
    public long mElapsedTime;
    public TSMOperateCallback mCallback;
    public Context mContext;

    public EidDeleteWhiteCardRunnable(@NonNull Context context, @NonNull TSMOperateCallback callback) {
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    @Override
    public void run() {
        deleteWhiteCard();
    }

    private void setElapsedSince(long startTime) {
        // Whole seconds, truncated by integer division.
        mElapsedTime = (System.currentTimeMillis() - startTime) / 1000;
    }

    private void deleteWhiteCard() {
        long startTime = System.currentTimeMillis();
        // The whole card list is passed on, and EidDeleteLogic decides which cards it deletes.
        ArrayList<TACardInfo> cardInfos = WalletTaManager.getOrInitInstance(mContext).getAllCards2();
        if (EidDeleteLogic.deleteWhiteCards(mContext, cardInfos)) {
            LogC.info(TAG, "delete white card success", false);
            setElapsedSince(startTime);
            mCallback.onSuccess(mElapsedTime);
        } else {
            LogC.info(TAG, "delete white card failed", false);
            setElapsedSince(startTime);
            mCallback.onFailure(-1, "delete white card failed", mElapsedTime);
        }
    }
}
