/*
 * Maps the status code of a recharge order (type "3") or a withdrawal order (type "4") to a status
 * string resource ID, falling back to the unknown-status text.
 */
package com.huawei.wallet.business.paychange.function.account.bill.util;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.R;

public class RechargeWithdrawOrderUtil {
    public static int getRechargeOrderStatus(String orderStatus) {
        // "PROCESS" is treated the same as "0301", so both show the in-progress recharge text.
        if (TextUtils.equals(orderStatus, "0301") || TextUtils.equals(orderStatus, "PROCESS")) {
            return R.string.paychange_bill_info_order_status_0301;
        }
        if (TextUtils.equals(orderStatus, "0302")) {
            return R.string.paychange_bill_info_order_status_0302;
        }
        if (TextUtils.equals(orderStatus, "0303")) {
            return R.string.paychange_bill_info_order_status_0303;
        }
        return R.string.paychange_bill_info_order_status_unkown;
    }

    public static int getWithdrawOrderStatus(String orderStatus) {
        // As with recharges, "PROCESS" shares the first withdrawal status text with "0401".
        if (TextUtils.equals(orderStatus, "0401") || TextUtils.equals(orderStatus, "PROCESS")) {
            return R.string.paychange_bill_info_order_status_0401;
        }
        if (TextUtils.equals(orderStatus, "0402")) {
            return R.string.paychange_bill_info_order_status_0402;
        }
        if (TextUtils.equals(orderStatus, "0403")) {
            return R.string.paychange_bill_info_order_status_0403;
        }
        return R.string.paychange_bill_info_order_status_unkown;
    }
}
