/*
 * Maps a refund-record order to the localized title shown for it. It tests the order's type code
 * and, for two of the types, one more field; any unmatched type gives an empty string.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;

/**
 * 退款记录单
 */
public class RefundRecordsUtil {
    /**
     * 获取标题
     *
     * @param context 上下文对象
     * @param item    订单
     * @return 标题，未知类型时为空字符串
     */
    public static String getRefundRecordTitle(Context context, QueryOrder item) {
        // Stays empty when no branch matches, so a null or unrecognized order type yields ""
        // rather than null. Both item and context must be non-null.
        String title = "";

        // Putting the constant first in equals keeps a null order type from throwing.
        if ("0".equals(item.getOrderType())) {
            title = context.getString(R.string.nfc_buscard_refund_records_activate_card);
        } else if ("1".equals(item.getOrderType())) {
            title = context.getString(R.string.nfc_buscard_refund_records_recharge);
        } else if ("2".equals(item.getOrderType())) {
            title = context.getString(R.string.nfc_buscard_refund_records_opencard_and_recharge);
        } else if ("5".equals(item.getOrderType())) {
            // Type "5" chooses between two withdraw-card strings by order status: only status "53"
            // gets the accept variant.
            if ("53".equals(item.getOrderStatus())) {
                title = context.getString(
                        com.huawei.wallet.transportationcard.R.string.transportation_withdraw_card_accept);
            } else {
                title = context.getString(com.huawei.wallet.transportationcard.R.string.transportation_withdraw_card);
            }
        } else if ("12".equals(item.getOrderType())) {
            title = context.getString(com.huawei.wallet.transportationcard.R.string.transportation_auto_recharge);
        } else if ("6".equals(item.getOrderType())) {
            // Type "6" with refund reason "AbandonBalance" reuses the same withdraw-card title as
            // type "5". Any other reason, including null, is shown as a repair record.
            if ("AbandonBalance".equals(item.getRefundReason())) {
                title = context.getString(com.huawei.wallet.transportationcard.R.string.transportation_withdraw_card);
            } else {
                title = context.getString(R.string.nfc_buscard_refund_records_repair);
            }
        } else if ("13".equals(item.getOrderType())) {
            title = context.getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_nol_card_ticket_buy_ticket_global);
        }

        return title;
    }
}
