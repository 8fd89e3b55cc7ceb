/*
 * Sends three real-name verification scene events for a card: start, start click and cancel. Each
 * goes through the card-package report utility with a fixed event id, the card id, a label equal
 * to the method name and the application context.
 */
package com.huawei.wallet.bankcard.token2onecard.reportbi;

import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class Token2RealNameReportUtils {
    public static void reportRealNameStart(String cardId) {
        BankCardPackageReportUtil.reportSceneEvent("token2_real_name_003001", cardId, "reportRealNameStart",
                BaseCommonContext.getAppContext());
    }

    public static void reportRealNameClickStart(String cardId) {
        BankCardPackageReportUtil.reportSceneEvent("token2_real_name_003003", cardId, "reportRealNameClickStart",
                BaseCommonContext.getAppContext());
    }

    public static void reportRealNameCancel(String cardId) {
        BankCardPackageReportUtil.reportSceneEvent("token2_real_name_003002", cardId, "reportRealNameCancel",
                BaseCommonContext.getAppContext());
    }
}
