/*
 * Answers whether a named capability is supported. Each of the five names in SupportCapacityEvent
 * returns true, and any other name returns false. A union online pay query additionally reports an
 * event that carries the second argument.
 */
package com.huawei.nfc.openapi.impl.hwtransit;

import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayReportUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class WalletSupportCapacityOperator {
    public static final String TAG = "WalletSupportCapacityOperator";

    public interface SupportCapacityEvent {
        public static final String COIN_PAY = "COINPAY";
        public static final String ONLINE_PAY = "ONLINEPAY";
        public static final String OPEN_BIND_CARD = "OPENBINDCARD";
        public static final String SIGN_CONTRACT = "SIGNCONTRACT";
        public static final String UNION_ONLINE_PAY = "UNIONONLINEPAY";
    }

    /**
     * The switch is on a String, so a null name throws NullPointerException instead of returning
     * false. str2 is used only for the union online pay report.
     */
    public boolean supportCapacity(String str, String str2) {
        boolean z;
        switch (str) {
            case SupportCapacityEvent.ONLINE_PAY:
                z = true;
                break;
            case SupportCapacityEvent.UNION_ONLINE_PAY:
                z = true;
                // Reports the current time, the capability name, the fixed tag
                // "online_pay_support_capacity" and str2, without a result.
                OnlinePayReportUtil.reportEventNoResult(System.currentTimeMillis(), str, "online_pay_support_capacity", str2);
                break;
            case SupportCapacityEvent.SIGN_CONTRACT:
                z = true;
                break;
            case SupportCapacityEvent.OPEN_BIND_CARD:
                z = true;
                break;
            case SupportCapacityEvent.COIN_PAY:
                z = true;
                break;
            default:
                z = false;
                break;
        }
        LogC.info(TAG, "supportCapacity result is " + z + " and capacity is " + str);
        return z;
    }
}
