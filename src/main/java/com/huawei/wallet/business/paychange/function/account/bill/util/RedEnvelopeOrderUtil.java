/*
 * Chooses the status text of a red-envelope order from its status code. Each known code has an
 * incoming and an outgoing variant, picked by whether the direction is exactly "IN".
 */
package com.huawei.wallet.business.paychange.function.account.bill.util;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.R;

public class RedEnvelopeOrderUtil {
    public static int getRedEnvelopeStatus(String orderStatus, String direction) {
        if (TextUtils.equals(orderStatus, "0101")) {
            return TextUtils.equals(direction, "IN") ? R.string.paychange_bill_info_order_status_0601_in : R.string.paychange_bill_info_order_status_0601_out;
        }
        // "0402" is folded into "0102", so both codes show the 0602 texts.
        if (TextUtils.equals(orderStatus, "0102") || TextUtils.equals(orderStatus, "0402")) {
            return TextUtils.equals(direction, "IN") ? R.string.paychange_bill_info_order_status_0602_in : R.string.paychange_bill_info_order_status_0602_out;
        }
        if (TextUtils.equals(orderStatus, "0103")) {
            return TextUtils.equals(direction, "IN") ? R.string.paychange_bill_info_order_status_0603_in : R.string.paychange_bill_info_order_status_0603_out;
        }
        return R.string.paychange_bill_info_order_status_unkown;
    }
}
