package com.huawei.wallet.business.huaweicard.function.bill.utils;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;

/**
 * Bill and trade checks shared by the bill pages.
 */
public class BillAboutUtlis {
    private static final String TAG = "BillAboutUtlis";

    private BillAboutUtlis() {
    }

    /**
     * A bill can be opened only with a bill id.
     */
    public static boolean checkBillId(String bankId, String billId) {
        if (TextUtils.isEmpty(billId)) {
            LogHuaweiCard.info(TAG, "billId is empty, bankId: " + bankId, false);
            return false;
        }
        return true;
    }

    public static boolean isBillIdValid(String bankId, String billId) {
        return checkBillId(bankId, billId);
    }

    /**
     * For CITIC a negative amount marks money flowing in; every other bank uses fund flow "IN".
     */
    public static boolean isRefundTrade(TradeInfo trade) {
        if (trade == null) {
            return false;
        }
        if (TextUtils.equals(trade.getBankId(), "CITIC")) {
            return trade.getAmount() < 0;
        }
        return TextUtils.equals(trade.getFundFlow(), TradeInfo.FUND_FLOW_IN);
    }

    public static boolean isCashBackNegative(TradeInfo trade) {
        return isRefundTrade(trade);
    }

    public static boolean isExpense(TradeInfo trade) {
        return trade != null && !isRefundTrade(trade);
    }
}
