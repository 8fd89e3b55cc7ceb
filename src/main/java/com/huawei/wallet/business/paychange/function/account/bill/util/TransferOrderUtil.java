/*
 * Maps transfer statuses "0201" to "0203" to string resource IDs. Plain transfers split each
 * status by direction, while transfer refunds use one text per status.
 */
package com.huawei.wallet.business.paychange.function.account.bill.util;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.R;

public class TransferOrderUtil {
    /**
     * Any direction other than "IN", null included, gets the _out text; unknown statuses ignore
     * the direction entirely.
     */
    public static int getTransferStatus(String orderStatus, String direction) {
        if (TextUtils.equals(orderStatus, "0201")) {
            return TextUtils.equals(direction, "IN") ? R.string.paychange_bill_info_order_status_0501_in : R.string.paychange_bill_info_order_status_0501_out;
        }
        if (TextUtils.equals(orderStatus, "0202")) {
            return TextUtils.equals(direction, "IN") ? R.string.paychange_bill_info_order_status_0502_in : R.string.paychange_bill_info_order_status_0502_out;
        }
        if (TextUtils.equals(orderStatus, "0203")) {
            return TextUtils.equals(direction, "IN") ? R.string.paychange_bill_info_order_status_0503_in : R.string.paychange_bill_info_order_status_0503_out;
        }
        return R.string.paychange_bill_info_order_status_unkown;
    }

    /**
     * Refunds reuse the transfer status codes. "0201" borrows the bus-card refunding text, and the
     * other two have their own refund strings.
     */
    public static int getTransferRefundStatus(String orderStatus) {
        if (TextUtils.equals(orderStatus, "0201")) {
            return R.string.nfc_buscard_refunding_update;
        }
        if (TextUtils.equals(orderStatus, "0202")) {
            return R.string.paychange_bill_info_order_status_0502_refund;
        }
        if (TextUtils.equals(orderStatus, "0203")) {
            return R.string.paychange_bill_info_order_status_0503_refund;
        }
        return R.string.paychange_bill_info_order_status_unkown;
    }
}
