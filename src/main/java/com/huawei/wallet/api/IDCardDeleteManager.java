/*
 * Removes and looks up identity card data held in two stores. deleteAllCard returns at once and
 * does its work on a pool thread: when CtidTaManager holds the card it asks
 * EidApi.handleDeviceReset to remove it, then reports through the callback on that same thread.
 * isCardExists is true when either CtidTaManager or OcrCardManager reports the card.
 */
package com.huawei.wallet.api;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.eidcard.api.EidApi;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.idcard.storage.OcrCardManager;

public class IDCardDeleteManager {
    public static final String TAG = "IDCard:IDCardDeleteManager";

    /**
     * delete all id card info
     *
     * @param context  context
     * @param cardId   cardId
     * @param callBack IDCardDeleteCallBack
     */
    public static void deleteAllCard(final Context context,
                                     final String cardId,
                                     final IDCardDeleteCallBack callBack) {
        // The numeric type and the TAG and method name are handed to the pool factory as given;
        // the callback therefore never runs on the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG,
                "deleteAllCard", new WalletRunnable() {
                    @Override
                    public void run() {
                        // Starts true, so a card that CtidTaManager does not hold counts as
                        // deleted without any call to EidApi.
                        boolean isSuccess = true;
                        if (CtidTaManager.getInstance(context).hasCard(cardId)) {
                            if (!EidApi.handleDeviceReset(context)) {
                                isSuccess = false;
                                LogC.errorWithFlagRaw(TAG, "remove eID failed", false);
                            }
                        }
                        LogC.infoWithFlag(TAG, "deleteAllCard result:"
                                + isSuccess, false);
                        // A null callBack would throw a NullPointerException here, on the pool
                        // thread rather than in the caller.
                        if (isSuccess) {
                            callBack.onDeleteResult(true);
                        } else {
                            callBack.onDeleteResult(false);
                        }
                    }
                });
    }

    /**
     * check whether id card exists
     *
     * @param context context
     * @param cardId  cardId
     * @return boolean
     */
    public static boolean isCardExists(Context context, String cardId) {
        // The CTID store is asked first; the OCR store is only consulted when it does not hold the
        // card.
        if (CtidTaManager.getInstance(context).hasCard(cardId)) {
            return true;
        }

        return OcrCardManager.getInstance(context).hasCard(cardId);
    }
}
