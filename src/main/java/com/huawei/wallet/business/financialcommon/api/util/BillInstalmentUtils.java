/*
 * Decides whether a bill may be split into instalments. The bill must carry the ALLOW_INSTALMENT
 * flag and pass an amount range check. Each rejection logs a warning and returns false.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 账单分期工具类 <br>
 */

public class BillInstalmentUtils {

    public static final String TAG = "BillInstallmentUtils";

    public static final long ALLOW_INSTALMENT = 1;

    /**
     * judge current billInfo is allowed to instalment.
     *
     * @param billInfo billInfo
     * @return is valid for instalment
     */
    public static boolean isInstalmentValid(BillInfo billInfo) {
        if (billInfo == null) {
            LogC.warn(TAG, "billInfo is null", false);
            return false;
        }

        if (billInfo.getIsAllowInstalment() != ALLOW_INSTALMENT) {
            LogC.warn(TAG, "billInfo is not allow instalment", false);
            return false;
        }

        long payAmount = billInfo.getToPaidAmt();
        long maxInstalmentAmount = billInfo.getMaxInstalmentAmt();
        long minInstalmentAmount = billInfo.getMinInstalmentAmt();
        long totalAmount = billInfo.getTotalAmt();

        // The amount to split is the unpaid amount capped at the maximum. For example, toPaid
        // 5000, max 3000, min 100 and total 8000 gives 3000, which is at least 100 and at most
        // 8000, so the bill is valid.
        long actualPayAmount = Math.min(maxInstalmentAmount, payAmount);
        if (minInstalmentAmount >= 0
                && actualPayAmount >= minInstalmentAmount
                && totalAmount >= actualPayAmount) {
            return true;
        }

        LogC.warn(TAG, "billInfo is amount invalid", false);
        return false;
    }
}
