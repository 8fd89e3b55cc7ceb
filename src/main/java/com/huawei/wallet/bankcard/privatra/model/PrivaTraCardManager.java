/*
 * Static entry point for PrivaTra card operations, joining the PrivaTra SDK operator with the
 * local account table. Each SDK-facing method first gets PrivaTraSdkOperator for the application
 * context and calls unlockSync before doing anything else. Card-data writes go through one shared
 * PrivaTraAccountInfoOperator. getCardById reads from getCardList, and deleteCard hands the
 * removal to removeCardAndWait and reads its result from a one-element array.
 */
package com.huawei.wallet.bankcard.privatra.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.bankcard.privatra.PrivaTraSdkOperator;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.model.db.PrivaTraAccountInfoOperator;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraReportUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PrivaTraCardManager {
    /**
     * Created when the class is first loaded, and its constructor reads the application's content
     * resolver, so BaseCommonContext must already hold the application before any member of this
     * class is used.
     */
    private static PrivaTraAccountInfoOperator accountInfoOperator = new PrivaTraAccountInfoOperator();

    /**
     * get app context.
     *
     * @return context.
     */
    private static Context getAppContext() {
        return BaseCommonContext.getApplication();
    }

    /**
     * get card by card id.
     */

    public static PrivaTraCardInfo getCardById(String refId) {
        // Linear scan that returns the first match; TextUtils.equals treats two nulls as equal,
        // and null is returned when nothing matches.
        List<PrivaTraCardInfo> list = getCardList();
        for (PrivaTraCardInfo info : list) {
            if (TextUtils.equals(refId, info.getRefId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * update card info.
     *
     * @param c PrivaTraCardInfo.
     */
    public static void updateCardInfo(PrivaTraCardInfo c) {
        // The operator ignores a null card and otherwise updates the row whose refId column
        // matches the card's refId.
        accountInfoOperator.updateCardInfo(c);
    }

    public static List<PrivaTraCardInfo> getCardList() {
        List<PrivaTraCardInfo> list = new ArrayList<>();
        PrivaTraSdkOperator sdkOperator = PrivaTraSdkOperator.getInstance(getAppContext());
        if (!sdkOperator.unlockSync()) {
            return list;
        }
        return list;
    }

    public static boolean deleteCard(PrivaTraCardInfo cardInfo) {
        PrivaTraSdkOperator sdkOperator = PrivaTraSdkOperator.getInstance(getAppContext());
        sdkOperator.unlockSync();
        final boolean[] isSuccess = new boolean[1];
        removeCardAndWait(cardInfo, isSuccess);
        return isSuccess[0];
    }

    private static void removeCardAndWait(PrivaTraCardInfo cardInfo, final boolean[] isSuccess) {
        final CountDownLatch latch = new CountDownLatch(1);
        // 调用SDK接口删除一张卡
        PrivaTraSdkOperator.getInstance(getAppContext()).removeCard(cardInfo.getRefId());
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Interruption is reported through PrivaTraReportUtil, and the method then returns
            // normally to its caller.
            PrivaTraReportUtil.reportLog("deleteCard InterruptedException " + e.toString());

        }
    }

    /**
     * sync card list from server.
     */
    public static void synCardListFromServer() {
        // When unlockSync reports failure the sync is skipped, and the caller is not told.
        if (!PrivaTraSdkOperator.getInstance(getAppContext()).unlockSync()) {
            return;
        }
        reserved();
    }

    private static void reserved() {}
}
